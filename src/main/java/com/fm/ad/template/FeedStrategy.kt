package com.fm.ad.template

/**
 * The template of feed ads in lists (AdRecycleManager.TYPE_FEED): template_ad_1, laid out wider
 * than high like a list row.
 */
class FeedStrategy : AdViewTemplate() {

    /**
     * 1.91 wide for every 1 high, so a 360-wide row is about 188 high.
     */
    override fun widthHeightRatio(): Float {
        return 1.91f
    }
}
