/*
 * Tracks app sessions from activity lifecycle callbacks. The created, resumed and paused handlers
 * record the time and activity name on the callback thread, then post tasks to one scheduler
 * thread that start, extend, interrupt or end currentSession and log activate and deactivate
 * events. When a pause leaves no activity in the foreground, an end-of-session task is scheduled
 * after the session timeout, and the next resume or pause cancels it. The session is written to
 * disk after each resume and pause task. When an activity is created with no session in memory,
 * any stored session is closed with a deactivate event before a new one starts.
 */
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
 * and replacement of currentSession inside those tasks runs in the order the tasks were submitted.
 */
public class ActivityLifecycleTracker {

    /**
     * Logged when a pause drives foregroundActivityCount below zero.
     */
    private static final String INCORRECT_IMPL_WARNING = "Unexpected activity pause without a matching " +
            "activity resume. Logging data may be incorrect. Make sure you call activateApp from your " +
            "Application's onCreate method";
    private static final String TAG = ActivityLifecycleTracker.class.getCanonicalName();
    /**
     * A gap above this many millis, but not above the session timeout, only counts as an
     * interruption of the same session.
     */
    private static final long INTERRUPTION_THRESHOLD_MILLISECONDS = 1000;
    /**
     * This executor has one thread, so the posted handlers and the delayed endSession task never
     * overlap, and currentSession can be checked and replaced without locks.
     */
    private static final ScheduledExecutorService singleThreadExecutor = Executors.newSingleThreadScheduledExecutor();
    /**
     * foregroundActivityCount counts activities resumed but not yet paused. It is changed on the
     * callback thread and read in scheduler tasks.
     */
    private static AtomicInteger foregroundActivityCount = new AtomicInteger(0);
    /**
     * Makes startTracking register its callbacks at most once for the life of this class.
     */
    private static AtomicBoolean tracking = new AtomicBoolean(false);
    /**
     * Holds the pending endSession task. It is written in scheduler tasks and cancelled from the
     * callback thread, so it is volatile.
     */
    private static volatile ScheduledFuture currentFuture;
    /**
     * Volatile because getCurrentSessionGuid reads it from outside the scheduler thread.
     */
    private static volatile SessionInfo currentSession;

    // Epoch time (millis) at which the most recent activity was resumed.
    private static long currentActivityAppearTime;
    /**
     * Set once by startTracking and passed to every SessionLogger call.
     */
    private static String appId;

    public static void startTracking(final Application application, final String applicationId) {
        // Only the first caller registers; later calls do nothing, even when they pass a different
        // application id.
        if (tracking.compareAndSet(false, true)) {

            ActivityLifecycleTracker.appId = applicationId;
            // Created, resumed and paused are forwarded to the static handlers below, stopped
            // calls AppEventsLogger.onContextStop, and the rest do nothing.
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    AppEventUtility.assertIsMainThread();
                    ActivityLifecycleTracker.onActivityCreated(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    AppEventUtility.assertIsMainThread();

                    ActivityLifecycleTracker.onActivityResumed(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    AppEventUtility.assertIsMainThread();

                    ActivityLifecycleTracker.onActivityPaused(activity);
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

    public static boolean isTracking() {
        return tracking.get();
    }

    public static UUID getCurrentSessionGuid() {
        // Null before any session exists and after endSession has cleared it.
        return currentSession != null ? currentSession.getSessionId() : null;
    }

    public static void onActivityCreated(final Activity activity) {
        // Time, context and name are captured now, so the task uses the moment of the callback
        // rather than the moment it runs.
        final long currentTime = System.currentTimeMillis();
        final Context appContext = activity.getApplicationContext();
        final String activityName = Utility.getActivityName(activity);
        final SourceApplicationInfo lifecycleInfo = SourceApplicationInfo.Factory.create(activity);
        Runnable handleActivityCreated = new Runnable() {
            @Override
            public void run() {
                // Only starts a session when none exists, so a second created callback leaves the
                // running session alone.
                if (currentSession == null) {
                    SessionInfo lastSession = SessionInfo.getStoredSessionInfo();

                    // A session left on disk is closed with a deactivate event before the new
                    // session replaces it.
                    if (lastSession != null) {
                        SessionLogger.logDeactivateApp(
                                appContext,
                                activityName,
                                lastSession,
                                appId);
                    }

                    currentSession = new SessionInfo(currentTime, null);
                    currentSession.setSourceApplicationInfo(lifecycleInfo);
                    SessionLogger.logActivateApp(
                            appContext,
                            activityName,
                            lifecycleInfo,
                            appId);
                }
            }
        };
        singleThreadExecutor.execute(handleActivityCreated);
    }

    public static void onActivityResumed(Activity activity) {
        // Incremented at once on the callback thread, so an endSession task that fires before this
        // resume's task runs still sees a count above zero and ends nothing.
        foregroundActivityCount.incrementAndGet();
        // Cancelling the pending endSession first lets a resume within getSessionTimeoutInSeconds()
        // seconds of the last pause keep the current session.
        cancelCurrentTask();

        final long currentTime = System.currentTimeMillis();
        currentActivityAppearTime = currentTime;
        final Context appContext = activity.getApplicationContext();
        final String activityName = Utility.getActivityName(activity);
        Runnable handleActivityResumed = new Runnable() {
            @Override
            public void run() {
                // No session, for example after endSession cleared it, so a new one starts without
                // source application info.
                if (currentSession == null) {
                    currentSession = new SessionInfo(currentTime, null);
                    SessionLogger.logActivateApp(
                            appContext,
                            activityName,
                            (SourceApplicationInfo) null,
                            appId);
                } else if (currentSession.getSessionLastEventTime() != null) {
                    long suspendTime = currentTime - currentSession.getSessionLastEventTime();
                    // The timeout is in seconds, as also shown by the TimeUnit.SECONDS schedule below,
                    // so it is scaled to millis here. Example: with a timeout of 60 and suspendTime =
                    // 2,500, the value is not above 60,000 but is above
                    // INTERRUPTION_THRESHOLD_MILLISECONDS (1,000), so only the interruption count goes up.
                    if (suspendTime > getSessionTimeoutInSeconds() * 1000) {

                        // The old session's deactivate is logged before the new activate, and only
                        // then is currentSession replaced.
                        SessionLogger.logDeactivateApp(appContext, activityName, currentSession, appId);

                        SessionLogger.logActivateApp(
                                appContext,
                                activityName,
                                (SourceApplicationInfo) null,
                                appId);
                        currentSession = new SessionInfo(currentTime, null);
                    } else if (suspendTime > INTERRUPTION_THRESHOLD_MILLISECONDS) {
                        currentSession.incrementInterruptionCount();
                    }
                }

                // Every branch ends here, so the next pause or resume measures its gap from this
                // time, and the disk copy lets a later created handler close the session.
                currentSession.setSessionLastEventTime(currentTime);
                currentSession.writeSessionToDisk();
            }
        };

        singleThreadExecutor.execute(handleActivityResumed);
    }

    private static void onActivityPaused(Activity activity) {
        // An unmatched pause would make the count negative, so it is reset to 0 with a warning.
        int count = foregroundActivityCount.decrementAndGet();
        if (count < 0) {
            foregroundActivityCount.set(0);
            Log.w(TAG, INCORRECT_IMPL_WARNING);
        }
        // Drops any pending endSession, so at most one is ever pending; this pause's task may
        // schedule a new one.
        cancelCurrentTask();

        final long currentTime = System.currentTimeMillis();
        final Context appContext = activity.getApplicationContext();
        final String activityName = Utility.getActivityName(activity);
        Runnable handleActivityPaused = new Runnable() {
            @Override
            public void run() {
                // A pause with no session creates one, so the calls below always have a session to
                // update.
                if (currentSession == null) {
                    currentSession = new SessionInfo(currentTime, null);
                }

                currentSession.setSessionLastEventTime(currentTime);

                // Read when the task runs, so it reflects every callback up to this point.
                if (foregroundActivityCount.get() <= 0) {
                    Runnable endSession = new Runnable() {
                        @Override
                        public void run() {
                            // Checked again when the timer fires, because a resume may have come
                            // after scheduling without its cancel reaching this task in time.
                            if (foregroundActivityCount.get() <= 0) {
                                SessionLogger.logDeactivateApp(
                                        appContext,
                                        activityName,
                                        currentSession,
                                        appId);
                                // Removes the stored copy, so the next created handler does not
                                // log a deactivate for it a second time.
                                SessionInfo.clearSavedSessionFromDisk();
                                currentSession = null;
                            }

                            // Cleared whether or not anything ended, so cancelCurrentTask() has
                            // nothing stale to cancel.
                            currentFuture = null;
                        }
                    };
                    // With a timeout of 60, endSession runs 60 seconds after this task unless a
                    // later resume or pause cancels it.
                    currentFuture = singleThreadExecutor.schedule(
                            endSession,
                            getSessionTimeoutInSeconds(),
                            TimeUnit.SECONDS
                    );
                }

                long eventTimeMillis = currentTime;
                long lastResumeTime = currentActivityAppearTime;
                // A currentActivityAppearTime of 0 means no resume was recorded, which gives a
                // duration of 0. Example: a resume at 10,000 and a pause at 13,700 give 3,700 / 1000 =
                // 3 seconds. Integer division drops the remainder.
                long timeBetweenResumeAndPause = lastResumeTime > 0 ?
                        (eventTimeMillis - lastResumeTime) / 1000 : 0;
                AutomaticAnalyticsLogger.logActivityTimeSpentEvent(activityName, timeBetweenResumeAndPause);
                currentSession.writeSessionToDisk();
            }
        };
        singleThreadExecutor.execute(handleActivityPaused);
    }

    private static int getSessionTimeoutInSeconds() {
        // Looks settings up by FacebookSdk.getApplicationId(), not by the appId passed to
        // startTracking.
        FetchedAppSettings settings = FetchedAppSettingsManager.getAppSettingsWithoutQuery(FacebookSdk.getApplicationId());
        // When no settings were fetched, the default session timeout supplies the value instead.
        return settings == null ? Constants.getDefaultAppEventsSessionTimeoutInSeconds() : settings.getSessionTimeoutInSeconds();
    }

    private static void cancelCurrentTask() {
        if (currentFuture != null) {
            // cancel(false) stops a task that has not started yet but does not interrupt one
            // already running.
            currentFuture.cancel(false);
        }
        currentFuture = null;
    }
}
