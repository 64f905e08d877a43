// Stands in for the DiscreteScrollView library (not served here): a horizontal RecyclerView that
// settles on the item nearest its centre and reports scroll start, progress and end.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer;
import java.util.ArrayList;
import java.util.List;

public class DiscreteScrollView extends RecyclerView {
    private final List<ScrollStateChangeListener<ViewHolder>> listeners = new ArrayList<>();
    private DiscreteScrollItemTransformer transformer;
    private int currentItem;
    private int transitionTimeMillis = 150;
    private boolean slideOnFling;
    private int slideOnFlingThreshold = 2000;
    /** Between the start report and the settle report. */
    private boolean scrolling;
    /** A correction scroll onto the nearest item is running. */
    private boolean snapping;
    /** The running scroll was asked for (a drag, a fling, a scroll to an item), not started by the view itself. */
    private boolean requested;

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A plain LinearLayoutManager that always lays items out horizontally and can be replaced
        // by setLayoutManager; the library installs its own layout manager, rejects any other, and
        // can also lay items out vertically.
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        addItemDecoration(new EdgeOffsets());
    }

    /** Time a scroll takes per item passed. */
    public void setItemTransitionTimeMillis(int millis) {
        transitionTimeMillis = millis;
    }

    public void setOverScrollEnabled(boolean enabled) {
        setOverScrollMode(enabled ? OVER_SCROLL_ALWAYS : OVER_SCROLL_NEVER);
    }

    /** Off: a fling moves one item. On: a fling faster than the threshold slides freely, then settles. */
    public void setSlideOnFling(boolean slide) {
        slideOnFling = slide;
    }

    /** In pixels per second. */
    public void setSlideOnFlingThreshold(int threshold) {
        slideOnFlingThreshold = threshold;
    }

    public void setItemTransformer(DiscreteScrollItemTransformer transformer) {
        this.transformer = transformer;
        applyTransforms();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    @SuppressWarnings("unchecked")
    public void addScrollStateChangeListener(ScrollStateChangeListener<?> listener) {
        listeners.add((ScrollStateChangeListener<ViewHolder>) listener);
    }

    /** Jumps to the item and makes it current, without a settle report; the next layout centres it. */
    @Override
    public void scrollToPosition(int position) {
        scrolling = false;
        snapping = false;
        requested = false;
        currentItem = position;
        super.scrollToPosition(position);
    }

    /** Scrolls the item to the centre; it becomes current when the scroll settles. */
    @Override
    public void smoothScrollToPosition(int position) {
        if (getAdapter() == null || position < 0 || position >= getAdapter().getItemCount()) return;
        requested = true;
        CentreScroller scroller = new CentreScroller(getContext());
        scroller.setTargetPosition(position);
        getLayoutManager().startSmoothScroll(scroller);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        View nearest = nearestChild();
        if (nearest == null || velocityX == 0) return false;
        if (slideOnFling && Math.abs(velocityX) >= slideOnFlingThreshold) {
            return super.fling(velocityX, velocityY);
        }
        int direction = velocityX > 0 ? 1 : -1;
        int position = getChildAdapterPosition(nearest);
        // the nearest item still short of the centre in the fling's direction is the next one
        int target = offsetOf(nearest) * direction >= 1 ? position : position + direction;
        smoothScrollToPosition(Math.max(0, Math.min(getAdapter().getItemCount() - 1, target)));
        return true;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_DRAGGING) {
            snapping = false;
            requested = true;
        }
        if (state != SCROLL_STATE_IDLE) {
            // a scroll the view starts by itself (focus, layout) gets no reports; its end re-centres the current item
            if (!scrolling && requested) {
                scrolling = true;
                ViewHolder holder = findViewHolderForAdapterPosition(currentItem);
                if (holder != null) {
                    for (ScrollStateChangeListener<ViewHolder> l : new ArrayList<>(listeners)) {
                        l.onScrollStart(holder, currentItem);
                    }
                }
            }
            return;
        }
        if (!scrolling) {
            centreCurrentItem();
            return;
        }
        View nearest = nearestChild();
        int position = nearest == null ? NO_POSITION : getChildAdapterPosition(nearest);
        if (position == NO_POSITION) {
            scrolling = false;
            requested = false;
            return;
        }
        if (Math.round(offsetOf(nearest)) != 0 && !snapping) {
            snapping = true;
            smoothScrollToPosition(position);
            return;
        }
        snapping = false;
        scrolling = false;
        requested = false;
        currentItem = position;
        ViewHolder holder = getChildViewHolder(nearest);
        for (ScrollStateChangeListener<ViewHolder> l : new ArrayList<>(listeners)) {
            l.onScrollEnd(holder, position);
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        applyTransforms();
        View nearest = nearestChild();
        if (!scrolling || nearest == null || getChildAdapterPosition(nearest) == NO_POSITION) return;
        int nearestPosition = getChildAdapterPosition(nearest);
        // where the current item stands, in item widths from the centre
        float current = offsetOf(nearest) / itemSize() + (currentItem - nearestPosition);
        int newPosition = nearestPosition != currentItem ? nearestPosition
                : current < 0 ? currentItem + 1 : currentItem - 1;
        newPosition = Math.max(0, Math.min(getAdapter().getItemCount() - 1, newPosition));
        ViewHolder currentHolder = findViewHolderForAdapterPosition(currentItem);
        ViewHolder newHolder = findViewHolderForAdapterPosition(newPosition);
        float scrollPosition = Math.max(-1f, Math.min(1f, current));
        for (ScrollStateChangeListener<ViewHolder> l : new ArrayList<>(listeners)) {
            l.onScroll(scrollPosition, currentItem, newPosition, currentHolder, newHolder);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // keeps the current item centred after a jump or a size change
        if (getScrollState() == SCROLL_STATE_IDLE) centreCurrentItem();
        applyTransforms();
    }

    private void centreCurrentItem() {
        View current = getLayoutManager().findViewByPosition(currentItem);
        if (current != null && Math.round(offsetOf(current)) != 0) {
            scrollBy(Math.round(offsetOf(current)), 0);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        invalidateItemDecorations();
    }

    /** Distance in pixels from the view's centre to the child's centre (positive: right of it). */
    private float offsetOf(View child) {
        return (child.getLeft() + child.getRight() - getPaddingLeft() - getWidth() + getPaddingRight()) / 2f;
    }

    private View nearestChild() {
        View nearest = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (nearest == null || Math.abs(offsetOf(child)) < Math.abs(offsetOf(nearest))) nearest = child;
        }
        return nearest;
    }

    private float itemSize() {
        return Math.max(1, getChildCount() > 0 ? getChildAt(0).getWidth() : getWidth());
    }

    private void applyTransforms() {
        if (transformer == null) return;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float position = offsetOf(child) / Math.max(1, child.getWidth());
            transformer.transformItem(child, Math.max(-1f, Math.min(1f, position)));
        }
    }

    /** Scrolls a target item to the centre, taking the transition time per item passed. */
    private class CentreScroller extends LinearSmoothScroller {
        CentreScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDxToMakeVisible(View view, int snapPreference) {
            return -Math.round(offsetOf(view));
        }

        @Override
        protected int calculateTimeForScrolling(int dx) {
            return Math.max(1, (int) Math.ceil(transitionTimeMillis * Math.abs(dx) / itemSize()));
        }

        @Override
        protected int calculateTimeForDeceleration(int dx) {
            return calculateTimeForScrolling(dx);
        }
    }

    /** Room before the first item and after the last one, so that both can reach the centre. */
    private static class EdgeOffsets extends ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            int position = parent.getChildAdapterPosition(view);
            if (position != 0 && position != state.getItemCount() - 1) return;
            int space = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            view.measure(MeasureSpec.makeMeasureSpec(space, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(parent.getHeight(), MeasureSpec.AT_MOST));
            LayoutParams lp = (LayoutParams) view.getLayoutParams();
            int offset = Math.max(0, (space - view.getMeasuredWidth() - lp.leftMargin - lp.rightMargin) / 2);
            if (position == 0) outRect.left = offset;
            if (position == state.getItemCount() - 1) outRect.right = offset;
        }
    }

    public interface ScrollStateChangeListener<T extends RecyclerView.ViewHolder> {
        void onScrollStart(T currentItemHolder, int adapterPosition);

        void onScrollEnd(T currentItemHolder, int adapterPosition);

        /** The holders are null when their items are not laid out. */
        void onScroll(float scrollPosition, int currentPosition, int newPosition, T currentHolder, T newCurrent);
    }
}
