package com.fm.event;

import com.fm.db.entity.BaseStation;
import com.fm.manager.FMAnimateManager;

@kotlin.Metadata(k = 1, mv = {1, 1, 10}, bv = {1, 0, 2}, d1 = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0006\u0018\u00002\u00020\u0001B\u0019\u0012\b\u0010\u0002\u001a\u0004\u0018\u00010\u0003\u0012\b\u0010\u0004\u001a\u0004\u0018\u00010\u0005\u00a2\u0006\u0002\u0010\u0006R\u0013\u0010\u0002\u001a\u0004\u0018\u00010\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0007\u0010\bR\u0013\u0010\u0004\u001a\u0004\u0018\u00010\u0005\u00a2\u0006\b\n\0\u001a\u0004\b\t\u0010\n\u00a8\u0006\u000b", d2 = {"Lcom/fm/event/OnShowShortcutTipEvent;", "", "fmAnimateManager", "Lcom/fm/manager/FMAnimateManager;", "station", "Lcom/fm/db/entity/BaseStation;", "(Lcom/fm/manager/FMAnimateManager;Lcom/fm/db/entity/BaseStation;)V", "getFmAnimateManager", "()Lcom/fm/manager/FMAnimateManager;", "getStation", "()Lcom/fm/db/entity/BaseStation;", "app_release"})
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
