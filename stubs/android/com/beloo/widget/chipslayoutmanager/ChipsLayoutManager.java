// Stand-in for ChipsLayoutManager (com.beloo.widget.chipslayoutmanager), which no registry here
// serves: only the members that the app calls. A RecyclerView.LayoutManager that flows its items
// left to right in rows, starting a new row when an item does not fit, and scrolls the rows
// vertically. Only the vertical orientation and the default row strategy (rows left as they are,
// the last one too) are there, the ones that the app asks for.
package com.beloo.widget.chipslayoutmanager;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ChipsLayoutManager extends RecyclerView.LayoutManager {
    public static final int STRATEGY_DEFAULT = 1;

    private boolean scrollingEnabled = true;
    private int childGravity = Gravity.CENTER_VERTICAL;
    private final List<Rect> frames = new ArrayList<>();
    private int contentHeight;
    private int scrollOffset;

    private ChipsLayoutManager() {
    }

    public static Builder newBuilder(Context context) {
        return new ChipsLayoutManager().new Builder();
    }

    public class Builder {
        /**
         * The orientation is ignored. Only vertical rows are laid out, unlike the library, which
         * also lays out horizontally.
         */
        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setScrollingEnabled(boolean enabled) {
            scrollingEnabled = enabled;
            return this;
        }

        /** The vertical part places each item in its row: top, bottom or centred (the default). */
        public Builder setChildGravity(int gravity) {
            childGravity = gravity;
            return this;
        }

        /**
         * The strategy is ignored here, unlike the library, which can also spread or centre a
         * row's items.
         */
        public Builder setRowStrategy(int rowStrategy) {
            return this;
        }

        /**
         * Ignored too, so the last row is always kept as it is.
         */
        public Builder withLastRow(boolean withLastRow) {
            return this;
        }

        public ChipsLayoutManager build() {
            return ChipsLayoutManager.this;
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        frames.clear();
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int x = left;
        int rowTop = getPaddingTop();
        int rowHeight = 0;
        int rowStart = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            int width = getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
            int height = getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin;
            if (x > left && x + width > right) {
                alignRow(rowStart, i, rowHeight);
                rowTop += rowHeight;
                x = left;
                rowHeight = 0;
                rowStart = i;
            }
            frames.add(new Rect(x, rowTop, x + width, rowTop + height));
            x += width;
            rowHeight = Math.max(rowHeight, height);
            detachAndScrapView(view, recycler);
        }
        alignRow(rowStart, frames.size(), rowHeight);
        contentHeight = rowTop + rowHeight + getPaddingBottom();
        scrollOffset = Math.max(0, Math.min(scrollOffset, contentHeight - getHeight()));
        fill(recycler);
    }

    @Override
    public boolean canScrollVertically() {
        return scrollingEnabled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = Math.max(-scrollOffset, Math.min(dy, contentHeight - getHeight() - scrollOffset));
        if (scrolled == 0) {
            return 0;
        }
        scrollOffset += scrolled;
        fill(recycler);
        return scrolled;
    }

    /** Moves the items of a row down to the row's gravity. */
    private void alignRow(int from, int to, int rowHeight) {
        int vertical = childGravity & Gravity.VERTICAL_GRAVITY_MASK;
        for (int i = from; i < to; i++) {
            Rect frame = frames.get(i);
            int space = rowHeight - frame.height();
            int shift = vertical == Gravity.TOP ? 0 : vertical == Gravity.BOTTOM ? space : space / 2;
            frame.offset(0, shift);
        }
    }

    /** Lays out the items that the scrolled window shows, and recycles the others. */
    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        for (int i = 0; i < frames.size(); i++) {
            Rect frame = frames.get(i);
            if (frame.bottom - scrollOffset <= 0 || frame.top - scrollOffset >= getHeight()) {
                continue;
            }
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            int top = frame.top - scrollOffset + lp.topMargin;
            int left = frame.left + lp.leftMargin;
            layoutDecorated(view, left, top, left + getDecoratedMeasuredWidth(view), top + getDecoratedMeasuredHeight(view));
        }
        List<RecyclerView.ViewHolder> scrap = new ArrayList<>(recycler.getScrapList());
        for (RecyclerView.ViewHolder holder : scrap) {
            recycler.recycleView(holder.itemView);
        }
    }
}
