package com.fm.event;

/**
 * A subscriber to a station's pause: the name that subscribers implement, for OnPausePlayListener.
 */
public interface IOnPausePlayEvent extends OnPausePlayListener {
}
