package io.fabric.sdk.android;

/**
 * Stand-in for Fabric 1.4.x (see Fabric): hears how a kit's initialization ended.
 */
public interface InitializationCallback<T> {
}
