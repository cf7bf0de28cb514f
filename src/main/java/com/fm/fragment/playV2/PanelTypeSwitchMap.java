/*
 * Holds three int tables indexed by BaseFMPlayV2Fg.PanelType ordinal, each turning a panel type
 * into a small case number; any ordinal not set in the static block reads as 0.
 */
package com.fm.fragment.playV2;

// Ordinal lookup tables for when-expressions over BaseFMPlayV2Fg.PanelType.
public final class PanelTypeSwitchMap {
    public static final int[] $SwitchMap$com$fm$fragment$playV2$BaseFMPlayV2Fg$PanelType = new int[BaseFMPlayV2Fg.PanelType.values().length];
    public static final int[] $SwitchMap$com$fm$fragment$playV2$BaseFMPlayV2Fg$PanelType$;
    public static final int[] $SwitchMap$com$fm$fragment$playV2$BaseFMPlayV2Fg$PanelType$$;

    static {
        $SwitchMap$com$fm$fragment$playV2$BaseFMPlayV2Fg$PanelType[BaseFMPlayV2Fg.PanelType.COLLECTION_ONLY.ordinal()] = 1;
        $SwitchMap$com$fm$fragment$playV2$BaseFMPlayV2Fg$PanelType[BaseFMPlayV2Fg.PanelType.CLOCK_PLAY_COLLECTION.ordinal()] = 2;
        // The second and third tables are created here rather than at declaration and map only
        // COLLECTION_ONLY, to 1, so every other type reads 0 in them.
        $SwitchMap$com$fm$fragment$playV2$BaseFMPlayV2Fg$PanelType$ = new int[BaseFMPlayV2Fg.PanelType.values().length];
        $SwitchMap$com$fm$fragment$playV2$BaseFMPlayV2Fg$PanelType$[BaseFMPlayV2Fg.PanelType.COLLECTION_ONLY.ordinal()] = 1;
        $SwitchMap$com$fm$fragment$playV2$BaseFMPlayV2Fg$PanelType$$ = new int[BaseFMPlayV2Fg.PanelType.values().length];
        $SwitchMap$com$fm$fragment$playV2$BaseFMPlayV2Fg$PanelType$$[BaseFMPlayV2Fg.PanelType.COLLECTION_ONLY.ordinal()] = 1;
    }
}
