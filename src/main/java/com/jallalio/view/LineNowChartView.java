/*
 * Plots a day of hourly readings of one kind (light, soil or temperature, chosen by type) with the
 * XCLCharts line chart and overlays the latest live reading. setshow sets the axis range and
 * formatter through setLablY, fetches a flower's stored hourly values through DataUtils and builds
 * the base series. shouCurrnData then adds a short line from the stored value at the current hour
 * to the live value, plus a dot series marking the live point. chartData keeps the base series at
 * index 0 and, once a live value is shown, the line and the dot at 1 and 2.
 */
package com.jallalio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.jallalio.R;
import com.jallalio.classes.DataNow;
import com.jallalio.entity.FlowerData;
import com.jallalio.utils.ConversionTool;
import com.jallalio.utils.DataUtils;
import com.jallalio.utils.SharedPreferencesUtils;
import com.jallalio.utils.SystemUtils;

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

public class LineNowChartView extends ChartView {

	private String TAG = "LineChart02View";

	private String labelY;
	private double tem;
	private LineChart chart = new LineChart();

	private LinkedList<String> labels = new LinkedList<String>();
	private LinkedList<LineData> chartData = new LinkedList<LineData>();

	private int[] data = null;
	private int type, min = 0, max = 0, step = 0, color;

	private int[] colors = { Color.rgb(218, 217, 81), Color.rgb(55, 144, 254),
			Color.rgb(136, 205, 85) };

	private IFormatterTextCallBack labelIFormatterTextCallBack = null;

	private boolean tem_type;
	private Context mContext;

	private String[] strings;

	public LineNowChartView(Context context) {
		super(context);
		mContext = context;
		strings = context.getResources().getStringArray(R.array.tab_text_helps);
		initView();
	}

	public LineNowChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		strings = context.getResources().getStringArray(R.array.tab_text_helps);
		initView();
	}

	public LineNowChartView(Context context, AttributeSet attrs, int defStyle) {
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
		this.step = (max - min) / 10;
		this.type = type;
		color = colors[type];
		labelIFormatterTextCallBack = getlabelIFormatterTextCallBack();
	}

	private IFormatterTextCallBack getlabelIFormatterTextCallBack() {

		IFormatterTextCallBack iFormatterTextCallBack;

		if (type == 2) {
			tem_type = SharedPreferencesUtils.getInstance().getShowTemType();
			if (tem_type) {
				labelY = "℉";
				// Temperature axis labels whose converted value reaches this bound are left empty.
				tem = ConversionTool.returnTem(131, tem_type);
			} else {
				labelY = "℃";
				tem = ConversionTool.returnTem(131, tem_type);
			}
			iFormatterTextCallBack = new IFormatterTextCallBack() {

				@Override
				public String textFormatter(String value) {

					// 将double后面的.0去掉
					Double degrees = Double.parseDouble(value);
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
			iFormatterTextCallBack = new IFormatterTextCallBack() {

				@Override
				public String textFormatter(String value) {

					// 将double后面的.0去掉
					Double number = Double.parseDouble(value);
					DecimalFormat df = new DecimalFormat("#");
					String label = df.format(number).toString();
					return label;

				}

			};

		}
		return iFormatterTextCallBack;
	}

	/**
	 * setLablY, or setshow, must run first so that type, colour and formatter are set before the
	 * series and axes are built.
	 */
	public void initData(int[] data) {
		this.data = data;
		labels();
		chartDataSet();
		chartRender();
		this.chartAnimation();

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The chart range tracks the view's size so the plot fills the whole view.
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

			String title = strings[type];

			// category轴数据
			chart.setCategories(labels);

			chart.getDataAxis().setAxisMax(max);
			chart.getDataAxis().setAxisSteps(step);
			chart.getDataAxis().setAxisMin(min);
			// The second call replaces the min set just before it, so the data axis starts at 0.
			chart.getDataAxis().setAxisMin(0d);

			chart.getPlotGrid().hideHorizontalLines();
			chart.getDataAxis().getAxisPaint().setStrokeWidth(2);
			chart.getDataAxis().getTickMarksPaint().setStrokeWidth(2);
			chart.getDataAxis().showAxisLabels();
			chart.getCategoryAxis().hideTickMarks();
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
		chartData.clear();
		LinkedList<Double> dataSeries1 = new LinkedList<Double>();
		if (type == 2) {
			for (int dataS : data) {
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
		// Inserted at the head so the base series stays at index 0 ahead of any live series.
		chartData.add(0, lineData1);
	}

	private void labels() {

		labels.clear();
		// Both branches make 25 categories, one for each hour 0–23 plus a trailing blank, so index
		// hour in a series lines up with that hour. The 24-hour branch labels "0", "2" … "22". The
		// other branch gives "AM", 1–11, "PM", 1–11, labelling the even numbers, so "PM" sits at
		// hour 12.
		if (SystemUtils.getTimeFormat(mContext)) {

			for (int i = 0; i < 24; i++) {
				if (i % 2 == 0)
					labels.add(String.valueOf(i));
				else
					labels.add("");

			}
			labels.add("");
		} else {
			labels.add("AM");
			for (int i = 1; i < 12; i++) {
				if (i % 2 == 0)
					labels.add(String.valueOf(i));
				else
					labels.add("");

			}
			labels.add("PM");
			for (int i = 1; i < 12; i++) {
				if (i % 2 == 0)
					labels.add(String.valueOf(i));
				else
					labels.add("");

			}
			labels.add("");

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
		List<XChart> lst = new ArrayList<XChart>();
		lst.add(chart);
		return lst;
	}

	/**
	 * Sets growing prefixes of chartData as the data source (1 series, then 2, then 3) and posts a
	 * redraw after each; the data axis is shown on the last pass.
	 */
	private void chartAnimation() {
		try {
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
		super.onTouchEvent(event);
		return false;
	}

	public void setshow(FlowerData currntFlowet, int type) {
		// Types other than 0–2 skip setLablY and keep the previous range, colour and formatter.
		switch (type) {
		case 0:
			setLablY(0, 100, 0);
			break;
		case 1:
			setLablY(0, 100, 1);
			break;
		case 2:
			setLablY(0, 100, 2);
			break;
		}

		// shouCurrnData reads this array at index hour, so it needs at least hour + 1 entries.
		int[] list = DataUtils.getInstantce().getSyncDataForType(currntFlowet,
				type);
		initData(list);
	}

	public void shouCurrnData(FlowerData currntFlowet, DataNow currndata) {

		LinkedList<Double> dataSeries1 = new LinkedList<Double>();
		LinkedList<Double> dataSeries2 = new LinkedList<Double>();
		int hour = currndata.getHour();

		double liveValue = 0;

		// Uses the type field stored by setLablY, not a parameter. A live zero becomes 1 for light
		// or soil and 50 for temperature.
		switch (type) {
		case 0:
			if (currndata.getLight() == 0)
				liveValue = 1;
			else
				liveValue = currndata.getLight();
			break;

		case 1:
			if (currndata.getSoli() == 0)
				liveValue = 1;
			else
				liveValue = currndata.getSoli();
			break;
		case 2:

			int liveTem = currndata.getTem();
			if (liveTem == 0)
				liveValue = 50;
			else
				liveValue = ConversionTool.returnTemX(liveTem, tem_type);
			break;
		}

		// 当前小时之前补0,只画出从当前小时到实时值的一段
		for (int i = 0; i < hour; i++) {
			dataSeries1.add(0d);
		}
		// A null data array counts as a stored zero, and stored zeros get the same 1 or 50
		// substitutes. For hour 5 the series is five zeros, the stored value at index 5 and the
		// live value at index 6, seven points in all.
		int stored = data == null ? 0 : data[hour];
		if (type == 2) {
			if (stored == 0)
				dataSeries1.add(50d);
			else
				dataSeries1.add(ConversionTool.returnTemX(stored, tem_type));
		} else {
			if (stored == 0)
				dataSeries1.add(1d);
			else
				dataSeries1.add((double) stored);
		}
		dataSeries1.add(liveValue);

		LineData lineData1 = new LineData("", dataSeries1, color);
		lineData1.setDotStyle(XEnum.DotStyle.HIDE);
		// The dot series has the same length and is zero everywhere except the live value in its
		// last slot, index hour + 1.
		for (int i = 0; i < dataSeries1.size() - 1; i++) {
			dataSeries2.add(0d);
		}
		dataSeries2.add(liveValue);
		LineData lineData2 = new LineData("", dataSeries2, color);
		lineData2.setDotStyle(XEnum.DotStyle.DOT);
		// Nothing is added or redrawn until initData has put the base series into chartData.
		if (chartData != null && chartData.size() != 0) {
			// A size of 3 means a previous live line and dot are present; removing the last two
			// leaves only the base series before the new pair goes in.
			if (chartData.size() == 3) {
				chartData.remove(chartData.size() - 1);
				chartData.remove(chartData.size() - 1);
			}
			chartData.add(1, lineData1);
			chartData.add(2, lineData2);

			LineData oldData = chartData.get(0);
			List<Double> doubles = oldData.getLinePoint();

			if (hour > 0) {
				// If the stored series has no value at this hour, setshow reloads it, which
				// rebuilds chartData with only the base series, so the live line and dot are
				// added again after it.
				Double basePoint = doubles.get(hour);
				// The Double is unboxed for this comparison.
				if (basePoint == 0) {
					setshow(currntFlowet, type);
					chartData.add(1, lineData1);
					chartData.add(2, lineData2);
				}
			}
			chartAnimation();
		}

	}

}
