/*
 * The strip's offset scrollPosition is the only moving state. Drags change it directly, and the
 * Scroller changes it during flings and snaps, with computeScroll copying each step. Once motion
 * stops, settle either starts a short scroll to the nearest cell or, if already aligned, commits
 * selectedPosition and reports it. Every change of state (idle, dragging, settling) is reported
 * through onStateChanged.
 */
package com.sydarex.pwc.hwbj4.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal picker: the items sit in a strip of VISIBLE_ITEMS cells and the one under the
 * centre is selected. The user drags or flings the strip; when it comes to rest on an item,
 * OnSelectedListener.onSelected gets that item's position.
 */
public abstract class ScrollPickerView<T> extends View {
    /**
     * These values are passed to onStateChanged.
     */
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;
    /**
     * Each cell is a fifth of the view's width.
     */
    private static final int VISIBLE_ITEMS = 5;

    /**
     * The list is kept by reference, not copied.
     */
    private List<T> data = new ArrayList<>();
    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private OnSelectedListener onSelectedListener;
    private int selectedPosition;
    private int state = SCROLL_STATE_IDLE;
    // The strip's position in px: position p is centred when scrollPosition == p * item width.
    private float scrollPosition;
    private float lastX;

    public interface OnSelectedListener {
        void onSelected(int position);

        void onStateChanged(ScrollPickerView scrollPickerView, int state);
    }

    public ScrollPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    /* 画一个格子，left/width 为格子的横向位置 */
    protected abstract void drawItem(Canvas canvas, T item, float left, float width, boolean selected);

    public void setData(List<T> data) {
        this.data = data;
        // Clamps the old selection into the new range. If 7 was selected and the new list has 3
        // items, position 2 is selected; an empty list gives 0.
        setSelectedPosition(Math.min(selectedPosition, Math.max(data.size() - 1, 0)));
    }

    /**
     * Jumps straight to the position, stops any running fling and does not call onSelected.
     */
    public void setSelectedPosition(int position) {
        scroller.forceFinished(true);
        selectedPosition = position;
        // Before layout the width is 0, so this gives 0. onSizeChanged recomputes it once the size
        // is known.
        scrollPosition = position * getItemWidth();
        invalidate();
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    private float getItemWidth() {
        return (float) getWidth() / VISIBLE_ITEMS;
    }

    private float getMaxScroll() {
        // The offset at which the last item is centred. A width of 500 gives 100-wide cells, so 8
        // items give 700.
        return Math.max(data.size() - 1, 0) * getItemWidth();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps the selected item centred after a resize.
        scrollPosition = selectedPosition * getItemWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemWidth = getItemWidth();
        // Nothing can be drawn before the view has a width.
        if (itemWidth <= 0) {
            return;
        }
        // The item closest to the centre is drawn as selected while scrolling, before settle
        // commits it.
        int centre = Math.round(scrollPosition / itemWidth);
        // Draws up to five items on each side of the centre, enough to fill the view including
        // partly visible cells.
        for (int i = Math.max(centre - VISIBLE_ITEMS, 0); i <= centre + VISIBLE_ITEMS && i < data.size(); i++) {
            // For example, with a width of 500 (cells 100 wide) and scrollPosition 200, item 2
            // gets left = 250 − 50 + 200 − 200 = 200, so it fills 200 to 300, the middle cell.
            float left = getWidth() / 2f - itemWidth / 2 + i * itemWidth - scrollPosition;
            drawItem(canvas, data.get(i), left, itemWidth, i == centre);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastX = event.getX();
                // Stops a scrolling parent from taking over the horizontal drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left increases the offset, and the result is clamped to [0,
                // max].
                scrollPosition = Math.max(0, Math.min(getMaxScroll(), scrollPosition + lastX - event.getX()));
                lastX = event.getX();
                setState(SCROLL_STATE_DRAGGING);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getXVelocity();
                // The tracker is recycled here and a new one is obtained on the next touch.
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocity) > ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity()) {
                    // The sign is reversed because a leftward fling (negative X velocity) must
                    // increase the offset. The fling is held between 0 and the maximum.
                    scroller.fling(Math.round(scrollPosition), 0, -velocity, 0, 0, Math.round(getMaxScroll()), 0, 0);
                    setState(SCROLL_STATE_SETTLING);
                    invalidate();
                } else {
                    settle();
                }
                break;
        }
        // Every event is consumed, so this view receives the whole gesture.
        return true;
    }

    @Override
    public void computeScroll() {
        // Runs during drawing. While the Scroller is active its position is copied across; once it
        // stops during settling, settle either snaps or commits.
        if (scroller.computeScrollOffset()) {
            scrollPosition = scroller.getCurrX();
            postInvalidateOnAnimation();
        } else if (state == SCROLL_STATE_SETTLING) {
            settle();
        }
    }

    /* 滚到最近的格子；已对齐时选中它 */
    private void settle() {
        float itemWidth = getItemWidth();
        // Rounds to the nearest cell. With cells 100 wide and an offset of 260, the position is 3
        // and the target 300, so a 40 px scroll runs for 200 ms. When it ends, computeScroll calls
        // settle again, the offsets now match, and 3 is reported.
        int position = itemWidth > 0 ? Math.round(scrollPosition / itemWidth) : selectedPosition;
        int target = Math.round(position * itemWidth);
        // Both sides are rounded because the cell width can be fractional.
        if (Math.round(scrollPosition) != target) {
            scroller.startScroll(Math.round(scrollPosition), 0, target - Math.round(scrollPosition), 0, 200);
            setState(SCROLL_STATE_SETTLING);
            postInvalidateOnAnimation();
            return;
        }
        scrollPosition = target;
        selectedPosition = position;
        setState(SCROLL_STATE_IDLE);
        invalidate();
        if (onSelectedListener != null) {
            onSelectedListener.onSelected(position);
        }
    }

    private void setState(int state) {
        // The listener hears only real changes, never a repeat of the current state.
        if (this.state != state) {
            this.state = state;
            if (onSelectedListener != null) {
                onSelectedListener.onStateChanged(this, state);
            }
        }
    }
}
