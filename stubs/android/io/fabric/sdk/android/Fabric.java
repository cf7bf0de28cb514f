package io.fabric.sdk.android;

import java.util.concurrent.ExecutorService;

/**
 * Stand-in for Fabric 1.4.x (no registry serves it; a crash and analytics service): the executor
 * on which a kit's initialization runs. Nothing here starts a kit.
 */
public class Fabric {
    private final ExecutorService executorService;

    Fabric(ExecutorService executorService) {
        this.executorService = executorService;
    }

    public ExecutorService getExecutorService() {
        return executorService;
    }
}
