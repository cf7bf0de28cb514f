package com.fm.event;

public interface IChangeMccEvent {
    void onChangeMcc(@org.jetbrains.annotations.NotNull OnChangeMccEvent onChangeMccEvent);
}
