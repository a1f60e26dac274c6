/*
 * A Robolectric test that drives BitmapScrollPicker with synthetic touch events. It checks which
 * position the picker reports through OnSelectedListener and the order of its scroll states. The
 * picker is given a parent and a 500×100 layout so it has a size, then receives 23 identical
 * bitmaps.
 */
package com.sydarex.pwc.hwbj4.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BitmapScrollPickerTest {
    /**
     * Positions reported by onSelected, in order. The list carries over between drags.
     */
    private final List<Integer> selected = new ArrayList<>();
    private final List<Integer> states = new ArrayList<>();

    /** A slow drag from x to x - dx (no fling), then lets the strip come to rest. */
    private void drag(BitmapScrollPicker picker, float x, float dx) {
        long t = SystemClock.uptimeMillis();
        // The down, move and up events are spaced 1000 ms apart, so the drag is slow and ends in a
        // settle rather than a fling.
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 50, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x - dx, 50, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x - dx, 50, 0));
        // The view is not in any window, so no draw pass calls computeScroll. The loop steps the
        // looper and calls computeScroll itself, three times over 900 ms, so the scroller
        // finishes.
        for (int i = 0; i < 3; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            picker.computeScroll();
        }
    }

    @Test
    public void aDragSettlesOnTheNearestItemAndReportsIt() {
        BitmapScrollPicker picker = new BitmapScrollPicker(RuntimeEnvironment.getApplication(), null);
        new FrameLayout(RuntimeEnvironment.getApplication()).addView(picker);
        picker.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        picker.layout(0, 0, 500, 100);
        // 23 items give positions 0 to 22.
        picker.setData(Collections.nCopies(23, Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        // The picker starts on item 4, so moving 2 items to the left ends on 6.
        picker.setSelectedPosition(4);
        picker.setOnSelectedListener(new ScrollPickerView.OnSelectedListener() {
            @Override
            public void onSelected(int position) {
                selected.add(position);
            }

            @Override
            public void onStateChanged(ScrollPickerView scrollPickerView, int state) {
                states.add(state);
            }
        });

        // Items are 100 px wide: 230 px to the left passes 2.3 items and snaps back to the 2nd.
        drag(picker, 300, 230);
        assertEquals(List.of(6), selected);
        assertEquals(List.of(ScrollPickerView.SCROLL_STATE_DRAGGING, ScrollPickerView.SCROLL_STATE_SETTLING,
                ScrollPickerView.SCROLL_STATE_IDLE), states);

        // Past either end the strip stops at the first or last item.
        drag(picker, 100, -5000);
        drag(picker, 400, 5000);
        assertEquals(List.of(6, 0, 22), selected);
    }
}
