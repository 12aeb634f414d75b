package com.jallalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.view.View;

import com.jallalio.classes.DataNow;
import com.jallalio.entity.FlowerData;
import com.jallalio.entity.SyncData;
import com.jallalio.utils.DataUtils;
import com.jallalio.view.LineNowChartView;
import com.jallalio.view.LineShowChartView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.xclcharts.chart.LineChart;
import org.xclcharts.chart.LineData;
import org.xclcharts.view.ChartView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ChartViewsTest {

    /** The hour now, first waiting out the last seconds of an hour so the test stays in one. */
    static int steadyHour() throws InterruptedException {
        Calendar c = Calendar.getInstance();
        if (c.get(Calendar.MINUTE) == 59 && c.get(Calendar.SECOND) >= 55) {
            Thread.sleep((61 - c.get(Calendar.SECOND)) * 1000L);
        }
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    static DataNow live(int hour, int light, int tem) {
        DataNow now = new DataNow();
        now.setHour(hour);
        now.setLight(light);
        now.setTem(tem);
        return now;
    }

    static List<LineData> lines(ChartView view) {
        return ((LineChart) view.bindChart().get(0)).getDataSource();
    }

    /**
     * Takes the index of the line, then of the point on it.
     */
    static double point(List<LineData> lines, int line, int index) {
        return lines.get(line).getLinePoint().get(index);
    }

    @Test
    public void liveReadingDrawnAtItsHourOnTodaysChart() throws Exception {
        int hour = steadyHour();
        FlowerData fern = DataLayerTest.addPlant("Fern");
        Calendar c = Calendar.getInstance();
        // day() takes a zero-based day, like Calendar.MONTH, hence DAY_OF_MONTH - 1.
        SyncData today = DataLayerTest.day(fern, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH) - 1, 5);
        byte[] light = new byte[24];
        for (int i = 0; i < 24; i++) light[i] = (byte) (10 + i);
        today.setLight(light);
        DataUtils.getInstantce().saveSyncData(today);

        LineNowChartView chart = new LineNowChartView(RuntimeEnvironment.getApplication());
        // a reading before the day is loaded draws nothing
        chart.shouCurrnData(fern, live(hour, 77, 0));
        assertNull(lines(chart));
        chart.setshow(fern, 0);
        chart.shouCurrnData(fern, live(hour, 77, 0));
        List<LineData> lines = lines(chart);
        assertEquals(3, lines.size());
        // beside the day so far, a segment from the last stored hour (missing at midnight: 1) to the
        // live value, which alone has a dot
        double stored = hour == 0 ? 1 : 10 + hour - 1;
        // Slots 0 to hour hold the day so far, and slot hour + 1 holds the live reading, which
        // gives hour + 2 points.
        assertEquals(hour + 2, lines.get(1).getLinePoint().size());
        assertEquals(stored, point(lines, 1, hour), 0);
        assertEquals(77, point(lines, 1, hour + 1), 0);
        for (int i = 0; i < hour; i++) assertEquals(0, point(lines, 1, i), 0);
        for (int i = 0; i <= hour; i++) assertEquals(0, point(lines, 2, i), 0);
        assertEquals(77, point(lines, 2, hour + 1), 0);

        // a newer reading replaces the live segment; a live 0 is lifted off the baseline
        chart.shouCurrnData(fern, live(hour, 0, 0));
        assertEquals(3, lines(chart).size());
        assertEquals(1, point(lines(chart), 1, hour + 1), 0);

        // temperature: the live value is put on the chart's scale (raw 70 is 40)
        chart.setshow(fern, 2);
        chart.shouCurrnData(fern, live(hour, 0, 70));
        assertEquals(40, point(lines(chart), 1, hour + 1), 0);

        // a reading for an hour the stored day does not reach yet reloads the day and keeps the live segment
        chart.setshow(fern, 0);
        // The hour after the stored day forces a reload while the live segment stays.
        chart.shouCurrnData(fern, live(hour + 1, 77, 0));
        assertEquals(3, lines(chart).size());
        assertEquals(77, point(lines(chart), 2, hour + 2), 0);
    }

    @Test
    public void historyChartShowsAMonthByDayAndAYearByMonth() {
        FlowerData fern = DataLayerTest.addPlant("Fern");
        SyncData first = DataLayerTest.day(fern, 2026, 2, 0, 10);
        // day() puts the light into all three means, so the temperature is set on its own here.
        first.setMean_ambienttem(70);
        SyncData fourth = DataLayerTest.day(fern, 2026, 2, 3, 40);
        fourth.setMean_ambienttem(70);
        DataUtils.getInstantce().saveSyncData(first);
        DataUtils.getInstantce().saveSyncData(fourth);
        Context context = RuntimeEnvironment.getApplication();
        LineShowChartView light = new LineShowChartView(context);
        LineShowChartView tem = new LineShowChartView(context);
        light.setLablY(0, 100, 0, fern);
        tem.setLablY(0, 100, 2, fern);

        // March by day: one slot per day, labelled on the 1st, every 5th and the last
        light.showData(2026, 2, null, 0, 0);
        tem.showData(2026, 2, null, 2, 0);
        List<String> labelled = new ArrayList<String>();
        for (String label : ((LineChart) light.bindChart().get(0)).getCategories()) {
            if (!label.isEmpty()) labelled.add(label);
        }
        assertEquals(Arrays.asList("1", "5", "10", "15", "20", "25", "31"), labelled);
        List<LineData> lines = lines(light);
        assertEquals(1, lines.size());
        assertEquals(31, lines.get(0).getLinePoint().size());
        assertEquals(10, point(lines, 0, 0), 0);
        assertEquals(40, point(lines, 0, 3), 0);
        // Slots 1 and 2 are filled in between the readings, so only the slot after the last
        // reading is checked for 0.
        assertEquals(0, point(lines, 0, 4), 0);
        // temperatures on the chart's scale, days without readings left at 0
        assertEquals(40, point(lines(tem), 0, 0), 0);
        assertEquals(0, point(lines(tem), 0, 4), 0);

        // 2026 by month: months before March at the baseline, March the mean of its days
        light.showData(2026, 2, null, 0, 1);
        assertEquals(12, ((LineChart) light.bindChart().get(0)).getCategories().size());
        assertEquals(1, lines(light).size());
        // (10 + 40) / 2 = 25 for March. The days filled in between them average the same.
        assertEquals(Arrays.asList(1d, 1d, 25d, 0d), lines(light).get(0).getLinePoint().subList(0, 4));
    }
}
