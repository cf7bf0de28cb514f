package io.fabric.sdk.android;

import io.fabric.sdk.android.services.concurrency.Task;

import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.ExecutorService;

/**
 * Stand-in for Fabric 1.4.x (see Fabric): runs a kit's initialization on the given executor: its
 * pre-step, then its work and its result, or its cancel hook when the pre-step declines.
 */
class InitializationTask<Result> {
    private final Kit<Result> kit;

    InitializationTask(Kit<Result> kit) {
        this.kit = kit;
    }

    void executeOnExecutor(ExecutorService executor, Void... params) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (kit.onPreExecute()) {
                    // Fabric runs this and onCancelled on the main thread, not the executor.
                    kit.onPostExecute(kit.doInBackground());
                } else {
                    kit.onCancelled((Result) null);
                }
            }
        });
    }

    Collection<Task> getDependencies() {
        return Collections.emptyList();
    }
}
