// Stand-in for the data (value) axis of the XCL-Charts library: the vertical axis from its
// minimum to its maximum, marked every step, each mark labelled through the formatter.
package org.xclcharts.renderer.axis;

import org.xclcharts.common.IFormatterTextCallBack;

public class DataAxis extends Axis {

    private double axisMin;
    private double axisMax = 100;
    private double axisSteps;
    private IFormatterTextCallBack labelFormatter;

    public void setAxisMin(double min) {
        axisMin = min;
    }

    public void setAxisMax(double max) {
        axisMax = max;
    }

    public void setAxisSteps(double steps) {
        axisSteps = steps;
    }

    public double getAxisMin() {
        return axisMin;
    }

    public double getAxisMax() {
        return axisMax;
    }

    public double getAxisSteps() {
        return axisSteps;
    }

    public void setLabelFormatter(IFormatterTextCallBack formatter) {
        labelFormatter = formatter;
    }

    /** The label for a value: the formatter's text, or the number itself without one. */
    public String getLabel(double value) {
        String text = Double.toString(value);
        return labelFormatter == null ? text : labelFormatter.textFormatter(text);
    }
}
