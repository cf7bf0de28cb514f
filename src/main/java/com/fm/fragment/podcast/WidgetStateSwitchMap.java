/*
 * Holds two int tables indexed by LoadingPlayWidget.WidgetState ordinal that turn a widget state
 * into a case number; a state not set in the static block reads as 0.
 */
package com.fm.fragment.podcast;

import com.fm.widget.LoadingPlayWidget;

// Ordinal lookup tables for when-expressions over LoadingPlayWidget.WidgetState.
public final class WidgetStateSwitchMap {
    public static final int[] $SwitchMap$com$fm$widget$LoadingPlayWidget$WidgetState = new int[LoadingPlayWidget.WidgetState.values().length];
    public static final int[] $SwitchMap$com$fm$widget$LoadingPlayWidget$WidgetState$;

    static {
        $SwitchMap$com$fm$widget$LoadingPlayWidget$WidgetState[LoadingPlayWidget.WidgetState.PLAYING.ordinal()] = 1;
        $SwitchMap$com$fm$widget$LoadingPlayWidget$WidgetState[LoadingPlayWidget.WidgetState.LOADING.ordinal()] = 2;
        $SwitchMap$com$fm$widget$LoadingPlayWidget$WidgetState[LoadingPlayWidget.WidgetState.PAUSED.ordinal()] = 3;
        // The second table is filled exactly like the first, with PLAYING 1, LOADING 2 and PAUSED
        // 3, so both give the same number for any state.
        $SwitchMap$com$fm$widget$LoadingPlayWidget$WidgetState$ = new int[LoadingPlayWidget.WidgetState.values().length];
        $SwitchMap$com$fm$widget$LoadingPlayWidget$WidgetState$[LoadingPlayWidget.WidgetState.PLAYING.ordinal()] = 1;
        $SwitchMap$com$fm$widget$LoadingPlayWidget$WidgetState$[LoadingPlayWidget.WidgetState.LOADING.ordinal()] = 2;
        $SwitchMap$com$fm$widget$LoadingPlayWidget$WidgetState$[LoadingPlayWidget.WidgetState.PAUSED.ordinal()] = 3;
    }
}
