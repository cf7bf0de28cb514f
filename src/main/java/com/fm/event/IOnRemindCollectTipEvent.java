package com.fm.event;

/**
 * A subscriber to the collect reminder: the name that subscribers implement, for OnRemindCollectTipListener.
 */
public interface IOnRemindCollectTipEvent extends OnRemindCollectTipListener {
}
