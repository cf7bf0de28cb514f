package com.facebook.appevents.a;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.appevents.internal.AppEventUtility;
import com.facebook.appevents.internal.AutomaticAnalyticsLogger;
import com.facebook.appevents.internal.Constants;
import com.facebook.internal.FetchedAppSettings;
import com.facebook.internal.FetchedAppSettingsManager;
import com.facebook.internal.Utility;

import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Routes activity lifecycle callbacks into tasks on one single-threaded scheduler, so every read
 * and replacement of g_3 inside those tasks runs in the order the tasks were submitted.
 */
public class a {

    private static final String b_3 = "Unexpected activity pause without a matching " +
            "activity resume. Logging data may be incorrect. Make sure you call activateApp from your " +
            "Application's onCreate method";
    private static final String a_4 = a.class.getCanonicalName();
    private static final long c_3 = 1000;
    /**
     * This executor has one thread, so the posted handlers and the delayed endSession task never
     * overlap, and g_3 can be checked and replaced without locks.
     */
    private static final ScheduledExecutorService d_3 = Executors.newSingleThreadScheduledExecutor();
    /**
     * f_3 counts activities resumed but not yet paused. It is changed on the callback thread and
     * read in scheduler tasks.
     */
    private static AtomicInteger f_3 = new AtomicInteger(0);
    private static AtomicBoolean h_3 = new AtomicBoolean(false);
    private static volatile ScheduledFuture e;
    private static volatile SessionInfo g_3;

    // Epoch time (millis) at which the most recent activity was resumed.
    private static long j;
    private static String i_3;

    public static void a(final Application application, final String applicationId) {
        // compareAndSet means only the first call registers callbacks and stores applicationId.
        // Later calls change nothing, even with a different id.
        if (h_3.compareAndSet(false, true)) {

            a.i_3 = applicationId;
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    AppEventUtility.assertIsMainThread();
                    a.a(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    AppEventUtility.assertIsMainThread();

                    a.b(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    AppEventUtility.assertIsMainThread();

                    a.d(activity);
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    AppEventsLogger.onContextStop();
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        }
    }

    public static boolean a() {
        return h_3.get();
    }

    public static UUID b() {
        return g_3 != null ? g_3.getSessionId() : null;
    }

    public static void a(final Activity activity) {
        // The time is taken before the task is queued, so a busy scheduler still records when the
        // callback happened.
        final long currentTime = System.currentTimeMillis();
        final Context appContext = activity.getApplicationContext();
        final String activityName = Utility.getActivityName(activity);
        final SourceApplicationInfo lifecycleInfo = SourceApplicationInfo.Factory.create(activity);
        Runnable handleActivityCreated = new Runnable() {
            @Override
            public void run() {
                if (g_3 == null) {
                    SessionInfo lastSession = SessionInfo.getStoredSessionInfo();

                    if (lastSession != null) {
                        SessionLogger.logDeactivateApp(
                                appContext,
                                activityName,
                                lastSession,
                                i_3);
                    }

                    g_3 = new SessionInfo(currentTime, null);
                    g_3.setSourceApplicationInfo(lifecycleInfo);
                    SessionLogger.logActivateApp(
                            appContext,
                            activityName,
                            lifecycleInfo,
                            i_3);
                }
            }
        };
        d_3.execute(handleActivityCreated);
    }

    public static void b(Activity activity) {
        f_3.incrementAndGet();
        // Cancelling the pending endSession first lets a resume within i() seconds of the last
        // pause keep the current g_3.
        j();

        final long currentTime = System.currentTimeMillis();
        j = currentTime;
        final Context appContext = activity.getApplicationContext();
        final String activityName = Utility.getActivityName(activity);
        Runnable handleActivityResumed = new Runnable() {
            @Override
            public void run() {
                if (g_3 == null) {
                    g_3 = new SessionInfo(currentTime, null);
                    SessionLogger.logActivateApp(
                            appContext,
                            activityName,
                            (SourceApplicationInfo) null,
                            i_3);
                } else if (g_3.getSessionLastEventTime() != null) {
                    long suspendTime = currentTime - g_3.getSessionLastEventTime();
                    // i() is in seconds, as also shown by the TimeUnit.SECONDS schedule below, so
                    // it is scaled to millis here. Example: with i() = 60 and suspendTime = 2,500,
                    // the value is not above 60,000 but is above c_3 (1,000), so only the
                    // interruption count goes up.
                    if (suspendTime > i() * 1000) {

                        SessionLogger.logDeactivateApp(appContext, activityName, g_3, i_3);

                        SessionLogger.logActivateApp(
                                appContext,
                                activityName,
                                (SourceApplicationInfo) null,
                                i_3);
                        g_3 = new SessionInfo(currentTime, null);
                    } else if (suspendTime > c_3) {
                        g_3.incrementInterruptionCount();
                    }
                }

                g_3.setSessionLastEventTime(currentTime);
                g_3.writeSessionToDisk();
            }
        };

        d_3.execute(handleActivityResumed);
    }

    private static void d(Activity activity) {
        int count = f_3.decrementAndGet();
        // A pause without a matching resume would leave the count negative. It is reset to 0 so
        // later resumes count from zero again.
        if (count < 0) {
            f_3.set(0);
            Log.w(a_4, b_3);
        }
        j();

        final long currentTime = System.currentTimeMillis();
        final Context appContext = activity.getApplicationContext();
        final String activityName = Utility.getActivityName(activity);
        Runnable handleActivityPaused = new Runnable() {
            @Override
            public void run() {
                if (g_3 == null) {
                    g_3 = new SessionInfo(currentTime, null);
                }

                g_3.setSessionLastEventTime(currentTime);

                // The delayed end is scheduled only when no activity remains resumed.
                if (f_3.get() <= 0) {
                    Runnable endSession = new Runnable() {
                        @Override
                        public void run() {
                            // Checked again when the task fires, because a resume may have raised
                            // the count after scheduling if the cancel came too late.
                            if (f_3.get() <= 0) {
                                SessionLogger.logDeactivateApp(
                                        appContext,
                                        activityName,
                                        g_3,
                                        i_3);
                                SessionInfo.clearSavedSessionFromDisk();
                                g_3 = null;
                            }

                            // Cleared whether or not anything ended, so j() has nothing stale to
                            // cancel.
                            e = null;
                        }
                    };
                    e = d_3.schedule(
                            endSession,
                            i(),
                            TimeUnit.SECONDS
                    );
                }

                long eventTimeMillis = currentTime;
                long lastResumeTime = j;
                // A j of 0 means no resume was recorded, which gives a duration of 0. Example: a
                // resume at 10,000 and a pause at 13,700 give 3,700 / 1000 = 3 seconds. Integer
                // division drops the remainder.
                long timeBetweenResumeAndPause = lastResumeTime > 0 ?
                        (eventTimeMillis - lastResumeTime) / 1000 : 0;
                AutomaticAnalyticsLogger.logActivityTimeSpentEvent(activityName, timeBetweenResumeAndPause);
                g_3.writeSessionToDisk();
            }
        };
        d_3.execute(handleActivityPaused);
    }

    private static int i() {
        FetchedAppSettings settings = FetchedAppSettingsManager.getAppSettingsWithoutQuery(FacebookSdk.getApplicationId());
        // When no settings were fetched, the default session timeout supplies the value instead.
        return settings == null ? Constants.getDefaultAppEventsSessionTimeoutInSeconds() : settings.getSessionTimeoutInSeconds();
    }

    private static void j() {
        if (e != null) {
            // cancel(false) does not interrupt a task that is already running. The count check
            // inside endSession covers that case.
            e.cancel(false);
        }
        e = null;
    }
}
