/*
 * Holds one process-wide instance with two stores keyed by session id. SessionTracker counts
 * cleared popups per session, and StartupController records which sessions had their startup toast
 * cleared. Each store synchronizes on its own instance, so updates to one never wait on the other.
 */
package com.daltedex.presentation.service;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keeps what the presented toasts report per session: popups cleared, and whether the startup
 * toast was cleared (then it is not presented again in that session).
 */
public class PresentManager {
    private static final PresentManager INSTANCE = new PresentManager();

    private final SessionTracker sessionTracker = new SessionTracker();
    private final StartupController startupController = new StartupController();

    public static PresentManager getInstance() {
        return INSTANCE;
    }

    public SessionTracker getSessionTracker() {
        return sessionTracker;
    }

    public StartupController getStartupController() {
        return startupController;
    }

    public static class SessionTracker {
        private final Map<Long, Integer> popupsCleared = new HashMap<>();

        public synchronized void recordPopupCleared(long sessionId) {
            // The first call for a session stores 1, and each later call adds 1, so three calls
            // give 3.
            Integer count = popupsCleared.get(sessionId);
            popupsCleared.put(sessionId, count == null ? 1 : count + 1);
        }

        public synchronized int getPopupsCleared(long sessionId) {
            Integer count = popupsCleared.get(sessionId);
            // A session that was never recorded reads as 0, not null.
            return count == null ? 0 : count;
        }
    }

    public static class StartupController {
        private final Set<Long> clearedSessions = new HashSet<>();

        public synchronized void markCleared(long sessionId) {
            // Marking the same session twice leaves the set unchanged.
            clearedSessions.add(sessionId);
        }

        public synchronized boolean isCleared(long sessionId) {
            return clearedSessions.contains(sessionId);
        }
    }
}
