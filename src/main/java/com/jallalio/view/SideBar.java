/*
 * Draws the 27 LETTERS in equal rows down its height and takes every touch event itself: while the
 * finger is down it maps the y position to a row, reports each newly touched letter to the
 * listener and the optional TextView, and on release or cancel clears the highlight and hides that
 * view.
 */
package com.jallalio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 列表右侧的字母索引：按住或划过一个字母时在提示框里显示它，并通知监听跳到该字母
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;
    private TextView textView;
    // the letter under the finger, -1 while not touched
    private int choose = -1;

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The view that shows the touched letter large over the list; hidden when the finger lifts.
     */
    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each letter gets an equal share of the height; at 540 px a row is 20 px.
        float row = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? 0xFF1B5E20 : 0xFF757575);
            paint.setFakeBoldText(i == choose);
            // The baseline sits 0.8 of a row below the row's top, so "C" (i = 2) with 20 px rows
            // is drawn at y = 56.
            canvas.drawText(LETTERS[i], getWidth() / 2f, row * (i + 0.8f), paint);
        }
    }

    /**
     * The letters share the height evenly; a touch above or below them picks none.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // The same division as onDraw: y = 45 in a 540 px view gives 45 / 540 * 27 = 2.25, cast
        // down to 2, "C".
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            // The translucent background shows only while a finger is down.
            setBackgroundColor(0x00000000);
            if (textView != null) {
                textView.setVisibility(View.INVISIBLE);
            }
        } else {
            setBackgroundColor(0x33000000);
            // Only a move into a different row notifies, so sliding within one letter calls the
            // listener once.
            if (index != choose && index >= 0 && index < LETTERS.length) {
                choose = index;
                if (listener != null) {
                    listener.onTouchingLetterChanged(LETTERS[index]);
                }
                if (textView != null) {
                    textView.setText(LETTERS[index]);
                    textView.setVisibility(View.VISIBLE);
                }
            }
        }
        invalidate();
        // Returning true without calling super keeps the whole gesture here; onTouchEvent and any
        // touch listener set on the view are never called.
        return true;
    }
}
