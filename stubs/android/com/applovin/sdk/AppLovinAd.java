package com.applovin.sdk;

/**
 * Stand-in for the AppLovin SDK, which no registry here serves: an ad. None is ever made here.
 */
public interface AppLovinAd {
}
