// Stand-in for LineChart of the XCL-Charts library: keeps what the app sets (categories, axes,
// grid, title, lines) and draws it plainly: the title, the data axis with a label at each step,
// the category axis with its labels, and each line as a polyline scaled between the axis minimum
// and maximum, one category slot per point. A point of 0 is the app's "no reading" (its series
// pad missing hours and days with 0), so it is left as a gap in the line rather than drawn on the
// baseline. The touch crosshair, the pan mode and the intersect lines are kept as set but not
// drawn.
package org.xclcharts.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import org.xclcharts.renderer.XChart;
import org.xclcharts.renderer.XEnum;
import org.xclcharts.renderer.axis.CategoryAxis;
import org.xclcharts.renderer.axis.DataAxis;
import org.xclcharts.renderer.plot.ClipExt;
import org.xclcharts.renderer.plot.PlotGrid;

import java.util.List;

public class LineChart extends XChart {

    private static final float TICK = 8;
    private static final float DOT_RADIUS = 6;

    private final DataAxis dataAxis = new DataAxis();
    private final CategoryAxis categoryAxis = new CategoryAxis();
    private final PlotGrid plotGrid = new PlotGrid();
    private final ClipExt clipExt = new ClipExt();
    private List<String> categories;
    private List<LineData> dataSource;
    private boolean lineAxisIntersectVisible = true;
    private boolean dyLineVisible;
    private boolean panMode = true;
    private boolean axesClosed;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart() {
        linePaint.setStrokeWidth(3);
    }

    public DataAxis getDataAxis() {
        return dataAxis;
    }

    public CategoryAxis getCategoryAxis() {
        return categoryAxis;
    }

    public PlotGrid getPlotGrid() {
        return plotGrid;
    }

    public ClipExt getClipExt() {
        return clipExt;
    }

    public void setCategories(List<String> categories) {
        this.categories = categories;
    }

    public List<String> getCategories() {
        return categories;
    }

    /** Keeps the caller's list itself, so clearing the list later empties the chart. */
    public void setDataSource(List<LineData> dataSource) {
        this.dataSource = dataSource;
    }

    public List<LineData> getDataSource() {
        return dataSource;
    }

    public void setLineAxisIntersectVisible(boolean visible) {
        lineAxisIntersectVisible = visible;
    }

    public void showDyLine() {
        dyLineVisible = true;
    }

    public void disablePanMode() {
        panMode = false;
    }

    public void setAxesClosed(boolean closed) {
        axesClosed = closed;
    }

    @Override
    public void render(Canvas canvas) throws Exception {
        float left = paddingLeft;
        float top = paddingTop;
        float right = width - paddingRight;
        float bottom = height - paddingBottom;
        if (right <= left || bottom <= top) {
            return;
        }
        renderTitle(canvas);

        double min = dataAxis.getAxisMin();
        double max = dataAxis.getAxisMax();
        double span = max > min ? max - min : 1;
        double step = dataAxis.getAxisSteps();
        // Marks at min, min + step, ... up to max; with no step only min and max are marked.
        int marks = step > 0 ? (int) Math.floor(span / step + 1e-9) : 1;
        for (int i = 0; i <= marks; i++) {
            double value = step > 0 ? min + i * step : (i == 0 ? min : max);
            float y = (float) (bottom - (value - min) / span * (bottom - top));
            if (plotGrid.isHorizontalLinesVisible() && i > 0) {
                canvas.drawLine(left, y, right, y, plotGrid.getHorizontalLinePaint());
            }
            if (dataAxis.isVisible() && dataAxis.isTickMarksVisible()) {
                canvas.drawLine(left - TICK, y, left, y, dataAxis.getTickMarksPaint());
            }
            if (dataAxis.isVisible() && dataAxis.isLabelsVisible()) {
                String label = dataAxis.getLabel(value);
                float textWidth = dataAxis.getLabelPaint().measureText(label);
                canvas.drawText(label, left - TICK - 4 - textWidth, y + dataAxis.getLabelPaint().getTextSize() / 3,
                        dataAxis.getLabelPaint());
            }
        }
        if (dataAxis.isVisible()) {
            canvas.drawLine(left, top, left, bottom, dataAxis.getAxisPaint());
        }
        canvas.drawLine(left, bottom, right, bottom, categoryAxis.getAxisPaint());
        if (axesClosed) {
            canvas.drawLine(left, top, right, top, categoryAxis.getAxisPaint());
            canvas.drawLine(right, top, right, bottom, dataAxis.getAxisPaint());
        }

        // One slot per category, or per point when a line is longer than the category list.
        int slots = categories == null ? 0 : categories.size();
        if (dataSource != null) {
            for (LineData line : dataSource) {
                slots = Math.max(slots, line.getLinePoint().size());
            }
        }
        float slotWidth = slots > 1 ? (right - left) / (slots - 1) : 0;
        if (categories != null) {
            for (int i = 0; i < categories.size(); i++) {
                float x = left + i * slotWidth;
                if (categoryAxis.isTickMarksVisible()) {
                    canvas.drawLine(x, bottom, x, bottom + TICK, categoryAxis.getTickMarksPaint());
                }
                if (categoryAxis.isLabelsVisible()) {
                    String label = categories.get(i);
                    float textWidth = categoryAxis.getLabelPaint().measureText(label);
                    canvas.drawText(label, x - textWidth / 2, bottom + TICK + categoryAxis.getLabelPaint().getTextSize(),
                            categoryAxis.getLabelPaint());
                }
            }
        }

        if (dataSource == null) {
            return;
        }
        canvas.save();
        canvas.clipRect(left, top - DOT_RADIUS, right + clipExt.getExtRight(), bottom + DOT_RADIUS);
        for (LineData line : dataSource) {
            linePaint.setColor(line.getLineColor());
            Path path = new Path();
            boolean drawing = false;
            List<Double> points = line.getLinePoint();
            for (int i = 0; i < points.size(); i++) {
                Double value = points.get(i);
                if (value == null || value == 0) {
                    drawing = false;
                    continue;
                }
                float x = left + i * slotWidth;
                float y = (float) (bottom - (value - min) / span * (bottom - top));
                if (drawing) {
                    path.lineTo(x, y);
                } else {
                    path.moveTo(x, y);
                    drawing = true;
                }
                if (line.getDotStyle() == XEnum.DotStyle.DOT) {
                    linePaint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(x, y, DOT_RADIUS, linePaint);
                }
            }
            linePaint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, linePaint);
        }
        canvas.restore();
    }
}
