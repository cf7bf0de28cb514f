package com.gbmx.aw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the maker's cross-promotion app-wall view, which can't be had: an empty
 * FrameLayout, as the app wall has no data.
 */
public class AppWallView extends FrameLayout {
    public AppWallView(Context context) {
        super(context);
    }

    public AppWallView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
