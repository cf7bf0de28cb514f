/*
 * Immutable event holding one BaseStation, set by the constructor; the station may be null, so
 * readers must check.
 */
package com.fm.event;

import com.fm.db.entity.BaseStation;

import org.jetbrains.annotations.Nullable;

public final class OnCompleteEvent {

    @Nullable
    private final BaseStation station;

    public OnCompleteEvent(@Nullable BaseStation station) {
        this.station = station;
    }

    @Nullable
    public BaseStation getStation() {
        return this.station;
    }
}
