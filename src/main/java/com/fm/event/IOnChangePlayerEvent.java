package com.fm.event;

/**
 * A subscriber to a change of player: the name that subscribers implement, for OnChangePlayerListener.
 */
public interface IOnChangePlayerEvent extends OnChangePlayerListener {
}
