// Stand-in for GuideHighlight (com.guide.highlight), a small library that no registry here serves:
// only the members that the app calls. start() shows the guide (cover) view over the target view;
// a tap on the guide takes it away. The negative view is kept and handed back to the app.
package com.guide.highlight;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class GuideHighlight {
    private final Activity activity;
    private final View targetView;
    private final View coverView;
    private final View negativeView;
    private boolean showing;
    private boolean addedCover;

    private GuideHighlight(AnimatorBuilder builder) {
        activity = builder.activity;
        targetView = builder.targetView;
        coverView = builder.coverView;
        negativeView = builder.negativeView;
    }

    public static class AnimatorBuilder {
        private final Activity activity;
        private View targetView;
        private View coverView;
        private View negativeView;

        public AnimatorBuilder(Activity activity) {
            this.activity = activity;
        }

        public AnimatorBuilder setTargetView(View targetView) {
            this.targetView = targetView;
            return this;
        }

        public AnimatorBuilder setCoverView(View coverView) {
            this.coverView = coverView;
            return this;
        }

        public AnimatorBuilder setNegativeView(View negativeView) {
            this.negativeView = negativeView;
            return this;
        }

        public GuideHighlight build() {
            return new GuideHighlight(this);
        }
    }

    public View getNegativeView() {
        return negativeView;
    }

    /**
     * Shows the guide over the target: a guide view outside any layout is put on the activity's
     * content, at the target's place and size; one in a layout is shown on top of its siblings.
     *
     * @return true when this call showed the guide, false when it was shown already or is missing
     */
    public boolean start() {
        if (showing || coverView == null) {
            return false;
        }
        if (coverView.getParent() == null && targetView != null && activity != null) {
            ViewGroup content = activity.findViewById(android.R.id.content);
            int[] target = new int[2];
            int[] origin = new int[2];
            targetView.getLocationInWindow(target);
            content.getLocationInWindow(origin);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(targetView.getWidth(), targetView.getHeight());
            params.leftMargin = target[0] - origin[0];
            params.topMargin = target[1] - origin[1];
            content.addView(coverView, params);
            addedCover = true;
        }
        coverView.setVisibility(View.VISIBLE);
        coverView.bringToFront();
        coverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        showing = true;
        return true;
    }

    private void dismiss() {
        coverView.setVisibility(View.GONE);
        coverView.setOnClickListener(null);
        if (addedCover) {
            ((ViewGroup) coverView.getParent()).removeView(coverView);
            addedCover = false;
        }
        showing = false;
    }
}
