package io.fabric.sdk.android.services.concurrency;

/**
 * Stand-in for Fabric 1.4.x (see io.fabric.sdk.android.Fabric): a task another waits for.
 */
public interface Task {
}
