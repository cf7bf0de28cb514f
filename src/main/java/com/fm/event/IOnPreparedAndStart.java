package com.fm.event;

/**
 * A subscriber to a station's start: the name that subscribers implement, for OnPreparedAndStartListener.
 */
public interface IOnPreparedAndStart extends OnPreparedAndStartListener {
}
