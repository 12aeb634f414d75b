package com.jallalio;

import static com.jallalio.BluetoothTest.MAC;
import static com.jallalio.BluetoothTest.importCatalog;
import static com.jallalio.BluetoothTest.today;
import static com.jallalio.BluetoothTest.waitFor;
import static com.jallalio.ChartViewsTest.lines;
import static com.jallalio.ChartViewsTest.point;
import static com.jallalio.MainScreenTest.addPlant;
import static com.jallalio.MainScreenTest.cell;
import static com.jallalio.MainScreenTest.cells;
import static com.jallalio.PlantScreensTest.back;
import static com.jallalio.PlantScreensTest.drag;
import static com.jallalio.PlantScreensTest.open;
import static com.jallalio.PlantScreensTest.output;
import static com.jallalio.PlantScreensTest.picture;
import static com.jallalio.PlantScreensTest.relay;
import static com.jallalio.PlantScreensTest.request;
import static com.jallalio.PlantScreensTest.rows;
import static com.jallalio.PlantScreensTest.textOf;
import static com.jallalio.StartAndAccountTest.click;
import static com.jallalio.StartAndAccountTest.idleUntil;
import static com.jallalio.StartAndAccountTest.logIn;
import static com.jallalio.StartAndAccountTest.post;
import static com.jallalio.StartAndAccountTest.register;
import static com.jallalio.StartAndAccountTest.text;
import static com.jallalio.StartAndAccountTest.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.desmond.squarecamera.CameraActivity;
import com.jallalio.activity.BigImageListActivity;
import com.jallalio.activity.DataActivity;
import com.jallalio.activity.DetailActivity;
import com.jallalio.activity.MainActivity;
import com.jallalio.activity.ReminderAcitivity;
import com.jallalio.activity.ShowImageListActivity;
import com.jallalio.activity.UserSetActivity;
import com.jallalio.application.FMApplication;
import com.jallalio.classes.CountryRegion;
import com.jallalio.entity.FlowerData;
import com.jallalio.entity.Reminder;
import com.jallalio.entity.SyncData;
import com.jallalio.entity.User;
import com.jallalio.host.StandInSensor;
import com.jallalio.service.BleService;
import com.jallalio.service.NetService;
import com.jallalio.utils.BleAdapterUtils;
import com.jallalio.utils.BleDataleTool;
import com.jallalio.utils.DataUtils;
import com.jallalio.utils.FileUtils;
import com.jallalio.utils.XmlUtils;
import com.jallalio.view.AddAddressPopWindow;
import com.jallalio.view.TimePopWindow;
import com.jallalio.view.wheel.WheelView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.simple.eventbus.EventBus;
import org.xclcharts.chart.LineChart;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

/**
 * A plant's detail page and the pages it opens (history, reminders, album, camera, share), and
 * the profile opened from the user page. The server and sensor stand-ins answer where a job
 * reaches them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class DetailProfileTest {

    /**
     * Gives each test a fresh folder, deleted afterwards, that the file storage writes into.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Default zone from before noon() changed it, put back in tearDown so later tests see the
     * usual default.
     */
    private TimeZone zone;
    private File oss;
    /**
     * Null unless a test creates the service, hence the checks in tearDown.
     */
    private ServiceController<BleService> ble;
    private ServiceController<NetService> net;

    @Before
    public void setUp() throws Exception {
        // The server starts before each test, but down() stops it only once, after the whole
        // class.
        StartAndAccountTest.serverUp();
        zone = BluetoothTest.noon();
        oss = tmp.newFolder("oss");
        System.setProperty("oss.root", oss.getPath());
        Application app = RuntimeEnvironment.getApplication();
        // The LE feature and the enabled adapter are set first, so that init sees a usable
        // adapter.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BleAdapterUtils.init(app);
    }

    @After
    public void tearDown() {
        if (ble != null) {
            ble.destroy();
        }
        if (net != null) {
            net.destroy();
        }
        // Cleared so that later tests do not write into the deleted temporary folder.
        System.clearProperty("oss.root");
        TimeZone.setDefault(zone);
    }

    @AfterClass
    public static void down() {
        StartAndAccountTest.serverDown();
    }

    /**
     * A plant of the user's garden (Peace Lily) as the garden sync stores one the server keeps.
     */
    static FlowerData plant(String access, String serverId) {
        // The current user's password field carries the access string.
        User user = new User();
        user.setPassword(access);
        FMApplication.setCurrn_user(user);
        FlowerData fern = new FlowerData();
        fern.setName("Fern");
        fern.setUser_id(access);
        fern.setPlant_key(3);
        fern.setAlarm_set("1-1-1-1");
        fern.setWarmday(7);
        // The server id is set before the insert, so readings and reminders for this plant use it,
        // not the "Local" form.
        fern.setMy_plant_id(serverId);
        fern.setId(DataUtils.getInstantce().addFlowerData(fern));
        return fern;
    }

    /**
     * The detail page as the garden opens it.
     */
    static DetailActivity detail(FlowerData plant) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("currntPlant", plant);
        // relay(intent) is handed to the activity, which setup() then takes through create, start
        // and resume.
        return Robolectric.buildActivity(DetailActivity.class, relay(intent)).setup().get();
    }

    /**
     * Opens the screen of the given class that the app started last, as the system starts it.
     */
    static <T extends Activity> T started(Class<T> type) {
        // Started intents are taken in order and those of other classes are skipped. If none
        // matches, getNextStartedActivity returns null and the loop fails with a
        // NullPointerException.
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!type.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(type, relay(intent)).setup().get();
    }

    static int dayNo(LocalDate date) {
        // LocalDate counts months and days from 1 while the day number wants them from 0: 5 March
        // becomes month 2, day 4.
        return BleDataleTool.DateToF2KDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth() - 1);
    }

    /**
     * What the history page shows on its light chart.
     */
    static List<Double> light(DataActivity data) {
        return lines(data.chart1).get(0).getLinePoint();
    }

    /**
     * Down at x 150, moves to half and then the full distance, and up at the end. The speed is dx
     * over millis: 200 px in 100 ms is 2000 px/s, and a positive dx turns back in time.
     */
    static void swipe(View view, int dx, long millis) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, 40, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + millis / 2, MotionEvent.ACTION_MOVE, 150 + dx / 2, 40, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + millis, MotionEvent.ACTION_MOVE, 150 + dx, 40, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + millis, MotionEvent.ACTION_UP, 150 + dx, 40, 0));
    }

    static void loaded(DataActivity data) throws Exception {
        // Done once the loading dialog is gone or hidden.
        idleUntil(() -> data.loadDialog == null || !data.loadDialog.isShowing());
    }

    /**
     * The rows of a list as its adapter binds them: the texts of each row, joined.
     */
    static List<String> rowsOf(RecyclerView list, int... ids) {
        // Each row is bound into a new holder instead of being taken from the screen, so rows out
        // of view count too. A list without an adapter yields no rows.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        List<String> rows = new ArrayList<String>();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            StringBuilder texts = new StringBuilder();
            for (int id : ids) {
                // The texts of the given views, in the order of ids, joined with " | ".
                texts.append(texts.length() == 0 ? "" : " | ").append(((TextView) row.itemView.findViewById(id)).getText());
            }
            rows.add(texts.toString());
        }
        return rows;
    }

    static List<String> reminders(ReminderAcitivity screen) {
        return rowsOf(screen.mListView, R.id.tv_name, R.id.tv_times, R.id.tv_msg);
    }

    static String date(int dayNo) {
        int[] d = BleDataleTool.HmF2KDateToDate(dayNo);
        // The day number splits into year, zero-based month and zero-based day, so month and day
        // get +1 for display.
        return String.format(text(R.string.time_alarm_title), d[0], d[1] + 1, d[2] + 1);
    }

    /**
     * The photo of an album cell in view (a blank picture until the grid is laid out).
     */
    static ImageView albumCell(ShowImageListActivity album, int position) {
        RecyclerView.ViewHolder cell = album.mListView.findViewHolderForAdapterPosition(position);
        // The holder is null until the grid is laid out. A blank view is then returned so that
        // waitFor keeps polling instead of failing.
        return cell == null ? new ImageView(album) : (ImageView) cell.itemView.findViewById(R.id.image_cell_image);
    }

    static void tap(View view) {
        view.performClick();
        // Runs the work the click posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void detailShowsTheScoreTodaysChartAndALiveValueFromTheSensor() throws Exception {
        importCatalog();
        String access = register("dee@example.com");
        // Aloe Vera: 13 to 27 degrees, 6 to 12 hours of light at 80 or more, soil 0 to 20
        addPlant(access, "Fern", MAC);
        int today = today();
        int hour = BluetoothTest.hour();
        StandInSensor sensor = new StandInSensor(MAC, "watcher-0001", 0);
        for (int h = 0; h < 24; h++) {
            // Yesterday has 22 degrees and soil 30, which is 10 over the range. Light is 90 for
            // hours 0 to 7 and 10 after, so 8 bright hours, inside 6 to 12.
            sensor.reading(today - 1, h, 22, 30, h < 8 ? 90 : 10);
            if (h <= hour) {
                // Today is filled only up to the current hour, at 20 degrees with soil 40, and
                // light h + 1 so each hour is distinct.
                sensor.reading(today, h, 20, 40, h + 1);
            }
        }
        ble = Robolectric.buildService(BleService.class).create();
        // The service exists and is set on the application before log-in, so the app can reach the
        // sensor.
        FMApplication.service = ble.get();
        final MainActivity main = logIn("dee@example.com");
        // Waits for the sensor sync to fill in the garden's first cell.
        idleUntil(() -> "Fern".equals(cells(main).get(0)));
        cell(main, 0).performClick();
        final DetailActivity detail = started(DetailActivity.class);
        assertEquals("Fern", textOf(detail, R.id.topTv));

        // the sensor connects and syncs: yesterday scores 14 (temperature) + 13 (light) + 6 (soil
        // 10 over), and the ring counts down from 100 to 60 + 33
        waitFor(() -> detail.data_show.getProgress() == 93);
        assertEquals(R.drawable.garden_img_sensor_small_lemon, shadowOf(detail.iv_ble.getBackground()).getCreatedFromResId());
        // today's light by the hour, then a segment to the live value the sensor sends
        waitFor(() -> lines(detail.lineNowChartView1).size() == 3);
        // (a point stands at the end of its hour)
        assertEquals(hour, point(lines(detail.lineNowChartView1), 0, hour), 0);
        assertEquals(hour + 1, point(lines(detail.lineNowChartView1), 1, hour + 1), 0);
        // the tabs switch the chart and its highlight
        click(detail, R.id.tag_layout3);
        // The chosen tab turns white while the others stay blue.
        assertEquals(0xFFFFFFFF, detail.text3.getCurrentTextColor());
        assertEquals(0xFF1976D2, detail.text1.getCurrentTextColor());
        // This tab charts the 40 given to every hour today, so slot 1 holds hour 0's 40.
        assertEquals(40, point(lines(detail.lineNowChartView1), 0, 1), 0);
    }

    @Test
    public void historyShowsAMonthAndAYearMovesBySwipeAndDownloadsTheMissingDays() throws Exception {
        importCatalog();
        String access = register("hal@example.com");
        // An empty sensor address; the returned value is the plant's server id.
        String id = addPlant(access, "Fern", "");
        LocalDate now = LocalDate.now();
        LocalDate first = now.withDayOfMonth(1);
        LocalDate before = first.minusMonths(1);
        // the server keeps every day since the 1st of last month, light 20 + the day of the month
        JSONArray days = new JSONArray();
        for (LocalDate d = before; !d.isAfter(now); d = d.plusDays(1)) {
            // Each day sends 24 samples, humidity 40 and temperature 70 beside the light.
            days.put(new JSONObject().put("my_plant_id", id).put("k_date", dayNo(d)).put("counts", 24)
                    .put("my_plant_light", 20 + d.getDayOfMonth()).put("my_plant_humidity", 40).put("my_plant_temperature_c", 70));
        }
        post("/update_my_plant_data", "access", access, "my_all_plant_data", days.toString());
        FlowerData fern = plant(access, id);
        // the page was last opened on the 1st, and fetched that day
        SyncData firstDay = DataLayerTest.day(fern, now.getYear(), now.getMonthValue() - 1, 0, 21);
        firstDay.setUser_id(access);
        // Stored under the access as user id, so the app finds it for this user.
        DataUtils.getInstantce().saveSyncData(firstDay);
        DataUtils.getInstantce().saveDownloadTool(fern, dayNo(first), dayNo(first));

        // History is opened from the detail screen's button, not built directly.
        click(detail(fern), R.id.show_data);
        DataActivity data = started(DataActivity.class);
        assertEquals(String.format(text(R.string.data_month), now.getMonthValue()), textOf(data, R.id.data_month));
        assertEquals(String.format(text(R.string.data_year), now.getYear()), textOf(data, R.id.data_year));
        loaded(data);
        // Every day up to today shows 20 plus the day of the month, the 2nd onward coming from the
        // server.
        for (int d = 1; d <= now.getDayOfMonth(); d++) {
            assertEquals("day " + d, 20 + d, light(data).get(d - 1), 0);
        }

        // back a month, forward again, and no further than now
        swipe(data.dataLayout, 200, 100);
        assertEquals(String.format(text(R.string.data_month), before.getMonthValue()), textOf(data, R.id.data_month));
        loaded(data);
        assertEquals(before.lengthOfMonth(), light(data).size());
        for (int d = 1; d <= before.lengthOfMonth(); d++) {
            assertEquals("day " + d, 20 + d, light(data).get(d - 1), 0);
        }
        swipe(data.dataLayout, -200, 100);
        // The second swipe would go past now, so it is ignored and the month stays the current
        // one.
        swipe(data.dataLayout, -200, 100);
        assertEquals(String.format(text(R.string.data_month), now.getMonthValue()), textOf(data, R.id.data_month));

        // the year, by month
        click(data, R.id.data_year);
        loaded(data);
        assertEquals(12, ((LineChart) data.chart1.bindChart().get(0)).getCategories().size());
        // Every day's light is above 20, so this month's mean is too.
        assertTrue(light(data).get(now.getMonthValue() - 1) > 20);
    }

    @Test
    public void remindersListThePlantsOwnAndThoseFetchedFromTheServer() throws Exception {
        importCatalog();
        String access = register("rio@example.com");
        String id = addPlant(access, "Fern", "");
        // The day before today's number, the day the server's reminder is set on.
        int yesterday = today() - 1;
        // another phone sent yesterday's reminder: too much light
        post("/update_alarm_info", "access", access, "alarm_arr", new JSONArray().put(new JSONObject()
                .put("flower_Id", id).put("data", yesterday).put("type", "2").put("msgtype", "1")).toString());
        FlowerData fern = plant(access, id);
        DetailActivity detail = detail(fern);
        click(detail, R.id.agency_matters);
        ReminderAcitivity list = open(detail, ReminderAcitivity.class, 6);
        assertEquals(text(R.string.title_reminder), textOf(list, R.id.topTv));
        // none kept here: the last two days are asked of the server; a day without any is no error
        String light = text(R.string.light_reminder) + " | " + date(yesterday) + " | Too much light.";
        // The row is the reminder's title, its date and its message, fetched from the server.
        idleUntil(() -> reminders(list).equals(Arrays.asList(light)));
        assertNull(toast());

        // the sensor raises one (too dry); the badge counts it until the list is opened
        Reminder dry = DataLayerTest.reminder(fern, yesterday, 4);
        dry.setUser_id(access);
        DataUtils.getInstantce().SaveReminder(dry);
        // Posting the plant under "update_reminder_show" makes the detail screen recount the
        // reminders for its badge.
        EventBus.getDefault().post(fern, "update_reminder_show");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", detail.badge.getText().toString());
        assertEquals(View.VISIBLE, detail.badge.getVisibility());
        click(detail, R.id.agency_matters);
        // Opening the list hides the badge again.
        assertEquals(View.GONE, detail.badge.getVisibility());
        ReminderAcitivity again = open(detail, ReminderAcitivity.class, 6);
        // The fetched light reminder comes first, then the soil one stored locally.
        assertEquals(Arrays.asList(light, text(R.string.soli_reminder) + " | " + date(yesterday) + " | The soil is too dry."),
                reminders(again));
    }

    /**
     * A list closed before the server answers takes the answer all the same.
     */
    @Test
    public void reminderListClosedBeforeTheServerAnswers() throws Exception {
        String access = register("ray@example.com");
        String id = addPlant(access, "Fern", "");
        post("/update_alarm_info", "access", access, "alarm_arr", new JSONArray().put(new JSONObject()
                .put("flower_Id", id).put("data", today() - 1).put("type", "2").put("msgtype", "1")).toString());
        FlowerData fern = plant(access, id);
        // The screen is taken through its whole life, down to destroy, before the fetch below.
        ReminderAcitivity list = Robolectric.buildActivity(ReminderAcitivity.class, relay(new Intent().putExtra("currntPlant", fern)))
                .setup().pause().stop().destroy().get();
        // (the stand-in answers the screen's own fetch at once; this one is answered once it is gone)
        list.list = null;
        // The fetch started after destroy still stores its answer in list, which was set to null
        // just before.
        list.presenter.getReminderList(fern, today() - 1);
        idleUntil(() -> list.list != null);
    }

    @Test
    public void albumListsOpensAndDeletesThePlantsPhotos() throws Exception {
        importCatalog();
        FlowerData fern = PlantScreensTest.plant(3, null);
        // The plant's photo folder holds three green PNGs.
        File folder = new File(FileUtils.getInstance().createHmPlant(fern.getMy_plant_id()));
        for (int i = 0; i < 3; i++) {
            picture(new File(folder, "photo" + i + ".png"), 0xFF43A047);
        }
        click(detail(fern), R.id.show_image);
        final ShowImageListActivity album = started(ShowImageListActivity.class);
        assertEquals(3, album.mListView.getAdapter().getItemCount());
        // (the grid's thumbnails, resized, keep no pixels here: what is checked is that they load)
        waitFor(() -> albumCell(album, 2).getDrawable() instanceof BitmapDrawable);

        // the photo tapped opens full screen, the others a swipe away
        tap(albumCell(album, 2));
        final BigImageListActivity big = started(BigImageListActivity.class);
        // The viewer opens at the index tapped, with all three photos in its pager.
        assertEquals(2, big.pager.getCurrentItem());
        assertEquals(3, big.pager.getAdapter().getCount());
        assertTrue(big.paths.get(2).endsWith("photo2.png"));
        // Waits for the full-size photo to load.
        waitFor(() -> page(big.pager).getDrawable() instanceof BitmapDrawable);

        // delete: nothing selected is said; then the first and the last go
        click(album, R.id.rightButton);
        assertEquals(View.VISIBLE, album.layout_bottom.getVisibility());
        click(album, R.id.button3);
        // Deleting with nothing selected shows this message.
        assertEquals(text(R.string.error_help_05), toast());
        tap(albumCell(album, 0));
        tap(albumCell(album, 2));
        click(album, R.id.button3);
        waitFor(() -> album.mListView.getAdapter().getItemCount() == 1);
        // Only the middle photo is left, on disk as well, and the bottom bar closes.
        assertEquals(Arrays.asList("photo1.png"), Arrays.asList(folder.list()));
        assertEquals(View.GONE, album.layout_bottom.getVisibility());

        // select all, then delete the rest
        click(album, R.id.rightButton);
        // Selecting all in a second round takes the last photo too.
        click(album, R.id.select_all_cb);
        click(album, R.id.button3);
        waitFor(() -> album.mListView.getAdapter().getItemCount() == 0);
        assertEquals(0, folder.list().length);
        // With the album empty, the top button is hidden.
        assertEquals(View.GONE, album.rightbutton.getVisibility());
    }

    /**
     * The viewer's page in view.
     */
    static ImageView page(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page in view is the child whose left edge matches the pager's scroll; children
            // of width 0 are not laid out yet.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX() && pager.getChildAt(i).getWidth() > 0) {
                return (ImageView) pager.getChildAt(i);
            }
        }
        // A blank view lets waitFor keep polling until a page is laid out.
        return new ImageView(pager.getContext());
    }

    @Test
    public void photoTakenWithTheCameraLandsInTheAlbum() throws Exception {
        importCatalog();
        FlowerData fern = PlantScreensTest.plant(3, null);
        DetailActivity detail = detail(fern);
        click(detail, R.id.detail_phone);
        CameraActivity camera = open(detail, CameraActivity.class, 5001);
        // Going back delivers the camera's result to the detail screen.
        back(camera, detail);
        File shot = new File(shadowOf(camera).getResultIntent().getData().getPath());
        File[] album = FileUtils.getInstance().getHmPlantFiles(fern);
        // The shot is copied into the plant's album byte for byte, as its only file.
        assertEquals(1, album.length);
        assertArrayEquals(Files.readAllBytes(shot.toPath()), Files.readAllBytes(album[0].toPath()));
    }

    @Test
    public void shareHandsThePlantsTitleAndTextOn() throws Exception {
        importCatalog();
        DetailActivity detail = detail(PlantScreensTest.plant(3, null));
        click(detail, R.id.rightButton);
        // The started intent carries the send intent in EXTRA_INTENT, as a chooser does.
        Intent send = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(String.format(text(R.string.detail_show_title), "Fern"), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(text(R.string.detail_show_msg), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void profileIsSetSavedAndUploaded() throws Exception {
        // The service is created before log-in and destroyed in tearDown.
        net = Robolectric.buildService(NetService.class).create();
        final String access = register("pia@example.com");
        MainActivity main = logIn("pia@example.com");
        // the upload credentials log-in fetches beside the profile
        idleUntil(() -> DataUtils.getInstantce().getToken() != null);
        MainScreenTest.menu(main, R.id.tv_myfriend);
        click(main, R.id.user_updata_set);
        UserSetActivity profile = open(main, UserSetActivity.class, 7);
        // The profile opens with the stored height, weight and birthday.
        assertEquals("180cm 65kg 1990/01/01", textOf(profile, R.id.user_heigth) + " " + textOf(profile, R.id.user_weight)
                + " " + textOf(profile, R.id.user_brith));

        // an avatar taken with the camera and cropped
        click(profile, R.id.circleImageView1);
        // The avatar dialog's take-photo button opens the camera.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_take_photo).performClick();
        CameraActivity camera = open(profile, CameraActivity.class, 5001);
        back(camera, profile);
        // After the camera comes the crop request, whose output is filled with a green picture
        // before the result comes back.
        Intent crop = request(profile, 5004);
        output(crop, 0xFF558B2F);
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, null);
        // The cropped file's path, checked at the end against the uploaded copy.
        String avatar = profile.picPath;

        // France, then its second region
        click(profile, R.id.layout_address);
        View address = profile.popWindow2.getContentView();
        // Country 1 is France. A drag of -1 reaches it, and a second -1 on the region wheel
        // reaches region 1, which is saved as 1 1.
        drag((WheelView) address.findViewById(R.id.pop_number_wheel), -1);
        address.findViewById(R.id.pop_sure).performClick();
        drag((WheelView) address.findViewById(R.id.pop_number_wheel), -1);
        address.findViewById(R.id.pop_sure).performClick();
        assertEquals("France  Provence-Alpes-Cote d'Azur", textOf(profile, R.id.user_address));
        // the first sex, 182 cm, 60 kg
        pick(profile, R.id.layout_sex, 1);
        // opened again, the sex picker stands on the sex chosen
        pick(profile, R.id.layout_sex, 0);
        // A drag of -2 rows moves the height from 180 to 182, and the drag of 5 below moves the
        // weight from 65 to 60.
        pick(profile, R.id.layout_heigth, -2);
        pick(profile, R.id.layout_weight, 5);
        assertEquals("Male 182cm 60kg", textOf(profile, R.id.user_sex) + " " + textOf(profile, R.id.user_heigth)
                + " " + textOf(profile, R.id.user_weight));
        // born 5 March 1985: month, day and year wheels
        click(profile, R.id.layout_brith);
        View birthday = profile.popWindow3.getContentView();
        // The month drag of -2 goes from January to March and the day drag of -4 from 1 to 5. The
        // year drag of 5 goes from 1990 to 1985.
        drag((WheelView) birthday.findViewById(R.id.wheel1), -2);
        drag((WheelView) birthday.findViewById(R.id.wheel2), -4);
        drag((WheelView) birthday.findViewById(R.id.wheel3), 5);
        birthday.findViewById(R.id.pop_sure).performClick();
        assertEquals("1985/03/05", textOf(profile, R.id.user_brith));

        // Saving ends the screen with RESULT_OK and stores the choices locally.
        click(profile, R.id.rightButton);
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());
        User saved = DataUtils.getInstantce().getUserInfoForEmail("pia@example.com");
        // The locally stored sex is true for the "Male" shown.
        assertEquals("1 1 true 182.0 60.0", saved.getCountryid() + " " + saved.getCityid() + " " + saved.getSex() + " "
                + saved.getHeight() + " " + saved.getWeight());
        // uploaded with the avatar, which the file storage now keeps
        idleUntil(() -> post("/user_info", "access", access).optString("user_pic_url").startsWith("http"));
        JSONObject sent = post("/user_info", "access", access);
        // The upload sends the birthday as yyyymmdd, and gender 0 where the stored sex is true.
        assertEquals("19850305 1 1 0 182.0 60.0", sent.getString("user_birthday") + " " + sent.getString("user_country_code")
                + " " + sent.getString("user_state_code") + " " + sent.getInt("user_gender") + " "
                + sent.getDouble("user_height") + " " + sent.getDouble("user_weight"));
        String url = sent.getString("user_pic_url");
        // The stored file is named by the last path segment of the URL and matches the cropped
        // avatar.
        assertArrayEquals(Files.readAllBytes(new File(avatar).toPath()),
                Files.readAllBytes(new File(oss, "my-plant-pic/" + url.substring(url.lastIndexOf('/') + 1)).toPath()));
    }

    /**
     * Opens a one-wheel picker of the profile, turns it by whole rows and confirms.
     */
    static void pick(UserSetActivity profile, int row, int rows) {
        click(profile, row);
        View picker = profile.popWindow1.getContentView();
        drag((WheelView) picker.findViewById(R.id.pop_number_wheel), rows);
        picker.findViewById(R.id.pop_sure).performClick();
        // Confirming closes the picker and clears the field, so the next pick opens a new one.
        assertNull(profile.popWindow1);
    }

    /**
     * The score of a day out of 40: temperature 14, light 13 and soil 13 points, each full inside
     * the species' range and less outside it. Peace Lily: 18 to 27 degrees (alarms at 10 and 32),
     * 4 to 10 hours at light 20 or more, soil 60 to 80.
     */
    @Test
    public void healthScoreRules() throws Exception {
        importCatalog();
        DetailActivity detail = detail(PlantScreensTest.plant(3, null));
        int[][] cases = {
                // degrees, bright hours, soil, score
                {22, 6, 70, 40},
                {15, 6, 70, 35}, {10, 6, 70, 26}, {30, 6, 70, 35}, {32, 6, 70, 26},
                {22, 2, 70, 33}, {22, 15, 70, 33}, {22, 24, 70, 27},
                {22, 6, 50, 33}, {22, 6, 95, 30}, {22, 6, 40, 27},
        };
        for (int[] c : cases) {
            SyncData day = new SyncData();
            // Temperature is stored as degrees + 50, so 22 is 72. In the case {15, 6, 70, 35}, 15
            // is 3 below 18, and temperature gives 9 instead of 14: 9 + 13 + 13 = 35.
            day.setMean_ambienttem(c[0] + 50);
            // Hourly light bytes built by BluetoothTest.hours with the case's number of bright
            // hours.
            day.setLight(BluetoothTest.hours(30, c[1]));
            day.setMean_solimois(c[2]);
            assertEquals(Arrays.toString(c), c[3], detail.getNumberFor(day));
        }
    }

    /** A perfect day stops the ring at 100 instead of counting on past it. */
    @Test
    public void perfectScoreStaysAt100() throws Exception {
        importCatalog();
        FlowerData plant = PlantScreensTest.plant(3, MAC);
        SyncData day = new SyncData();
        day.setUser_id(plant.getUser_id());
        day.setFlower_Id(plant.getMy_plant_id());
        day.setData(DataLayerTest.today() - 1);
        // 72 is 22 degrees, with 6 bright hours and soil 70, all inside Peace Lily's ranges: a
        // full 40.
        day.setMean_ambienttem(72);
        day.setLight(BluetoothTest.hours(30, 6));
        day.setMean_solimois(70);
        DataUtils.getInstantce().saveSyncData(day);
        DetailActivity detail = detail(plant);
        // Idles the main thread in real time for 1.6 s so that the ring's timed count can reach
        // its end.
        for (long end = System.currentTimeMillis() + 1600; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(100, detail.data_show.getProgress());
    }

    /**
     * A swipe turns the period only when it is longer than a quarter of the screen and faster
     * than 200 px/s; the history starts in 2013 and ends now.
     */
    @Test
    public void historySwipesNeedLengthAndSpeedAndStayBetween2013AndNow() throws Exception {
        importCatalog();
        FlowerData fern = PlantScreensTest.plant(3, null);
        // Without a server id the history page has nothing to download.
        fern.setMy_plant_id(null);
        DataActivity data = Robolectric.buildActivity(DataActivity.class, relay(new Intent(RuntimeEnvironment.getApplication(),
                DataActivity.class).putExtra("currntPlant", fern))).setup().get();
        LocalDate now = LocalDate.now();
        // The quarter-screen swipe threshold.
        int quarter = data.scroolwidth;
        // The first swipe is one px too short and the second too slow, at 20 s. The third would go
        // past now. None of them turns the period.
        swipe(data.dataLayout, quarter - 1, 20);
        swipe(data.dataLayout, quarter * 3, 20000);
        swipe(data.dataLayout, -quarter * 3, 20);
        // The month is zero-based, so this is still the current month.
        assertEquals(now.getMonthValue() - 1 + " " + now.getYear(), data.month + " " + data.year);
        // a tap after a turn turns nothing more
        swipe(data.dataLayout, quarter * 3, 20);
        long t = SystemClock.uptimeMillis();
        data.dataLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, 40, 0));
        data.dataLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 150, 40, 0));
        LocalDate before = now.minusMonths(1);
        assertEquals(before.getMonthValue() - 1 + " " + before.getYear(), data.month + " " + data.year);
        // Back to the current month before switching to years.
        swipe(data.dataLayout, -quarter * 3, 20);

        click(data, R.id.data_year);
        // More swipes than there are years since 2013, to show that the history stops there.
        for (int year = now.getYear(); year >= 2012; year--) {
            swipe(data.dataLayout, quarter * 3, 20);
        }
        assertEquals(String.format(text(R.string.data_year), 2013), textOf(data, R.id.data_year));
        // A past year's months run to the last, December, index 11.
        assertEquals(11, data.month);
        for (int year = 2013; year < now.getYear(); year++) {
            swipe(data.dataLayout, -quarter * 3, 20);
        }
        // back in this year, the months end at this one
        assertEquals(now.getMonthValue() - 1 + " " + now.getYear(), data.month + " " + data.year);
    }

    /**
     * Each type of reminder shows its own title, icon and message; a failed fetch other than "no
     * reminders" is said.
     */
    @Test
    public void reminderRowsByTypeAndFetchErrors() throws Exception {
        FlowerData fern = PlantScreensTest.plant(3, null);
        // type, message, days ago (one reminder a type a day)
        int[][] kinds = {{1, 0, 2}, {3, 0, 2}, {3, 3, 1}, {4, 1, 1}};
        for (int[] kind : kinds) {
            Reminder reminder = DataLayerTest.reminder(fern, today() - kind[2], kind[0]);
            // Message 0 and 3 tell cold from hot for type 3 below.
            reminder.setMsgtype(kind[1]);
            DataUtils.getInstantce().SaveReminder(reminder);
        }
        ReminderAcitivity list = Robolectric.buildActivity(ReminderAcitivity.class,
                relay(new Intent().putExtra("currntPlant", fern))).setup().get();
        assertEquals(Arrays.asList(
                "Photo | Time to take a new photo.", "Temperature | Dangerously cold.", "Temperature | Dangerously hot.",
                "Soil moisture | The soil is too wet."), rowsOf(list.mListView, R.id.tv_name, R.id.tv_msg));
        // The first row is bound directly to check its icon and date.
        RecyclerView.ViewHolder row = list.mListView.getAdapter().createViewHolder(list.mListView, 0);
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) list.mListView.getAdapter()).bindViewHolder(row, 0);
        assertEquals(R.drawable.alarm_photo_bg, shadowOf(((ImageView) row.itemView.findViewById(R.id.icon)).getDrawable())
                .getCreatedFromResId());
        // The photo reminder from two days back shows its own date.
        assertEquals(date(today() - 2), ((TextView) row.itemView.findViewById(R.id.tv_times)).getText().toString());

        // a plant whose account the server does not know
        fern.setMy_plant_id("p8");
        Robolectric.buildActivity(ReminderAcitivity.class, relay(new Intent().putExtra("currntPlant", fern))).setup();
        // The server's refusal shows as this toast.
        idleUntil(() -> text(R.string.error_net_100).equals(toast()));
    }

    /**
     * The address picker asks for a region only where the country has some, and lists the cities
     * of a country with a single region; the birthday's days follow its month and year.
     */
    @Test
    public void addressAndBirthdayPickers() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        XmlUtils.getListCountryRegin(screen);
        ArrayList<CountryRegion> countries = XmlUtils.countrys;
        final List<int[]> picked = new ArrayList<int[]>();
        // Confirming records a copy of the pick's int[] tag, while any other click records null.
        View.OnClickListener listener = v -> picked.add(v.getId() == R.id.pop_sure ? ((int[]) v.getTag()).clone() : null);
        View singapore = new AddAddressPopWindow(screen, listener, countries).getContentView();
        WheelView wheel = (WheelView) singapore.findViewById(R.id.pop_number_wheel);
        drag(wheel, -4);
        singapore.findViewById(R.id.pop_sure).performClick();
        assertEquals(1, picked.size());
        // Singapore, country 4, is picked in one step.
        assertArrayEquals(new int[] {4, 4}, picked.get(0));
        picked.clear();

        View luxembourg = new AddAddressPopWindow(screen, listener, countries).getContentView();
        wheel = (WheelView) luxembourg.findViewById(R.id.pop_number_wheel);
        drag(wheel, -3);
        luxembourg.findViewById(R.id.pop_sure).performClick();
        // Luxembourg, country 3, has regions, so the first confirm records nothing and the wheel
        // switches to its cities.
        assertTrue(picked.isEmpty());
        // The two blank rows in front pad the wheel.
        assertEquals(",,Luxembourg City,Esch-sur-Alzette,", rows(wheel));
        drag(wheel, -1);
        luxembourg.findViewById(R.id.pop_sure).performClick();
        // One row on is the second city, saved as region 1.
        assertArrayEquals(new int[] {3, 1}, picked.get(0));

        // 31 January 2024, then February: the day goes back to the 29th; 2023 has 28
        final List<byte[]> born = new ArrayList<byte[]>();
        // The tag is year from 1900, zero-based month and zero-based day: 124, 0, 30 is 31 January
        // 2024.
        View birthday = new TimePopWindow(screen, v -> born.add(((byte[]) v.getTag()).clone()), new byte[] {124, 0, 30})
                .getContentView();
        drag((WheelView) birthday.findViewById(R.id.wheel1), -1);
        birthday.findViewById(R.id.pop_sure).performClick();
        // Moving to February cuts the day back to the 29th, index 28.
        assertArrayEquals(new byte[] {124, 1, 28}, born.get(0));
        drag((WheelView) birthday.findViewById(R.id.wheel3), 1);
        birthday.findViewById(R.id.pop_sure).performClick();
        // Moving the year one row to 2023 cuts the day again, to the 28th, index 27.
        assertArrayEquals(new byte[] {123, 1, 27}, born.get(1));
    }
}
