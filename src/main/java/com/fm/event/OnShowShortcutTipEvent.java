package com.fm.event;

import com.fm.db.entity.BaseStation;
import com.fm.manager.FMAnimateManager;

public final class OnShowShortcutTipEvent {
    @org.jetbrains.annotations.Nullable
    private final FMAnimateManager fmAnimateManager;
    @org.jetbrains.annotations.Nullable
    private final BaseStation station;

    public OnShowShortcutTipEvent(@org.jetbrains.annotations.Nullable FMAnimateManager fmAnimateManager, @org.jetbrains.annotations.Nullable BaseStation baseStation) {
        this.fmAnimateManager = fmAnimateManager;
        this.station = baseStation;
    }

    @org.jetbrains.annotations.Nullable
    public final FMAnimateManager getFmAnimateManager() {
        return this.fmAnimateManager;
    }

    @org.jetbrains.annotations.Nullable
    public final BaseStation getStation() {
        return this.station;
    }
}
