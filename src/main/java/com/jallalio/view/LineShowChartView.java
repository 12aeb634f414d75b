/*
 * Plots one series as an XCL-Charts line chart, with either one point per day of a month or one
 * per month of a year. setLablY stores the Y range, step, line color, flower record and a Y label
 * formatter. showData then loads the values through DataUtils and rebuilds, in that order, the
 * category labels, the series, the chart settings and the redraw, so setLablY has to run first for
 * its color, range and formatter to apply. Temperature values (type 2) and their labels are
 * converted to the unit read from SharedPreferencesUtils. render draws the chart, and touches are
 * ignored.
 */
package com.jallalio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.jallalio.R;
import com.jallalio.entity.FlowerData;
import com.jallalio.utils.BleDataleTool;
import com.jallalio.utils.ConversionTool;
import com.jallalio.utils.DataUtils;
import com.jallalio.utils.SharedPreferencesUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xclcharts.chart.LineChart;
import org.xclcharts.chart.LineData;
import org.xclcharts.common.DensityUtil;
import org.xclcharts.common.IFormatterTextCallBack;
import org.xclcharts.renderer.XChart;
import org.xclcharts.renderer.XEnum;
import org.xclcharts.renderer.info.AnchorDataPoint;
import org.xclcharts.view.ChartView;

/**
 * 折线图
 *
 */
public class LineShowChartView extends ChartView {
    private String TAG = "LineChart02View";

    private LineChart chart = new LineChart();

    private LinkedList<String> labels = new LinkedList<String>();
    private LinkedList<LineData> chartData = new LinkedList<LineData>();
    List<AnchorDataPoint> mAnchorSet = new ArrayList<AnchorDataPoint>();

    private boolean tem_type;
    private  double tem;

    private int min = 0;
    private int max = 0;
    private int step = 0;

    private int type;
    private int color;
    /**
     * Indexed by type in setLablY, so type must be 0, 1 or 2 there or the lookup throws
     * ArrayIndexOutOfBoundsException.
     */
    private  int[] colors = {Color.rgb(254,245,81),Color.rgb(55,144,254),Color.rgb(136,205,85)};

    private Context mContext;

    private String[] strings;

    private FlowerData cunntFlower = null;

    private LinkedList<Double> dataSeries;

    private int[] datas;
    private String mac;

    private int year;
    private int showTYpe;

    public LineShowChartView(Context context) {
        super(context);
        mContext = context;
        strings = context.getResources().getStringArray(R.array.tab_text_helps);
        initView();
    }

    public LineShowChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        strings = context.getResources().getStringArray(R.array.tab_text_helps);
        initView();
    }

    public LineShowChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        strings = context.getResources().getStringArray(R.array.tab_text_helps);
        initView();
    }

    private void initView() {
    }

    private int currntMonthDays;

    private int month;

    public void setLablY(int min, int max, int type, FlowerData flowerData) {
        this.min = min;
        this.max = max;
        // Integer division: min 0 and max 100 give a step of 10, while a span under 10 gives 0.
        this.step = (max - min) / 10;
        this.type = type;
        this.cunntFlower = flowerData;
        this.color = this.colors[type];


        // Built after type is stored because the formatter chosen depends on it; a later setLablY
        // call replaces it.
        this.labelIFormatterTextCallBack = getlabelIFormatterTextCallBack();
    }

    private IFormatterTextCallBack labelIFormatterTextCallBack;

    /**
     * Y轴數據格式化
     * @return
     */
    private IFormatterTextCallBack getlabelIFormatterTextCallBack() {
        IFormatterTextCallBack labelIFormatterTextCallBack;
        // Temperature branch: the unit flag is read once here and also drives the point conversion
        // in chartDataSet. tem becomes the upper cut-off for Y labels, obtained by passing a
        // constant through the same conversion.
        if (type == 2) {
            //定義數據格式化接口，重寫数据显示格式
            tem_type = SharedPreferencesUtils.getInstance().getShowTemType();
            if (tem_type) {
                labelY = "℉";
                tem = ConversionTool.returnTem(131, tem_type);
            } else {
                labelY = "℃";
                tem = ConversionTool.returnTem(131, tem_type);
            }
            labelIFormatterTextCallBack = new IFormatterTextCallBack() {

                @Override
                public String textFormatter(String value) {
                    // The tick value gets 30 added before it is converted to the chosen unit; any
                    // tick whose converted value reaches tem gets an empty label.
                    Double degrees = Double.parseDouble(value);
                    // Characters after # are a literal suffix, so the value is rounded to a whole
                    // number and followed by the unit sign.
                    DecimalFormat df = new DecimalFormat("#" + labelY);
                    degrees = ConversionTool.returnTem(degrees + 30, tem_type);
                    String label = "";
                    if (degrees < tem) {
                        label = df.format(degrees).toString();
                    }
                    return label;
                }

            };
        } else {
            //定義數據格式化接口，重寫数据显示格式
            labelIFormatterTextCallBack = new IFormatterTextCallBack() {

                @Override
                public String textFormatter(String value) {
                    Double number = Double.parseDouble(value);
                    // Rounds to a whole number with DecimalFormat's default half-even mode, so
                    // 12.5 shows as 12 and 13.5 as 14.
                    DecimalFormat df = new DecimalFormat("#");

                    String label = df.format(number).toString();
                    return label;
                }

            };
        }
        return labelIFormatterTextCallBack;
    }

    /**
     * currn_show 0 loads currntMonthDays daily values for the month, and any other value loads the
     * year's values. The type given here replaces the one from setLablY for loading and
     * conversion, but color and the formatter keep what setLablY built.
     */
    public void showData(int year, int month, String address, int type, int currn_show) {
        this.mac = address;
        this.type = type;
        this.year = year;
        this.showTYpe = currn_show;
        this.month = month;
        // The day count also sets how many category labels chartLabels makes in month mode.
        currntMonthDays = BleDataleTool.monthDays(year, month);
        if (currn_show == 0) {
            datas = DataUtils.getInstantce().getSyncDataForMonth(cunntFlower, year, month, currntMonthDays, type);
        } else {
            datas = DataUtils.getInstantce().getSyncDataForYear(cunntFlower, year, type);
        }
        chartLabels();
        chartDataSet();
        chartRender();
        chartAnimation();
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //图所占范围大小
        chart.setChartRange(w, h);
    }

    private void chartRender() {
        try {
            // Left padding comes from a dimension resource to leave room for the Y labels; the
            // other sides use fixed dp values.
            chart.setPadding(getContext().getResources().getDimensionPixelSize(R.dimen.x100), DensityUtil.dip2px(mContext, 10), DensityUtil.dip2px(mContext, 10), DensityUtil.dip2px(mContext, 20));

            //綁定數據源
            chart.setCategories(labels);

            chart.getDataAxis().setAxisMax(max);
            chart.getDataAxis().setAxisSteps(step);
            chart.getDataAxis().setAxisMin(min);
            chart.getDataAxis().setAxisMin(0);
            chart.getPlotGrid().showHorizontalLines();
            // Uses the formatter built in setLablY, which adds the unit sign and the cut-off for
            // temperature.
            chart.getDataAxis().setLabelFormatter(labelIFormatterTextCallBack);
            chart.getCategoryAxis().hideTickMarks();
            chart.getDataAxis().getAxisPaint().setStrokeWidth(2);
            chart.getDataAxis().getTickMarksPaint().setStrokeWidth(2);
            chart.getDataAxis().showAxisLabels();
            chart.setLineAxisIntersectVisible(false);

            chart.showDyLine();

            chart.disablePanMode();
            chart.setAxesClosed(false);
            // chartData is the list chartDataSet just refilled; chartAnimation sets the data
            // source again right after this.
            chart.setDataSource(chartData);
            chart.getPlotGrid().hideHorizontalLines();

            chart.getClipExt().setExtRight(50);

        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    private String labelY;

    private void chartDataSet() {
        // Clears whatever list the chart holds, which after an earlier showData is the one
        // chartAnimation passed in, before the shared chartData is refilled.
        if (chart.getDataSource() != null) {
            chart.getDataSource().clear();
        }
        chartData.clear();
        //线1的数据集
        dataSeries = new LinkedList<Double>();
        if (type == 2) {
            // 存储温度
            for (int e : datas) {
                // A stored 0 stays 0 rather than being converted, so an empty reading plots at
                // zero in either unit.
                if (0 == e) {
                    dataSeries.add((double) e);
                } else {
                    dataSeries.add(ConversionTool.returnTemX(e, tem_type));
                }
            }
        } else {
            for (int e : datas) {
                dataSeries.add((double) e);
            }
        }

        // The series has an empty title and takes the color chosen in setLablY.
        LineData lineData1 = new LineData("", dataSeries, color);

        lineData1.setDotStyle(XEnum.DotStyle.HIDE);

        chartData.add(lineData1);
    }

    private void chartLabels() {
        labels.clear();

        // Month mode labels day 1, the last day, and every multiple of 5 that falls more than 2
        // days before the end. For 31 days that gives 1, 5, 10, 15, 20, 25 and 31, with 30 left
        // blank. The other slots get empty strings so every day still has a category.
        if (showTYpe == 0) {

            for (int i = 1; i <= currntMonthDays; i++) {
                if (i == 1) {
                    labels.add(i + "");

                } else if (i == currntMonthDays) {
                    labels.add(i + "");
                } else if (i % 5 == 0 && currntMonthDays - i > 2) {
                    labels.add(i + "");
                } else {
                    labels.add("");
                }
            }

        } else {
            // Year mode labels all 12 months, 1 to 12.
            for (int i = 1; i <= 12; i++) {

                labels.add(i + "");
            }
        }
    }

    @Override
    public void render(Canvas canvas) {
        try {
            chart.render(canvas);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    @Override
    public List<XChart> bindChart() {
        // Gives ChartView the single chart this view draws.
        List<XChart> lst = new ArrayList<XChart>();

        lst.add(chart);
        return lst;
    }

    private void chartAnimation() {
        try {
            // Sets the data source to growing prefixes of chartData and requests a redraw for
            // each; with the one series built in chartDataSet this runs once.
            int count = chartData.size();

            for (int i = 0; i < count; i++) {

                LinkedList<LineData> animationData = new LinkedList<LineData>();

                for (int j = 0; j <= i; j++) {
                    animationData.add(chartData.get(j));
                }

                chart.setDataSource(animationData);

                //y轴上的标签变为可见
                if (i == count - 1) {
                    // The axis and its labels are made visible only with the last prefix.
                    chart.getDataAxis().show();
                    chart.getDataAxis().showAxisLabels();
                }
                // postInvalidate lets the redraw be queued from any thread.
                postInvalidate();
            }
        } catch (Exception e) {
            Thread.currentThread().interrupt();
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false consumes no touch, so the chart reacts to no gesture and the later
        // events of a gesture are not delivered here.
        return false;
    }

}
