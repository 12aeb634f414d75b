// Stand-in for LineData of the XCL-Charts library: one line of a line chart, its points in
// category order, its colour, and whether its points are marked with dots.
package org.xclcharts.chart;

import org.xclcharts.renderer.XEnum;

import java.util.List;

public class LineData {

    private final String key;
    private final List<Double> points;
    private final int color;
    private XEnum.DotStyle dotStyle = XEnum.DotStyle.DOT;

    public LineData(String key, List<Double> points, int color) {
        // Never drawn here; the library's legend shows it.
        this.key = key;
        this.points = points;
        this.color = color;
    }

    public List<Double> getLinePoint() {
        return points;
    }

    public int getLineColor() {
        return color;
    }

    public void setDotStyle(XEnum.DotStyle style) {
        dotStyle = style;
    }

    public XEnum.DotStyle getDotStyle() {
        return dotStyle;
    }
}
