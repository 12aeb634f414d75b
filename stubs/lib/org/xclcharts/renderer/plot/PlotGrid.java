// Stand-in for the plot grid of the XCL-Charts library: horizontal lines across the plot at each
// data axis step, hidden until shown.
package org.xclcharts.renderer.plot;

import android.graphics.Color;
import android.graphics.Paint;

public class PlotGrid {

    private boolean horizontalLinesVisible;
    private final Paint paint = new Paint();

    public PlotGrid() {
        paint.setColor(Color.LTGRAY);
    }

    public void showHorizontalLines() {
        horizontalLinesVisible = true;
    }

    public void hideHorizontalLines() {
        horizontalLinesVisible = false;
    }

    public boolean isHorizontalLinesVisible() {
        return horizontalLinesVisible;
    }

    public Paint getHorizontalLinePaint() {
        return paint;
    }
}
