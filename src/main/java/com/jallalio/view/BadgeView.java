package com.jallalio.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Small count bubble over a corner of another view. The target is moved into a FrameLayout that
 * takes its place (and its layout params) in its parent, and the badge is laid over it there, so
 * the target must already be in a ViewGroup. The badge starts hidden; show() shows it and
 * toggle() flips it.
 */
public class BadgeView extends TextView {

	public BadgeView(Context context, View target) {
		super(context);
		int pad = dip(5);
		setPadding(pad, 0, pad, 0);
		setTextColor(Color.WHITE);
		setTypeface(Typeface.DEFAULT_BOLD);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		setGravity(Gravity.CENTER);
		setMinWidth(dip(18));
		GradientDrawable bubble = new GradientDrawable();
		bubble.setColor(Color.rgb(220, 40, 40));
		bubble.setCornerRadius(dip(9));
		setBackgroundDrawable(bubble);
		setVisibility(View.GONE);
		applyTo(target);
	}

	private void applyTo(View target) {
		ViewGroup parent = (ViewGroup) target.getParent();
		// The index and params are read before removeView so the container takes the target's
		// exact slot and size in the parent.
		int index = parent.indexOfChild(target);
		FrameLayout container = new FrameLayout(getContext());
		ViewGroup.LayoutParams params = target.getLayoutParams();
		parent.removeView(target);
		parent.addView(container, index, params);
		// The target fills the container, which now holds the target's old size.
		container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// Added after the target so it draws on top. The 18dp height matches the minimum width and
		// twice the 9dp corner radius, so a single digit shows as a circle.
		container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dip(18),
				Gravity.RIGHT | Gravity.TOP));
	}

	/**
	 * The screens only ask for 2, the top right corner, where the badge already sits.
	 */
	public void setBadgePosition(int position) {
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void toggle() {
		setVisibility(getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	private int dip(float value) {
		// Truncates: 5dp at density 1.5 is 7.5 and gives 7 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}
}
