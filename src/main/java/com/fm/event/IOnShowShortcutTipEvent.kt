package com.fm.event

/**
 * A subscriber to the shortcut tip: the name that subscribers implement, for
 * OnShowShortcutTipListener.
 */
interface IOnShowShortcutTipEvent : OnShowShortcutTipListener
