package com.fm.event;

import com.fm.db.entity.BaseStation;

public final class OnPausePlayEvent {
    @org.jetbrains.annotations.Nullable
    private final BaseStation station;

    public OnPausePlayEvent(@org.jetbrains.annotations.Nullable BaseStation baseStation) {
        this.station = baseStation;
    }

    @org.jetbrains.annotations.Nullable
    public final BaseStation getStation() {
        return this.station;
    }
}
