/*
 * Draws a grey track, a green segment between two whole-hour values in 0..24 and a round thumb at
 * each value; a touch picks the nearer thumb on press and moves it on every event, notifying the
 * listener only when a value really changed. Values stay ordered because each setter clamps
 * against the other.
 */
package com.jallalio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 选择时间段的滑动条：两个滑块在 0 到 24 点之间选出开始和结束的整点，拖动时通知监听
 */
public class RangeBar extends View {

    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeBar bar, T minValue, T maxValue);
    }

    private static final int MAX = 24;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Thumb radius in pixels, 12 dp; the track is inset by it at both ends and the line width is a
     * third of it.
     */
    private final float radius;
    private int selectedMin = 0;
    private int selectedMax = MAX;
    /**
     * Which thumb the current gesture moves; fixed at ACTION_DOWN and kept for the moves that
     * follow.
     */
    private boolean draggingMin;
    private OnRangeSeekBarChangeListener<Integer> listener;

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 12 * getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(radius / 3);
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<Integer> listener) {
        this.listener = listener;
    }

    /**
     * The start never passes the end, so the end is set first when both move.
     */
    public void setSelectedMinValue(Integer value) {
        // The start is held between 0 and the current end, so 20 with an end of 18 becomes 18.
        selectedMin = Math.max(0, Math.min(value, selectedMax));
        invalidate();
    }

    public void setSelectedMaxValue(Integer value) {
        selectedMax = Math.min(MAX, Math.max(value, selectedMin));
        invalidate();
    }

    private float toX(int value) {
        // Maps 0..24 onto the width less one radius at each end: width 500 and radius 24 put value
        // 12 at 24 + 12 * 452 / 24 = 250.
        return radius + value * (getWidth() - 2 * radius) / MAX;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height asks for three radii so the thumbs fit; the width takes what the parent
        // gives.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (radius * 3), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setColor(0xFFBDBDBD);
        canvas.drawLine(toX(0), y, toX(MAX), y, paint);
        paint.setColor(0xFF43A047);
        canvas.drawLine(toX(selectedMin), y, toX(selectedMax), y, paint);
        canvas.drawCircle(toX(selectedMin), y, radius, paint);
        canvas.drawCircle(toX(selectedMax), y, radius, paint);
    }

    /**
     * A press takes the nearer slider, which then follows the finger hour by hour.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The inverse of toX, rounded to the nearest hour and clamped, so x = 250 in the same view
        // gives 12 and a touch left of the track gives 0.
        int value = Math.round((event.getX() - radius) * MAX / (getWidth() - 2 * radius));
        value = Math.max(0, Math.min(MAX, value));
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // On a tie the start thumb is taken only when the touch is left of it: with both at 5,
            // a press at 3 drags the start and one at 7 the end; with start 4 and end 6, a press
            // at 5 drags the end.
            draggingMin = Math.abs(value - selectedMin) < Math.abs(value - selectedMax)
                    || (Math.abs(value - selectedMin) == Math.abs(value - selectedMax) && value < selectedMin);
            // Stops a scrolling parent from taking over the drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        int oldMin = selectedMin;
        int oldMax = selectedMax;
        if (draggingMin) {
            setSelectedMinValue(value);
        } else {
            setSelectedMaxValue(value);
        }
        // Old values are compared so a move within the same hour, or a value clamped back to where
        // it was, sends nothing.
        if ((oldMin != selectedMin || oldMax != selectedMax) && listener != null) {
            listener.onRangeSeekBarValuesChanged(this, selectedMin, selectedMax);
        }
        return true;
    }
}
