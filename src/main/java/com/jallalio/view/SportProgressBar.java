/*
 * Draws a ring gauge: a grey full circle, and over it a colored arc for progress over max that
 * starts at the top. In the middle it shows a steps figure, a divider line and a calories figure,
 * each followed by a fixed caption. setProgress animates progress from 0 to the target on a worker
 * thread and redraws through postInvalidate, and setMax and the getters share the view's lock with
 * that thread. The text and color setters only store values, which show at the next draw.
 */
package com.jallalio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.jallalio.R;

import org.xclcharts.common.DensityUtil;

public class SportProgressBar extends View{
	/**
	 * Placeholder figures drawn until setStep and setCalories replace them.
	 */
	private String m_sSteps = "15000";
	private String m_sCalories = "800";
	
	private int roundColor;
	private int roundProgressColor;
	int textColor;
	private float roundWidth;
	private int max;
	private int progress;
	/**
	 * Bumped by each setProgress call; an animation thread keeps writing only while its number
	 * still matches.
	 */
	private int latest;
	private Paint paint;
	public static final int STROKE = 0;
	public static final int FILL = 1;
	/**
	 * Left at 0, which selects STROKE in onDraw.
	 */
	private int style;
	private Context context;
	/**
	 * Half the length of the divider drawn under the steps figure.
	 */
	int lineWidth;
	
	
	public SportProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		paint = new Paint();
		textColor = getResources().getColor(R.color.black);
		roundColor = Color.parseColor("#CCCCCC");
		roundProgressColor = Color.parseColor("#1A9882");
		roundWidth = DensityUtil.dip2px(context, 10);
		max = 100;
		
		lineWidth = DensityUtil.dip2px(context, 70);

	}

	public SportProgressBar(Context context) {
		this(context, null);
		this.context = context;
	}

	public SportProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The circle centre is (width/2, width/2), so height is not used and the ring fits only
		// when the view is at least as tall as it is wide. Example: width 400 px and roundWidth 30
		// px give centre 200 and radius 185, so the stroke spans 170 to 200 from the centre and
		// its outer edge meets the view edge.
		int centre = getWidth() / 2; // 获取圆心的x坐标
		int radius = (int) (centre - roundWidth / 2); // 圆环的半径
		paint.setColor(roundColor); // 设置圆环的颜色
		paint.setStyle(Paint.Style.STROKE); // 设置空心
		paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
		paint.setAntiAlias(true); // 消除锯齿
		canvas.drawCircle(centre, centre, radius, paint); // 画出圆环

		paint.setColor(getResources().getColor(R.color.white));
		paint.setStyle(Paint.Style.FILL); // 设置实心
		
		paint.setTextSize(DensityUtil.dip2px(context, 20));	
		paint.setColor(textColor);
		String text = "";
		float textWidth = paint.measureText(text); // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间
		  canvas.drawText(text, centre - textWidth / 2, centre - DensityUtil.dip2px(context, 60),
		 paint);
		
		paint.setTextSize(DensityUtil.dip2px(context, 30));
		paint.setColor(roundProgressColor);
		text = m_sSteps;
		// This width of the steps text is used again below to put its caption just right of the
		// number.
		textWidth = paint.measureText(text);		
		canvas.drawText(text, centre - textWidth / 2, centre - DensityUtil.dip2px(context, 5),
				 paint);
		
		paint.setTextSize(DensityUtil.dip2px(context, 15));
		paint.setColor(textColor);
		text = "\u6b65\u6570";
		canvas.drawText(text, centre + textWidth / 2 + DensityUtil.dip2px(context, 1), centre - DensityUtil.dip2px(context, 5),
				 paint);
		 
		 paint.setStrokeWidth(1);
		 // The divider sits 10 dp below the centre and runs lineWidth to each side, 140 dp in all.
		 canvas.drawLine(centre - lineWidth, DensityUtil.dip2px(context, 10) + centre, lineWidth + centre, DensityUtil.dip2px(context, 10) + centre, paint); 
		 
		 paint.setTextSize(DensityUtil.dip2px(context, 20));
			paint.setColor(roundProgressColor);
			text = m_sCalories;
			textWidth = paint.measureText(text);		
			canvas.drawText(text, centre - textWidth / 2, DensityUtil.dip2px(context, 40) + centre,
					 paint);
			
			paint.setTextSize(DensityUtil.dip2px(context, 15));
			paint.setColor(textColor);
			text = "\u5361\u8def\u91cc";
			canvas.drawText(text, centre + textWidth / 2 + DensityUtil.dip2px(context, 1), DensityUtil.dip2px(context, 40) + centre,
					 paint);
		// Restores the ring width after the 1 px divider so the arc matches the grey ring.
		paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
		paint.setColor(roundProgressColor); // 设置进度的颜色
		RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius); // 用于定义的圆弧的形状和大小的界限
		// Arcs start at 270 degrees, the top of the circle, and sweep clockwise.
		switch (style) {
		case STROKE:
			{
				paint.setStyle(Paint.Style.STROKE);
				// Integer math: with progress 50 and max 100 the sweep is 180 degrees.
				canvas.drawArc(oval, 270, 360 * progress / max, false, paint); //根据进度画圆弧
				break;
			}
		case FILL:
			{
				paint.setStyle(Paint.Style.FILL_AND_STROKE);
				// In fill mode nothing is drawn at zero progress.
				if(progress!=0)
					canvas.drawArc(oval, 270, 360 * progress / max, true, paint); //根据进度画圆弧
				break;
			}
		}
	}

	public synchronized int getMax() {
		return max;
	}

	public synchronized void setMax(int max) {
		// A max of 0 would divide by zero in onDraw, so anything below 1 is refused.
		if (max <= 0) {
			throw new IllegalArgumentException("max not less than 1");
		}
		this.max = max;
	}

	public synchronized int getProgress() {
		return progress;
	}

	/**
	 *  设置进度，此为线程安全控件，由于考虑多线的问题，需要同步
	 * 刷新界面调用postInvalidate()能在非UI线程刷新
	 * @param progress
	 */
	public synchronized void setProgress(final int progress) {

		// Each call starts a new thread that steps progress from 0 up to the target, one step
		// every 10 ms, so 100 takes about 1 s. A newer call stops the older thread, which writes
		// progress only under the lock while it is still the latest.
		final int mine = ++latest;
		new Thread() {

			@Override
			public void run() {
				int shown = 0;
				Log.e("progress=", progress + "");

						// Counts up to and including the target; a negative target leaves the loop
						// at once with progress unchanged.
						while (shown <= progress) {
							try {
								Thread.sleep(10);
								
							} catch (InterruptedException e) {
								// An interrupt is only logged, and the count goes on.
								e.printStackTrace();
							}
							// Same lock as the synchronized setters, so the generation check and
							// the write happen together.
							synchronized (SportProgressBar.this) {
								if (mine != latest)
									break;
								SportProgressBar.this.progress = shown;
							}
							++shown;
							SportProgressBar.this.postInvalidate();
						}
					
				}

			}.start();


	}

	public int getCricleColor() {
		return roundColor;
	}

	/**
	 * No redraw is requested; the new color shows at the next onDraw.
	 */
	public void setCricleColor(int cricleColor) {
		this.roundColor = cricleColor;
	}

	public int getCricleProgressColor() {
		return roundProgressColor;
	}

	public void setCricleProgressColor(int cricleProgressColor) {
		this.roundProgressColor = cricleProgressColor;
	}

	public float getRoundWidth() {
		return roundWidth;
	}

	public void setRoundWidth(float roundWidth) {
		this.roundWidth = roundWidth;
	}
	
	public void setStep(String s)
	{
		m_sSteps = s;
	}
	
	public void setCalories(String s)
	{
		m_sCalories = s;
	}

}
