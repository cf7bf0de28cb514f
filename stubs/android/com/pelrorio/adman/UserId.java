package com.pelrorio.adman;

/**
 * Stand-in for the voice-ad SDK, which can't be had: the ids of the listener's device sent with a
 * request.
 */
public class UserId {
    public final String advertisingId;
    public final String androidId;
    public final String deviceId;

    public UserId(String advertisingId, String androidId, String deviceId) {
        this.advertisingId = advertisingId;
        this.androidId = androidId;
        this.deviceId = deviceId;
    }
}
