// Stand-in for the itheima wheel picker library (not served): a vertical list of items that scrolls
// by drag or fling, settles on one item in the middle and reports that item.
package com.itheima.wheelpicker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import java.util.Collections;
import java.util.List;

public class WheelPicker extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    /** Rows shown at once, the selected one in the middle. */
    private static final int VISIBLE_ITEMS = 5;
    /** How fast a fling slows down, in dp per second squared. */
    private static final float DECELERATION = 4000f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float itemHeight;
    private List<?> data = Collections.emptyList();
    private int selectedPosition;
    /** Scroll distance from the first item, in pixels; item i is centred at i * itemHeight. */
    private float offset;
    private float lastY;
    private VelocityTracker velocityTracker;
    private ValueAnimator settle;
    private OnItemSelectedListener listener;

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Text size and row height are fixed here. attrs goes only to View, so no wheel attributes
        // set in XML take effect, while the library's WheelPicker reads its own styled attributes
        // from attrs.
        paint.setTextSize(20 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        itemHeight = paint.getTextSize() * 2;
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        invalidate();
    }

    public void setData(List<?> data) {
        this.data = data;
        requestLayout();
        setSelectedItemPosition(Math.max(0, Math.min(selectedPosition, data.size() - 1)));
    }

    public void setSelectedItemPosition(int position) {
        selectedPosition = position;
        offset = position * itemHeight;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        for (Object item : data) {
            widest = Math.max(widest, paint.measureText(String.valueOf(item)));
        }
        setMeasuredDimension(resolveSize((int) widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) (VISIBLE_ITEMS * itemHeight) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centreY = getHeight() / 2f;
        float x = getWidth() / 2f;
        int middle = Math.round(offset / itemHeight);
        for (int i = 0; i < data.size(); i++) {
            float y = centreY + i * itemHeight - offset;
            if (y < -itemHeight || y > getHeight() + itemHeight) {
                continue;
            }
            paint.setColor(i == middle ? Color.BLACK : Color.GRAY);
            canvas.drawText(String.valueOf(data.get(i)), x, y - (paint.ascent() + paint.descent()) / 2, paint);
        }
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(0, centreY - itemHeight / 2, getWidth(), centreY - itemHeight / 2, paint);
        canvas.drawLine(0, centreY + itemHeight / 2, getWidth(), centreY + itemHeight / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (settle != null) {
                    settle.cancel();
                }
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(event);
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                velocityTracker.addMovement(event);
                offset = clamp(offset + lastY - event.getY());
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.addMovement(event);
                velocityTracker.computeCurrentVelocity(1000);
                // A fling runs on from the release speed, slowing down evenly until it stops.
                float velocity = velocityTracker.getYVelocity();
                float target = clamp(offset - velocity * Math.abs(velocity) / (2 * DECELERATION * getResources().getDisplayMetrics().density));
                velocityTracker.recycle();
                settleOn(Math.round(target / itemHeight));
                return true;
        }
        return false;
    }

    private float clamp(float value) {
        return Math.max(0, Math.min((data.size() - 1) * itemHeight, value));
    }

    private void settleOn(int position) {
        settle = ValueAnimator.ofFloat(offset, position * itemHeight);
        settle.setDuration(250);
        settle.addUpdateListener(animation -> {
            offset = (float) animation.getAnimatedValue();
            invalidate();
        });
        settle.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    selectedPosition = position;
                    if (listener != null) {
                        listener.onItemSelected(WheelPicker.this, data.get(position), position);
                    }
                }
            }
        });
        settle.start();
    }
}
