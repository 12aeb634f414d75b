// Stand-in for ChartView of the XCL-Charts library: a View that draws its charts whenever it is
// drawn, through render(Canvas); by default that renders each chart bindChart() gives.
package org.xclcharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import org.xclcharts.renderer.XChart;

import java.util.List;

public class ChartView extends View {

    public ChartView(Context context) {
        super(context);
    }

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        render(canvas);
    }

    public void render(Canvas canvas) {
        List<XChart> charts = bindChart();
        if (charts == null) {
            return;
        }
        for (XChart chart : charts) {
            try {
                chart.render(canvas);
            } catch (Exception e) {
                Log.e("ChartView", e.toString());
            }
        }
    }

    public List<XChart> bindChart() {
        return null;
    }
}
