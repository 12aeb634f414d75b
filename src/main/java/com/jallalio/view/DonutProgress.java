/*
 * Draws a fixed grey ring, a green arc sized by progress and the progress number centred in the
 * view; setProgress stores the value and asks for a redraw, and all sizes are worked out again in
 * each onDraw from the current width and height.
 */
package com.jallalio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Ring showing a score out of 100: a grey ring, a green arc from the top, clockwise, covering
 * progress/100 of it, and the number in the centre. Set from the main thread.
 */
public class DonutProgress extends View {

	private static final int MAX = 100;

	private int progress;
	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public DonutProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		float stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(stroke);
		ringPaint.setColor(Color.rgb(220, 220, 220));
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeWidth(stroke);
		arcPaint.setColor(Color.rgb(136, 205, 85));
		textPaint.setColor(Color.rgb(60, 60, 60));
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 28, getResources().getDisplayMetrics()));
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The oval is inset by half the stroke so the thick line stays inside the square; a 200 by
		// 100 view with a 16 px stroke gets an oval from (58, 8) to (142, 92).
		float half = ringPaint.getStrokeWidth() / 2;
		float size = Math.min(getWidth(), getHeight());
		float left = (getWidth() - size) / 2 + half;
		float top = (getHeight() - size) / 2 + half;
		oval.set(left, top, left + size - 2 * half, top + size - 2 * half);
		canvas.drawArc(oval, 0, 360, false, ringPaint);
		// Only the arc is clamped to 0..100; the number drawn below is the raw progress, so 130
		// shows a full ring and the text 130.
		int shown = Math.max(0, Math.min(progress, MAX));
		// The sweep starts at -90 degrees, the top, and runs clockwise; progress 25 sweeps 90
		// degrees.
		canvas.drawArc(oval, -90, 360f * shown / MAX, false, arcPaint);
		// ascent is negative, so subtracting half of descent plus ascent puts the middle of the
		// ascent-to-descent box on the view's middle line.
		float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
		canvas.drawText(String.valueOf(progress), getWidth() / 2f, baseline, textPaint);
	}
}
