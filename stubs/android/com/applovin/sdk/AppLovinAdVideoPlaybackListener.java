package com.applovin.sdk;

/**
 * Stand-in for the AppLovin SDK, which no registry here serves: the video playback listener type
 * (the code hands none).
 */
public interface AppLovinAdVideoPlaybackListener {
}
