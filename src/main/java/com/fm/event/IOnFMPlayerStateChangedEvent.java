package com.fm.event;

/**
 * A subscriber to FM player state changes: the name that subscribers implement, for OnFMPlayerStateChangedListener.
 */
public interface IOnFMPlayerStateChangedEvent extends OnFMPlayerStateChangedListener {
}
