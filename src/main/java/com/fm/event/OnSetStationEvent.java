package com.fm.event;

import com.fm.db.entity.BaseStation;

public final class OnSetStationEvent {
    @org.jetbrains.annotations.Nullable
    private final BaseStation station;

    public OnSetStationEvent(@org.jetbrains.annotations.Nullable BaseStation baseStation) {
        this.station = baseStation;
    }

    @org.jetbrains.annotations.Nullable
    public final BaseStation getStation() {
        return this.station;
    }
}
