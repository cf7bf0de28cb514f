package com.fm.ad.template

/**
 * The template of the play pages' ad slot: template_ad_1 as it is.
 */
class AdViewTemplateImpl : AdViewTemplate()
