package com.fm;

import org.junit.AssumptionViolatedException;
import org.junit.runner.Description;
import org.junit.runner.notification.Failure;
import org.junit.runner.notification.RunNotifier;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the tests that start the app. They share one assumption: that ObjectBox's JNI library
 * loads here. The registry serves it for x86_64 Linux only, so elsewhere the store can't open and
 * each test is reported skipped before the app (whose start opens the store) is created.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    static boolean objectBoxLoads() {
        String arch = System.getProperty("os.arch");
        // Maps JVM arch names to the library's suffixes: amd64 and x86_64 become x64, aarch64
        // becomes arm64, and any other name passes through unchanged.
        String lib = "amd64".equals(arch) || "x86_64".equals(arch) ? "x64" : "aarch64".equals(arch) ? "arm64" : arch;
        // The library resource being on the test classpath is taken as the sign that it loads.
        return AppTestRunner.class.getResource("/native/libobjectbox-jni-linux-" + lib + ".so") != null;
    }

    @Override
    protected void runChild(FrameworkMethod method, RunNotifier notifier) {
        // Checked for each test, so every test in the class is run or skipped alike.
        if (objectBoxLoads()) {
            super.runChild(method, notifier);
            return;
        }
        Description description = describeChild(method);
        // Started, assumption failed, then finished: in this order the test shows as skipped
        // rather than failed.
        notifier.fireTestStarted(description);
        notifier.fireTestAssumptionFailed(new Failure(description,
                new AssumptionViolatedException("no ObjectBox JNI library for " + System.getProperty("os.arch"))));
        notifier.fireTestFinished(description);
    }
}
