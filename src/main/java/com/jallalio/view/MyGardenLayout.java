/*
 * Tiles up to four children in a fixed grid. One child fills the view, two sit side by side in
 * halves, and three or four take the quadrants in the order top-left, top-right, bottom-left,
 * bottom-right. Each cell is inset by 20 px left and right and 5 px top and bottom, plus the
 * child's own margins, which is why every child's params must be MarginLayoutParams. Children
 * beyond the fourth are measured but never positioned.
 */
package com.jallalio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class MyGardenLayout extends ViewGroup {

    public MyGardenLayout(Context context) {
        super(context);
        init(context, null, 0);
    }

    public MyGardenLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public MyGardenLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Gives the layout match-parent params of its own; when a parent adds it with other
        // params, those replace these.
        MarginLayoutParams mlp = new MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(mlp);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children inflated from XML get MarginLayoutParams, which onLayout casts to; a child
        // added in code without params gets them from generateDefaultLayoutParams.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Wrap-content params with zero margins, so the cast in onLayout also holds for children
        // added without params.
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        // Children get the parent's specs unchanged, not reduced by margins or cell size; onLayout
        // then forces each child into its cell whatever size it measured here.
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            //重要，如果此处注释掉，那么layout子元素的时候视图效果不好，且子view本身也不会去重写测量
            measureChild(view, widthMeasureSpec, heightMeasureSpec);
        }
        // The raw measure specs are passed as sizes, so the view takes the spec sizes whatever
        // their mode.
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Works from getMeasuredWidth and getMeasuredHeight rather than l, t, r, b, giving bounds
     * relative to this view. Example with zero margins, 1080 by 800 px and two children: the first
     * child gets 20 to 520 across and 5 to 795 down, and the second gets 560 to 1060 across.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int left, top, right, bootom;
        // With no children none of the branches runs and nothing is laid out.
        if (count == 1) {
            View firstView = getChildAt(0);
            MarginLayoutParams lp = (MarginLayoutParams) firstView.getLayoutParams();
            left = lp.leftMargin + 20;
            top = lp.topMargin + 5;
            // Margins shrink the cell: the right margin is taken off the right edge instead of
            // pushing the child over.
            right = getMeasuredWidth() - lp.rightMargin - 20;
            bootom = getMeasuredHeight() - lp.bottomMargin - 5;
            firstView.layout(left, top, right, bootom);
        }
        if (count == 2) {
            View firstView = getChildAt(0);
            MarginLayoutParams lp = (MarginLayoutParams) firstView.getLayoutParams();
            left = lp.leftMargin + 20;
            top = lp.topMargin + 5;
            right = getMeasuredWidth() / 2 - lp.rightMargin - 20;
            bootom = getMeasuredHeight() - lp.bottomMargin - 5;
            firstView.layout(left, top, right, bootom);

            View secondView = getChildAt(1);
            MarginLayoutParams lp2 = (MarginLayoutParams) secondView.getLayoutParams();
            left = lp2.leftMargin + 20 + getMeasuredWidth() / 2;
            top = lp2.topMargin + 5;
            right = getMeasuredWidth() - lp2.rightMargin - 20;
            bootom = getMeasuredHeight() - lp2.bottomMargin - 5;
            secondView.layout(left, top, right, bootom);
        }

        // With three children the bottom-right quadrant stays empty.
        if (count == 3) {
            View firstView = getChildAt(0);
            MarginLayoutParams lp = (MarginLayoutParams) firstView.getLayoutParams();
            left = lp.leftMargin + 20;
            top = lp.topMargin + 5;
            right = getMeasuredWidth() / 2 - lp.rightMargin - 20;
            bootom = getMeasuredHeight() / 2 - lp.bottomMargin - 5;
            firstView.layout(left, top, right, bootom);

            View secondView = getChildAt(1);
            MarginLayoutParams lp2 = (MarginLayoutParams) secondView.getLayoutParams();
            left = lp2.leftMargin + 20 + getMeasuredWidth() / 2;
            top = lp2.topMargin + 5;
            right = getMeasuredWidth() - lp2.rightMargin - 20;
            bootom = getMeasuredHeight() / 2 - lp2.bottomMargin - 5;
            secondView.layout(left, top, right, bootom);

            View thirdView = getChildAt(2);
            MarginLayoutParams lp3 = (MarginLayoutParams) thirdView.getLayoutParams();
            left = lp3.leftMargin + 20;
            // The lower row starts at half the height, so with 800 px and zero margins the third
            // child spans 405 to 795 down.
            top = lp3.topMargin + 5 + getMeasuredHeight() / 2;
            right = getMeasuredWidth() / 2 - lp3.rightMargin - 20;
            bootom = getMeasuredHeight() - lp3.bottomMargin - 5;
            thirdView.layout(left, top, right, bootom);
        }

        // Only indices 0 to 3 are positioned; a fifth or later child is never laid out by this
        // method.
        if (count >= 4) {
            View firstView = getChildAt(0);
            MarginLayoutParams lp = (MarginLayoutParams) firstView.getLayoutParams();
            left = lp.leftMargin + 20;
            top = lp.topMargin + 5;
            right = getMeasuredWidth() / 2 - lp.rightMargin - 20;
            bootom = getMeasuredHeight() / 2 - lp.bottomMargin - 5;
            firstView.layout(left, top, right, bootom);

            View secondView = getChildAt(1);
            MarginLayoutParams lp2 = (MarginLayoutParams) secondView.getLayoutParams();
            left = lp2.leftMargin + 20 + getMeasuredWidth() / 2;
            top = lp2.topMargin + 5;
            right = getMeasuredWidth() - lp2.rightMargin - 20;
            bootom = getMeasuredHeight() / 2 - lp2.bottomMargin - 5;
            secondView.layout(left, top, right, bootom);

            View thirdView = getChildAt(2);
            MarginLayoutParams lp3 = (MarginLayoutParams) thirdView.getLayoutParams();
            left = lp3.leftMargin + 20;
            top = lp3.topMargin + 5 + getMeasuredHeight() / 2;
            right = getMeasuredWidth() / 2 - lp3.rightMargin - 20;
            bootom = getMeasuredHeight() - lp3.bottomMargin - 5;
            thirdView.layout(left, top, right, bootom);

            View fourView = getChildAt(3);
            MarginLayoutParams lp4 = (MarginLayoutParams) fourView.getLayoutParams();
            left = lp4.leftMargin + 20 + getMeasuredWidth() / 2;
            top = lp4.topMargin + 5 + getMeasuredHeight() / 2;
            right = getMeasuredWidth() - lp4.rightMargin - 20;
            bootom = getMeasuredHeight() - lp4.bottomMargin - 5;
            fourView.layout(left, top, right, bootom);
        }
    }

}
