// Stand-in for XChart of the XCL-Charts library: the base of a chart, holding the area it is
// drawn in (the view's size), the padding that leaves room for the axes, and its title.
package org.xclcharts.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public abstract class XChart {

    protected float width;
    protected float height;
    protected float paddingLeft;
    protected float paddingTop;
    protected float paddingRight;
    protected float paddingBottom;
    protected String title = "";
    protected XEnum.HorizontalAlign titleAlign = XEnum.HorizontalAlign.CENTER;
    protected final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public XChart() {
        titlePaint.setColor(Color.DKGRAY);
        titlePaint.setTextSize(28);
    }

    public void setChartRange(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public void setPadding(float left, float top, float right, float bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleAlign(XEnum.HorizontalAlign align) {
        titleAlign = align;
    }

    /** Draws the title on the top edge, at the side the alignment names. */
    protected void renderTitle(Canvas canvas) {
        if (title == null || title.isEmpty()) {
            return;
        }
        float textWidth = titlePaint.measureText(title);
        float x;
        switch (titleAlign) {
            case LEFT:
                x = paddingLeft;
                break;
            case RIGHT:
                x = width - paddingRight - textWidth;
                break;
            default:
                x = (width - textWidth) / 2;
                break;
        }
        canvas.drawText(title, x, titlePaint.getTextSize(), titlePaint);
    }

    public abstract void render(Canvas canvas) throws Exception;
}
