package com.applovin.sdk;

/**
 * Stand-in for the AppLovin SDK, which no registry here serves: the SDK's settings.
 */
public class AppLovinSdkSettings {
    /** No ad plays here, so there is no sound to mute. */
    public void setMuted(boolean muted) {
    }
}
