package io.fabric.sdk.android.services.common;

/**
 * Stand-in for Fabric 1.4.x (see io.fabric.sdk.android.Fabric): the device ids handed to a kit.
 */
public class IdManager {
}
