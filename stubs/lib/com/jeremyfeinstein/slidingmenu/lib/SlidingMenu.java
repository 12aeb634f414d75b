// Stand-in for SlidingMenu of the SlidingMenu library: a view holding a menu view behind the
// content view. Opened, the content slides right and leaves the menu in view, all but a strip of
// the content (the behind offset) wide; closed, the menu is hidden under the content.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;

    private final FrameLayout behind;
    private final FrameLayout above;
    private int behindOffset;
    private int shadowWidth;
    private Drawable shadow;
    private boolean open;

    public SlidingMenu(Context context) {
        super(context);
        behind = new FrameLayout(context);
        above = new FrameLayout(context);
        addView(behind, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(above, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setWillNotDraw(false);
        showContent();
    }

    public void setContent(View view) {
        above.removeAllViews();
        above.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void setMenu(View view) {
        behind.removeAllViews();
        behind.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * The menu is always on the left.
     */
    public void setMode(int mode) {
    }

    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        requestLayout();
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
        invalidate();
    }

    /**
     * Drawn along the left edge of the content while the menu is open; null draws none.
     */
    public void setShadowDrawable(Drawable drawable) {
        shadow = drawable;
        invalidate();
    }

    /**
     * The secondary shadow edges a right-hand menu, the fade and the scroll scale act while the
     * content is dragged, and the touch mode chooses where a drag may start. This menu has no
     * right-hand side and opens only through toggle, so these settings change nothing here.
     */
    public void setSecondaryShadowDrawable(int resId) {
    }

    public void setFadeDegree(float degree) {
    }

    public void setBehindScrollScale(float scale) {
    }

    public void setTouchModeAbove(int mode) {
    }

    /**
     * Jumps straight to the other state, unlike the library, whose toggle slides the content over
     * with an animation.
     */
    public void toggle() {
        open = !open;
        show();
    }

    public void showContent() {
        open = false;
        show();
    }

    private void show() {
        behind.setVisibility(open ? View.VISIBLE : View.INVISIBLE);
        above.setTranslationX(open ? getWidth() - behindOffset : 0);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        behind.measure(MeasureSpec.makeMeasureSpec(Math.max(getMeasuredWidth() - behindOffset, 0), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        show();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (open && shadow != null) {
            int edge = (int) above.getTranslationX();
            shadow.setBounds(edge - shadowWidth, 0, edge, getHeight());
            shadow.draw(canvas);
        }
    }
}
