package com.fm.event;

/**
 * A subscriber to podcast player state changes: the name that subscribers implement, for OnPodcastPlayerStateChangedListener.
 */
public interface IOnPodcastPlayerStateChangedEvent extends OnPodcastPlayerStateChangedListener {
}
