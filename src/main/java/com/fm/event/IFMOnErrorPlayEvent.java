package com.fm.event;

public interface IFMOnErrorPlayEvent {
    void onFMPlayerError(@org.jetbrains.annotations.NotNull OnErrorPlayEvent onErrorPlayEvent);
}
