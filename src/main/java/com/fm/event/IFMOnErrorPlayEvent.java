package com.fm.event;

@kotlin.Metadata(k = 1, mv = {1, 1, 10}, bv = {1, 0, 2}, d1 = "\0\u0016\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\bf\u0018\u00002\u00020\u0001J\u0010\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0005H&\u00a8\u0006\u0006", d2 = {"Lcom/fm/event/IFMOnErrorPlayEvent;", "", "onFMPlayerError", "", "e", "Lcom/fm/event/OnErrorPlayEvent;", "app_release"})
public interface IFMOnErrorPlayEvent {
    void onFMPlayerError(@org.jetbrains.annotations.NotNull OnErrorPlayEvent onErrorPlayEvent);
}
