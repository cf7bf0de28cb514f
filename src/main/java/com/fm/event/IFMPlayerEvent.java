package com.fm.event;

public interface IFMPlayerEvent extends IOnFMPlayerStateChangedEvent {
    void onRequestStreamUrl(@org.jetbrains.annotations.NotNull OnRequestStreamUrlEvent onRequestStreamUrlEvent);

    void onSetStation(@org.jetbrains.annotations.NotNull OnSetStationEvent onSetStationEvent);
}
