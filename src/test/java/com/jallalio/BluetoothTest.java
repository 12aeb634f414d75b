/*
 * Drives the sensor layer end to end under Robolectric, with StandInSensor objects playing the
 * sensors. setUp switches Bluetooth LE on, sets a signed-in user and local noon, registers Bus on
 * the EventBus and hands screenHandler to BleService; each test then saves plants, starts the
 * service, posts BleEvents and pumps the main looper through waitFor until a sign shows in screen,
 * in Bus.heard or on a sensor. Handler messages reach screen only while the main looper is idled,
 * so every wait goes through idle or idleFor. The last tests call the checksum, day-number and
 * reminder helpers directly with hand-made hourly arrays.
 */
package com.jallalio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.jallalio.application.FMApplication;
import com.jallalio.classes.BleEvent;
import com.jallalio.classes.DataNow;
import com.jallalio.classes.FmPlantInfo;
import com.jallalio.entity.DateState;
import com.jallalio.entity.FlowerData;
import com.jallalio.entity.SyncData;
import com.jallalio.entity.User;
import com.jallalio.host.StandInSensor;
import com.jallalio.inter.FileWorkCallBack;
import com.jallalio.inter.ScanDeviceCallBack;
import com.jallalio.inter.ShowDataLCallback;
import com.jallalio.service.BleService;
import com.jallalio.utils.BleAdapterUtils;
import com.jallalio.utils.BleDataleTool;
import com.jallalio.utils.DataUtils;
import com.jallalio.utils.PlantsDataHelper;
import com.jallalio.utils.RemindUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The sensor layer as the screens drive it: they post BleEvents with tag "onEventAsync" to the
 * bound BleService, hear connection states and sync ends on a Handler, live readings on a
 * ShowDataLCallback, and the bind screen scans through BleAdapterUtils.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class BluetoothTest {

    /**
     * Serves as the signed-in user's password in setUp and as the user id on every saved plant and
     * sync row.
     */
    static final String TOKEN = "token-1";
    static final String MAC = "02:4A:11:00:00:01";
    static final String MAC2 = "02:4A:11:00:00:02";
    /**
     * What screenHandler records for a message with what 13, arg1 0 and no obj; tests wait for it
     * after posting event 2 before going on.
     */
    static final String SYNCED = "13:0:null";

    private TimeZone zone;
    private ServiceController<BleService> service;
    private final Bus bus = new Bus();
    /**
     * Written by screenHandler and read from waitFor lambdas; a copy-on-write list lets assertions
     * iterate it while messages arrive.
     */
    private final List<String> screen = new CopyOnWriteArrayList<>();
    /**
     * Bound to the main looper, so service messages land in screen only when a test idles that
     * looper; each is stored as "what:arg1:obj".
     */
    private final Handler screenHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            screen.add(msg.what + ":" + msg.arg1 + ":" + msg.obj);
        }
    };

    /** Hears what the sensor layer posts for the other layers. */
    static class Bus {
        /**
         * Subscribers in POST mode run on whatever thread posts, which is why a copy-on-write list
         * collects them.
         */
        final List<String> heard = new CopyOnWriteArrayList<>();

        @Subscriber(tag = "upload_Flower", mode = ThreadMode.POST)
        void uploadPlant(FlowerData plant) {
            heard.add("upload_Flower " + plant.getName());
        }

        @Subscriber(tag = "upload_reminder", mode = ThreadMode.POST)
        void uploadReminder(FlowerData plant) {
            heard.add("upload_reminder " + plant.getName());
        }

        @Subscriber(tag = "to_check_startsyncno", mode = ThreadMode.POST)
        void synced(FlowerData plant) {
            heard.add("synced " + plant.getName());
        }
    }

    @Before
    public void setUp() {
        // The default zone is swapped before anything reads the clock, and the old one is kept for
        // tearDown.
        zone = noon();

        // A phone with Bluetooth LE switched on, as the app finds it when it starts.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BleAdapterUtils.init(app);
        User user = new User();
        user.setPassword(TOKEN);
        FMApplication.setCurrn_user(user);
        EventBus.getDefault().register(bus);
        // The handler and the bus are in place before any test starts the service.
        BleService.setHandler(screenHandler);
    }

    @After
    public void tearDown() {
        // service is null in tests that never start it or that destroy it themselves.
        if (service != null) {
            service.destroy();
        }
        // The bus, handler and live listener are static registrations, so they are removed to keep
        // one test's callbacks away from the next test's service.
        EventBus.getDefault().unregister(bus);
        BleService.removeHandler(screenHandler);
        BleService.removeShowDataListener();
        TimeZone.setDefault(zone);
    }

    /**
     * Makes local time noon, so no hour or day ends while a test runs; returns the zone to put
     * back.
     */
    static TimeZone noon() {
        TimeZone zone = TimeZone.getDefault();
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Minutes to add to UTC to reach 12:00: at 15:30 UTC the offset is 720 - 900 - 30 = -210,
        // giving the zone "GMT-03:30".
        int offset = 12 * 60 - utc.get(Calendar.HOUR_OF_DAY) * 60 - utc.get(Calendar.MINUTE);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d",
                offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
        return zone;
    }

    /** The service as MainActivity binds it. */
    void startService() {
        // The controller is kept so tearDown can destroy the service.
        service = Robolectric.buildService(BleService.class).create();
        FMApplication.service = service.get();
    }

    static void post(int event, Object plant) {
        // Every request reaches the service through the EventBus tag "onEventAsync"; plant may be
        // null, as in the requests that link all bound sensors.
        EventBus.getDefault().post(new BleEvent(event, plant), "onEventAsync");
    }

    static FlowerData plant(String name, int species, String serverId) {
        FlowerData plant = new FlowerData();
        plant.setName(name);
        plant.setUser_id(TOKEN);
        plant.setPlant_key(species);
        plant.setAlarm_set("1-1-1-1");
        plant.setWarmday(7);
        plant.setDevice_mac(MAC);
        plant.setMy_plant_id(serverId);
        // addFlowerData's return becomes the plant's id, which the test's own sync rows refer to
        // as "Local" + id.
        plant.setId(DataUtils.getInstantce().addFlowerData(plant));
        return plant;
    }

    static int today() {
        // Days are numbered as StandInSensor numbers them, so readings and the rows read back from
        // DataUtils use the same keys.
        return StandInSensor.day(System.currentTimeMillis());
    }

    static int hour() {
        // Local hour under the zone set by noon(), so 12 unless a test runs long.
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    /** Runs the main looper at about the pace of the clock until done, for at most 20 s. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        waitFor(done, 20000);
    }

    static void waitFor(BooleanSupplier done, long millis) throws InterruptedException {
        // The deadline is real time while the looper runs on virtual time: each round idles 50 ms
        // of looper time, checks done, then sleeps 50 ms so worker threads can move on.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out");
    }

    static void importCatalog() throws InterruptedException {
        // initDataForJson reports its end through workForEnd; the latch turns that into a blocking
        // wait of at most 20 s.
        final CountDownLatch done = new CountDownLatch(1);
        PlantsDataHelper.getInstance().initDataForJson(new FileWorkCallBack() {
            public void workForCommple(int progress) {
            }

            public void workForEnd() {
                done.countDown();
            }
        });
        assertTrue(done.await(20, TimeUnit.SECONDS));
    }

    @Test
    public void scanListsSensorsByName() {
        // Only the two sensor names are expected in the list; "Speaker" advertises too but must be
        // left out.
        StandInSensor watcher = new StandInSensor(MAC, "watcher-0001", 0);
        StandInSensor older = new StandInSensor("02:4A:11:00:00:02", "Garden.PLANT-02", 0);
        StandInSensor speaker = new StandInSensor("02:4A:11:00:00:03", "Speaker", 0);
        final List<String> listed = new ArrayList<>();
        BleAdapterUtils.getInstance().setScanListeners(new ScanDeviceCallBack() {
            @Override
            public void addScanDeviceLister(BluetoothDevice device, int rssi, byte[] scanRecord) {
                listed.add(device.getName() + " " + device.getAddress());
            }
        });
        BleAdapterUtils.getInstance().scanBleDevice(true, new Handler(Looper.getMainLooper()));
        watcher.advertise();
        older.advertise();
        speaker.advertise();
        assertEquals(Arrays.asList("watcher-0001 " + MAC, "Garden.PLANT-02 02:4A:11:00:00:02"), listed);

        // the scan stops by itself after 10 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        watcher.advertise();
        // An advertisement after the stop is not listed, so the count stays 2.
        assertEquals(2, listed.size());
    }

    @Test
    public void boundPlantSyncedWhenTheAppStarts() throws Exception {
        DataUtils db = DataUtils.getInstantce();
        FlowerData fern = plant("Fern", 3, null);
        int today = today();
        // The sensor's clock runs three hours behind; after the sync it must be within a minute of
        // the phone's.
        final StandInSensor sensor = new StandInSensor(MAC, "watcher-0001", -3 * 3600 * 1000L);
        // Readings for today, yesterday, two and four days back, with day three left empty;
        // today's light is hour + 1 so each hour can be told apart.
        for (int h = 0; h < 24; h++) {
            sensor.reading(today, h, 20, 40, h + 1);
            sensor.reading(today - 1, h, 21, 41, 50);
            sensor.reading(today - 2, h, 22, 42, 60);
            sensor.reading(today - 4, h, 24, 44, 70);
        }
        // the day before yesterday was fetched in full before; yesterday was read as today
        // until 8 o'clock, so its first hours are stored but not its count
        DateState fetched = new DateState();
        fetched.setUser_id(TOKEN);
        fetched.setFlower_Id("Local" + fern.getId());
        fetched.setData(today - 2);
        fetched.setCount(24);
        db.saveSyncDay(fetched);
        SyncData early = new SyncData();
        early.setUser_id(TOKEN);
        early.setFlower_Id("Local" + fern.getId());
        early.setData(today - 1);
        // hours(71, 8) fills only the first eight hours, the shape yesterday's row had after the
        // early read.
        early.setAmbient_temperature(hours(71, 8));
        early.setSoil_moisture(hours(41, 8));
        early.setLight(hours(50, 8));
        db.saveSyncData(early);

        startService();
        // Event 1 with no plant has the service look for bound sensors; the sensor advertises on
        // each wait round until Fern's upload event is heard.
        post(1, null);
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                sensor.advertise();
                return bus.heard.contains("upload_Flower Fern");
            }
        });

        // "10:2:" + MAC is the message these tests take as the sensor being linked.
        assertTrue(screen.contains("10:2:" + MAC));
        assertTrue(Math.abs(sensor.clock() - System.currentTimeMillis()) < 60000);
        byte[] light = db.getSyncData(fern, today).getLight();
        for (int h = 0; h < 24; h++) {
            // Hours after the current one stay 0 even though the sensor holds readings for them.
            assertEquals(h <= hour() ? h + 1 : 0, light[h]);
        }
        SyncData yesterday = db.getSyncData(fern, today - 1);
        // Hour 23 of yesterday, 50, was fetched on top of the eight early hours.
        assertEquals(50, yesterday.getLight()[23]);
        // Stored temperatures are the reading plus 50 in these tests: 21 degrees comes back as 71,
        // as in reminderBands.
        assertEquals(71, (int) yesterday.getMean_ambienttem());
        assertEquals(41, (int) yesterday.getMean_solimois());
        // each day keeps its own hours, whatever day was fetched before it
        assertArrayEquals(hours(70, 24), db.getSyncData(fern, today - 4).getLight());
        assertEquals(24, db.getDateStateCounts(fern, today - 1));
        assertEquals(24, db.getDateStateCounts(fern, today - 4));
        // A day whose count already reached 24 is not fetched again, so no row exists for it.
        assertNull(db.getSyncData(fern, today - 2));

        // once uploaded, today's row is marked for upload again when Bluetooth comes back on
        SyncData uploaded = db.getSyncData(fern, today);
        uploaded.setIsUpload(true);
        db.saveSyncData(uploaded);
        bus.heard.clear();
        // Bluetooth is taken off and then on with the broadcast the system sends, with 30 s of
        // looper time after each so the service reacts.
        for (int state : new int[] {BluetoothAdapter.STATE_OFF, BluetoothAdapter.STATE_ON}) {
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(state == BluetoothAdapter.STATE_ON);
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                    .putExtra(BluetoothAdapter.EXTRA_STATE, state));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        }
        waitFor(() -> {
            sensor.advertise();
            return bus.heard.contains("upload_Flower Fern");
        });
        assertFalse(db.getSyncData(fern, today).getIsUpload());
    }

    @Test
    public void liveReadingReachesTheDetailScreenUntilStopped() throws Exception {
        FlowerData fern = plant("Fern", 3, null);
        StandInSensor sensor = new StandInSensor(MAC, "watcher-0001", 0);
        sensor.reading(today(), hour(), 22, 45, 0);
        final List<DataNow> shown = new CopyOnWriteArrayList<>();
        BleService.setShowDataListener(new ShowDataLCallback() {
            @Override
            public void returnSyncNow(int type, String mac, DataNow now) {
                // Only live samples for this sensor are kept.
                if (type == BleService.RETURN_SYNC_NOW && MAC.equals(mac)) {
                    shown.add(now);
                }
            }
        });
        startService();
        post(2, fern);
        waitFor(() -> screen.contains(SYNCED));
        Thread.sleep(200); // lets the finished sync task free its worker, which live mode needs idle
        post(3, fern);
        waitFor(() -> !shown.isEmpty());
        DataNow now = shown.get(0);
        assertEquals(hour(), now.getHour());
        // A 22-degree reading arrives as 72.
        assertEquals(72, now.getTem());
        assertEquals(45, now.getSoli());
        assertEquals(1, now.getLight()); // no light reads as 1

        // Event 4 should stop the samples: after a settling second, 1.6 s more brings no new one
        // while the link stays up.
        post(4, fern);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        int seen = shown.size();
        Thread.sleep(1600);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(seen, shown.size());
        assertTrue(sensor.connected());
    }

    @Test
    public void dayOutOfRangeRaisesReminders() throws Exception {
        importCatalog();
        DataUtils db = DataUtils.getInstantce();
        // Peace Lily: light level 2 for 4 to 10 hours, soil level 4, 18 to 27 degrees, alarms at 10 and 32
        FlowerData lily = plant("Lily", 3, "p7");
        int yesterday = today() - 1;
        StandInSensor sensor = new StandInSensor(MAC, "watcher-0001", 0);
        for (int h = 0; h < 24; h++) {
            sensor.reading(yesterday, h, 8, 30, 5);
        }
        startService();
        post(2, lily);
        waitFor(() -> bus.heard.contains("upload_reminder Lily"));

        // Yesterday's light 5, temperature 8 and soil 30 fall outside Lily's ranges, each giving
        // reminder type 0, and all three go into one notification.
        assertEquals(0, (int) db.getReminder(lily, yesterday, 2).getMsgtype()); // too few hours of light
        assertEquals(0, (int) db.getReminder(lily, yesterday, 3).getMsgtype()); // at or below the cold alarm
        assertEquals(0, (int) db.getReminder(lily, yesterday, 4).getMsgtype()); // too dry
        Context context = RuntimeEnvironment.getApplication();
        // Notifications are read back from Robolectric's shadow NotificationManager, and the
        // custom content view is inflated to read its text.
        List<Notification> posted = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, posted.size());
        TextView content = posted.get(0).contentView.apply(context, null).findViewById(R.id.tv_custom_content);
        String text = content.getText().toString();
        assertTrue(text, text.startsWith("Lily needs care:") && text.contains("Not enough light.")
                && text.contains("Dangerously cold.") && text.contains("The soil is too dry."));
    }

    @Test
    public void bluetoothTurnedOffDisconnects() throws Exception {
        FlowerData fern = plant("Fern", 3, null);
        StandInSensor sensor = new StandInSensor(MAC, "watcher-0001", 0);
        startService();
        post(2, fern);
        waitFor(() -> screen.contains(SYNCED));
        assertTrue(sensor.connected());

        screen.clear();
        // The adapter is disabled before the broadcast, the order the system shows them in.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertFalse(sensor.connected());
        // The only message after the switch-off is the sensor's state with arg1 0.
        assertEquals(Arrays.asList("10:0:" + MAC), screen);
    }

    @Test
    public void connectRequestWithBluetoothOffReturns() throws Exception {
        final FlowerData fern = plant("Fern", 3, null);
        startService();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        // a screen's thread asks while Bluetooth goes off; it must not be held until it comes on
        HandlerThread screenThread = new HandlerThread("screen");
        // A daemon thread cannot keep the JVM running if the request does not return.
        screenThread.setDaemon(true);
        screenThread.start();
        final CountDownLatch returned = new CountDownLatch(1);
        new Handler(screenThread.getLooper()).post(() -> {
            post(2, fern);
            returned.countDown();
        });
        // Five seconds of real time is the limit for the post to come back.
        assertTrue(returned.await(5, TimeUnit.SECONDS));
        screenThread.quit();
    }

    @Test
    public void sensorThatRefusedTheFirstConnectionIsLinkedOnTheRetry() throws Exception {
        FlowerData fern = plant("Fern", 3, null);
        StandInSensor sensor = new StandInSensor(MAC, "watcher-0001", 0);
        sensor.refuseNext();
        startService();
        post(2, fern);
        // the retry comes 10 s after the attempt
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitFor(() -> screen.contains(SYNCED));
        assertTrue(sensor.connected());
    }

    @Test
    public void unansweredReadIsSentAgain() throws Exception {
        plant("Fern", 3, null);
        final StandInSensor sensor = new StandInSensor(MAC, "watcher-0001", 0);
        sensor.loseNextReply();
        startService();
        post(1, null);
        waitFor(() -> {
            sensor.advertise();
            return screen.contains("10:2:" + MAC);
        });
        // the service looks every 7 s for a request that has gone 10 s unanswered
        waitFor(() -> bus.heard.contains("upload_Flower Fern"), 30000);
    }

    /** Two bound sensors in reach: the first is linked at once, the second 8 s later. */
    StandInSensor[] twoSensorsFound() throws InterruptedException {
        plant("Fern", 3, null);
        FlowerData rose = plant("Rose", 3, null);
        // plant() saved Rose under MAC, so it is saved again after its MAC changes.
        rose.setDevice_mac(MAC2);
        DataUtils.getInstantce().addFlowerData(rose);
        final StandInSensor first = new StandInSensor(MAC, "watcher-0001", 0);
        final StandInSensor second = new StandInSensor(MAC2, "watcher-0002", 0);
        startService();
        post(1, null);
        waitFor(() -> {
            first.advertise();
            second.advertise();
            // Waits only for the first link; the second sensor is then waiting its turn.
            return first.connected();
        });
        return new StandInSensor[] {first, second};
    }

    @Test
    public void askingAgainWhileSensorsWaitTheirTurnLinksEachOnce() throws Exception {
        StandInSensor second = twoSensorsFound()[1];
        post(1, null);
        // 100 rounds of 100 ms cover 10 s of looper time, past the 8 s wait for the second link.
        for (int i = 0; i < 100; i++) {
            second.advertise();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(second.connected());
        // A repeated event 1 must not queue the second sensor twice: its linked message appears
        // exactly once.
        assertEquals(1, screen.stream().filter(s -> s.equals("10:2:" + MAC2)).count());
    }

    @Test
    public void destroyedServiceLinksNoWaitingSensor() throws Exception {
        StandInSensor second = twoSensorsFound()[1];
        service.destroy();
        service = null;
        // 10 s passes the moment the second link was due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(second.connected());
    }

    @Test
    public void destroyedServiceStartsNoNewScan() throws Exception {
        plant("Fern", 3, null);
        startService();
        post(1, null);
        // the scan hears no sensor, so another round is planned 10 s after it ends
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        service.destroy();
        service = null;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // No LE scan callback is left registered after destroy.
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
    }

    @Test
    public void checksumSumsTheBodyXoredWithIndex() {
        // the clock packet for 2024-03-15 10:20:30; the first and last bytes are not summed
        assertEquals((byte) 0x5D, BleDataleTool.CalcCheckSum(bytes(0xF5, 0x18, 0x02, 0x0E, 0x0A, 0x14, 0x1E, 0x00), 8));
        // Changing only the first and last bytes leaves the result as it was; in the next case the
        // XORed bytes add up to 0x18C and only the low byte 0x8C is kept.
        assertEquals((byte) 0x5D, BleDataleTool.CalcCheckSum(bytes(0x00, 0x18, 0x02, 0x0E, 0x0A, 0x14, 0x1E, 0x5D), 8));
        // a live sample whose sum passes 255 and wraps
        assertEquals((byte) 0x8C, BleDataleTool.CalcCheckSum(
                bytes(0xF5, 0x88, 0x22, 0x0A, 0x14, 0x1E, 0x00, 0x48, 0x2D, 0x3C, 0x00), 11));
    }

    /**
     * Each int is cast to a byte, so values above 127 such as 0xF5 can be written as plain hex.
     */
    static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) values[i];
        }
        return b;
    }

    @Test
    public void dayNumbersCountFromTheFirstOf2000() {
        LocalDate first = LocalDate.of(2000, 1, 1);
        for (LocalDate d = first; d.getYear() <= 2100; d = d.plusDays(1)) {
            // Day 0 is 2000-01-01, so 2000-02-01 is 31 and maps to {2000, 1, 0}, with month and
            // day counted from zero; every day up to the end of 2100 is checked both ways.
            int n = (int) (d.toEpochDay() - first.toEpochDay());
            int[] date = {d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth() - 1};
            assertEquals(d.toString(), n, BleDataleTool.DateToF2KDate(date[0], date[1], date[2]));
            assertArrayEquals(d.toString(), date, BleDataleTool.HmF2KDateToDate(n));
        }
    }

    @Test
    public void reminderBands() {
        DataUtils db = DataUtils.getInstantce();
        FlowerData fern = plant("Fern", 3, "p7");
        FmPlantInfo info = new FmPlantInfo();
        info.setLight(3);
        info.setLight_lowest_time(4);
        info.setLight_highest_time(10);
        info.setSoli(2);
        info.setTemperature_lowest(18);
        info.setTemperature_highest(27);
        info.setTemperature_aralm_lowest(10);
        info.setTemperature_aralm_highest(32);

        // temperature: the mean of the hours with a value, graded outside the range; one reminder a day
        RemindUtils.workRemindForTem(fern, info, hours(50 + 27, 12), 100);
        assertNull(db.getReminder(fern, 100, 3));
        // Pairs of degrees and the grade expected: 10 gives 0, 11 to 17 give 1, 28 to 31 give 2,
        // 32 gives 3.
        int[][] grades = {{10, 0}, {11, 1}, {17, 1}, {28, 2}, {31, 2}, {32, 3}};
        for (int[] grade : grades) {
            RemindUtils.workRemindForTem(fern, info, hours(50 + grade[0], 24), 101);
            assertEquals("" + grade[0], grade[1], (int) db.getReminder(fern, 101, 3).getMsgtype());
        }
        // The six runs for day 101 leave one reminder row.
        assertEquals(1, db.getListReminder(fern, 101).size());

        // light level 3: hours at 40 or more, between 4 and 10 of them
        RemindUtils.workRemindForLight(fern, info, hours(40, 4), 102);
        RemindUtils.workRemindForLight(fern, info, hours(40, 10), 102);
        assertNull(db.getReminder(fern, 102, 2));
        // 39 is below the level-3 mark of 40, so no hour counts and the light grade is 0; below,
        // eleven hours at 100 pass the 10-hour top and grade 1.
        RemindUtils.workRemindForLight(fern, info, hours(39, 24), 103);
        assertEquals(0, (int) db.getReminder(fern, 103, 2).getMsgtype());
        RemindUtils.workRemindForLight(fern, info, hours(100, 11), 104);
        assertEquals(1, (int) db.getReminder(fern, 104, 2).getMsgtype());

        // soil level 2: a mean of 20 to 40
        RemindUtils.workRemindForSoli(fern, info, hours(20, 24), 105);
        RemindUtils.workRemindForSoli(fern, info, hours(40, 24), 105);
        assertNull(db.getReminder(fern, 105, 4));
        RemindUtils.workRemindForSoli(fern, info, hours(19, 24), 106);
        assertEquals(0, (int) db.getReminder(fern, 106, 4).getMsgtype());
        RemindUtils.workRemindForSoli(fern, info, hours(41, 24), 107);
        assertEquals(1, (int) db.getReminder(fern, 107, 4).getMsgtype());

        // reminders switched off in the plant's settings
        fern.setAlarm_set("0-0-0-1");
        RemindUtils.workRemindForTem(fern, info, hours(50, 24), 108);
        RemindUtils.workRemindForLight(fern, info, hours(0, 24), 108);
        RemindUtils.workRemindForSoli(fern, info, hours(0, 24), 108);
        // With the setting "0-0-0-1" none of the three checks stores anything, even for clearly
        // bad days.
        assertTrue(db.getListReminder(fern, 108).isEmpty());
    }

    /** A day of hourly values: the first n hours hold the value, the rest nothing. */
    static byte[] hours(int value, int n) {
        // hours(70, 24) fills the whole day; hours(40, 4) only hours 0 to 3.
        byte[] day = new byte[24];
        Arrays.fill(day, 0, n, (byte) value);
        return day;
    }
}
