/*
 * Draws one line series with the XCLCharts line chart for one of three kinds of readings chosen by
 * type; type 2 is temperature, shown in the unit stored in preferences. Callers first call
 * setLablY, which sets the axis range, series colour, title index and axis-label formatter. They
 * then call initData, which builds the category labels, turns the samples into a series,
 * configures the axes and hands the series to the chart. Drawing is passed to the chart in render,
 * and the view does not consume touches.
 */
package com.jallalio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.jallalio.R;
import com.jallalio.utils.ConversionTool;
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
import org.xclcharts.view.ChartView;

public class LineChartView extends ChartView {

	private String TAG = "LineChart02View";

	private String labelY;
	private double tem;
	private LineChart chart = new LineChart();

	private LinkedList<String> labels = new LinkedList<String>();
	private LinkedList<LineData> chartData = new LinkedList<LineData>();

	private int[] data = null;
	private int type, min = 0, max = 0, step = 0, color;

	private int[] colors = { Color.rgb(254, 245, 81), Color.rgb(55, 144, 254),
			Color.rgb(136, 205, 85) };

	private IFormatterTextCallBack labelIFormatterTextCallBack = null;

	private boolean tem_type;
	private Context mContext;

	private String[] strings;

	public LineChartView(Context context) {
		super(context);
		mContext = context;
		strings = context.getResources().getStringArray(R.array.tab_text_helps);
		initView();
	}

	public LineChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		strings = context.getResources().getStringArray(R.array.tab_text_helps);
		initView();
	}

	public LineChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		strings = context.getResources().getStringArray(R.array.tab_text_helps);
		initView();
	}

	private void initView() {

	}

	public void setLablY(int min, int max, int type) {

		this.min = min;
		this.max = max;
		// Integer division gives one tenth of the span: min 0 and max 100 give steps of 10, and a
		// span under 10 gives step 0.
		this.step = (max - min) / 10;
		this.type = type;
		// type indexes colors, so only 0, 1 or 2 work here; any other value throws
		// ArrayIndexOutOfBoundsException.
		color = colors[type];
		labelIFormatterTextCallBack = getlabelIFormatterTextCallBack();
	}

	private IFormatterTextCallBack getlabelIFormatterTextCallBack() {

		IFormatterTextCallBack iFormatterTextCallBack;

		if (type == 2) {
			tem_type = SharedPreferencesUtils.getInstance().getShowTemType();
			if (tem_type) {
				labelY = "℉";
				// Upper bound for the temperature axis labels: any converted value at or above it
				// is printed as an empty string.
				tem = ConversionTool.returnTem(111, tem_type);
			} else {
				labelY = "℃";
				tem = ConversionTool.returnTem(111, tem_type);
			}
			iFormatterTextCallBack = new IFormatterTextCallBack() {

				@Override
				public String textFormatter(String value) {

					// 将double后面的.0去掉
					Double degrees = Double.parseDouble(value);
					DecimalFormat df = new DecimalFormat("#" + labelY);
					// Each axis value is offset by 30 before conversion, so an axis value of 20 is
					// labelled with returnTem(50, tem_type) followed by the unit sign.
					degrees = ConversionTool.returnTem(degrees + 30, tem_type);
					String label = "";
					if (degrees < tem) {
						label = df.format(degrees).toString();
					}
					return label;

				}
			};

		} else {
			iFormatterTextCallBack = new IFormatterTextCallBack() {

				@Override
				public String textFormatter(String value) {

					// 将double后面的.0去掉
					Double number = Double.parseDouble(value);
					// Pattern "#" drops the fraction, so "40.0" becomes "40".
					DecimalFormat df = new DecimalFormat("#");
					String label = df.format(number).toString();
					return label;

				}

			};

		}
		return iFormatterTextCallBack;
	}

	/**
	 * The category labels follow the type passed here, while the series conversion, colour and
	 * title follow the type stored by setLablY.
	 */
	public void initData(int[] data, int type) {
		this.data = data;
		labels(type);
		chartDataSet();
		chartRender();
		this.chartAnimation();

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The chart range follows the view's size so the plot fills the whole view.
		super.onSizeChanged(w, h, oldw, oldh);
		// 图所占范围大小
		chart.setChartRange(w, h);
	}

	private void chartRender() {
		try {
			// 设置绘图区默认缩进px值,留置空间显示Axis,Axistitle....
			chart.setPadding(DensityUtil.dip2px(mContext, 50),
					DensityUtil.dip2px(mContext, 10),
					DensityUtil.dip2px(mContext, 10),
					DensityUtil.dip2px(mContext, 20));

			// The title is the entry of the tab_text_helps array at index type.
			String title = strings[type];

			// category轴数据
			chart.setCategories(labels);

			chart.getDataAxis().setAxisMax(max);
			chart.getDataAxis().setAxisSteps(step);
			chart.getDataAxis().setAxisMin(min);
			chart.getDataAxis().setAxisMin(0d);

			chart.getPlotGrid().hideHorizontalLines();
			chart.getDataAxis().getAxisPaint().setStrokeWidth(2);
			chart.getDataAxis().getTickMarksPaint().setStrokeWidth(2);
			chart.getDataAxis().showAxisLabels();
			chart.getCategoryAxis().hideTickMarks();
			// The formatter is the one built in setLablY and is still null if setLablY has not
			// run.
			chart.getDataAxis().setLabelFormatter(labelIFormatterTextCallBack);

			// 设置垂直于X轴的交叉线的可见性(总开关),隐藏十字线

			chart.setLineAxisIntersectVisible(false);

			chart.showDyLine();
			chart.disablePanMode();

			chart.setAxesClosed(false);
			chart.getClipExt().setExtRight(50);

			// 设置标题
			chart.setTitle(title);

			chart.setTitleAlign(XEnum.HorizontalAlign.RIGHT);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	private void chartDataSet() {
		// 设定数据源
		if (chart.getDataSource() != null)
			chart.getDataSource().clear();
		// chartData is emptied first, so each initData leaves exactly one series in it.
		chartData.clear();
		LinkedList<Double> dataSeries1 = new LinkedList<Double>();
		if (type == 2) {
			for (int dataS : data) {
				// Zero samples are plotted as 0 without conversion; every other temperature sample
				// goes through returnTemX with the unit read in setLablY.
				if (dataS == 0) {
					dataSeries1.add((double) dataS);
				} else {
					dataSeries1.add(ConversionTool.returnTemX(dataS, tem_type));
				}
			}
		} else {

			for (int dataS : data) {
				dataSeries1.add((double) dataS);
			}
		}
		LineData lineData1 = new LineData("", dataSeries1, color);

		lineData1.setDotStyle(XEnum.DotStyle.HIDE);
		chartData.add(lineData1);
	}

	private void labels(int type) {

		// Type 0 yields 30 categories for 0–29, labelled "00", "05", " 10", " 15", " 20" and " 25"
		// with blanks between them. Type 1 yields 30 categories for 30–59, labelled " 30", " 40"
		// and " 50". Any other type leaves the list empty.
		labels.clear();
		if (type == 0)
			for (int i = 0; i < 30; i++) {
				if (i % 5 == 0) {
					if (i == 0 || i == 5)
						labels.add("0" + i);
					else
						labels.add(" " + i);
				} else
					labels.add(" ");
			}
		if (type == 1)
			for (int i = 30; i < 60; i++) {
				if (i % 10 == 0) {
					labels.add(" " + i);
				} else
					labels.add(" ");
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
		// Hands the one chart this view draws to the ChartView base class.
		List<XChart> lst = new ArrayList<XChart>();
		lst.add(chart);
		return lst;
	}

	private void chartAnimation() {
		try {
			// Sets growing prefixes of chartData as the data source and posts a redraw after each.
			// chartData holds one series here, so a single pass sets it and shows the data axis.
			int count = chartData.size();
			for (int i = 0; i < count; i++) {
				LinkedList<LineData> animationData = new LinkedList<LineData>();
				for (int j = 0; j <= i; j++) {
					animationData.add(chartData.get(j));
				}
				chart.setDataSource(animationData);

				if (i == count - 1) {
					chart.getDataAxis().show();
					chart.getDataAxis().showAxisLabels();
				}

				postInvalidate();
			}

		} catch (Exception e) {
			Thread.currentThread().interrupt();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Returning false marks the touch as unhandled, so after ACTION_DOWN the rest of the
		// gesture is not delivered to this view.
		super.onTouchEvent(event);

		return false;
	}

}
