package com.facebook.appevents.a;

import java.util.UUID;

/**
 * Stand-in for the Facebook SDK's app-events session (facebook-core keeps its SessionInfo
 * package-private): the times of one session, kept in memory only. As app events send nothing
 * here, no session is stored or restored.
 */
public class SessionInfo {
    private final UUID sessionId = UUID.randomUUID();
    private final Long sessionStartTime;
    private Long sessionLastEventTime;
    private int interruptionCount;
    private SourceApplicationInfo sourceApplicationInfo;

    public SessionInfo(Long sessionStartTime, Long sessionLastEventTime) {
        this.sessionStartTime = sessionStartTime;
        this.sessionLastEventTime = sessionLastEventTime;
    }

    public static SessionInfo getStoredSessionInfo() {
        return null;
    }

    public static void clearSavedSessionFromDisk() {
    }

    public UUID getSessionId() {
        return sessionId;
    }

    public Long getSessionLastEventTime() {
        return sessionLastEventTime;
    }

    public void setSessionLastEventTime(Long time) {
        sessionLastEventTime = time;
    }

    public void incrementInterruptionCount() {
        interruptionCount++;
    }

    public void setSourceApplicationInfo(SourceApplicationInfo info) {
        sourceApplicationInfo = info;
    }

    public void writeSessionToDisk() {
    }
}
