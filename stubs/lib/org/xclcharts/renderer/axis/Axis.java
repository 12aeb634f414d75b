// Stand-in for the axis renderers of the XCL-Charts library: the part both axes share, an axis
// line, its tick marks and its labels, each of which can be shown or hidden.
package org.xclcharts.renderer.axis;

import android.graphics.Color;
import android.graphics.Paint;

public class Axis {

    private boolean visible = true;
    private boolean labelsVisible = true;
    private boolean tickMarksVisible = true;
    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tickMarksPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Axis() {
        axisPaint.setColor(Color.GRAY);
        tickMarksPaint.setColor(Color.GRAY);
        labelPaint.setColor(Color.DKGRAY);
        labelPaint.setTextSize(22);
    }

    public Paint getAxisPaint() {
        return axisPaint;
    }

    public Paint getTickMarksPaint() {
        return tickMarksPaint;
    }

    public Paint getLabelPaint() {
        return labelPaint;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isLabelsVisible() {
        return labelsVisible;
    }

    public boolean isTickMarksVisible() {
        return tickMarksVisible;
    }

    public void show() {
        visible = true;
    }

    public void showAxisLabels() {
        labelsVisible = true;
    }

    public void hideTickMarks() {
        tickMarksVisible = false;
    }
}
