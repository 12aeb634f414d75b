/*
 * Drives the presenters and NetService over HTTP, then checks both the phone's stored data and the
 * server's, which is read back through separate requests. Each presenter reports to a Screen, a
 * Handler that keeps copies of its messages. A message has what 0 on success and 1 on failure,
 * with the error code in arg1 and the text in obj. Helpers prepare data the way the screens do:
 * signUp, plant, addPlant, record and photo store entities through DataUtils and FileUtils before
 * a presenter or an EventBus tag sends them. waitFor and settle idle the main looper while
 * polling.
 */
package com.jallalio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jallalio.application.FMApplication;
import com.jallalio.entity.DateState;
import com.jallalio.entity.FlowerData;
import com.jallalio.entity.Reminder;
import com.jallalio.entity.SyncData;
import com.jallalio.entity.SystemInfo;
import com.jallalio.entity.User;
import com.jallalio.host.StandInServer;
import com.jallalio.net.inter.onBasiListener;
import com.jallalio.net.presenter.AddMyPlantPresenter;
import com.jallalio.net.presenter.DeletePlantPresenter;
import com.jallalio.net.presenter.FindPwdMPresenter;
import com.jallalio.net.presenter.GetReminderPresenter;
import com.jallalio.net.presenter.GetSyncDataPrestenter;
import com.jallalio.net.presenter.LoginPresenter;
import com.jallalio.net.presenter.MyGradenInfoPresenter;
import com.jallalio.net.presenter.RegisterPresenter;
import com.jallalio.net.presenter.UpdateSysteminfoPresenter;
import com.jallalio.service.NetService;
import com.jallalio.utils.BleDataleTool;
import com.jallalio.utils.DataUtils;
import com.jallalio.utils.FileUtils;
import com.jallalio.utils.PlantsDataHelper;
import com.jallalio.utils.SharedPreferencesUtils;
import com.jallalio.utils.StringUtls;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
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
import org.robolectric.shadows.ShadowNetworkInfo;
import org.simple.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The network layer against the server stand-in (StandInServer on the server_url port) and the
 * storage stand-in (buckets as folders under "oss.root"): presenters driven with a Handler as the
 * screens drive them, NetService built as LoadingActivity starts it and fed the tags the screens post.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class NetworkTest {

    /**
     * One password for every account, so the login tests can reuse the accounts signUp made.
     */
    static final String PASSWORD = "secret1";

    /**
     * Gives each test an empty folder for the object store, which is removed after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    Application app;
    File oss;
    StandInServer server;
    /**
     * Stays null unless a test calls startNetService; tearDown checks for that.
     */
    ServiceController<NetService> service;

    @Before
    public void setUp() throws IOException {
        oss = tmp.newFolder("oss");
        // Set before the server starts, so this test's uploads and downloads go to the fresh
        // folder.
        System.setProperty("oss.root", oss.getPath());
        app = RuntimeEnvironment.getApplication();
        // Tests start on Wi-Fi; the plant database test switches to mobile data to hold back
        // picture downloads.
        network(ConnectivityManager.TYPE_WIFI);
        // transportErrorsAndMalformedAnswers binds its own server to this same port after stopping
        // this one.
        server = new StandInServer(8765);
        server.start();
    }

    @After
    public void tearDown() {
        // Destroyed only when the test built one.
        if (service != null) {
            service.destroy();
        }
        // Null when the test has already stopped the server itself.
        if (server != null) {
            server.stop();
        }
        System.clearProperty("oss.root");
    }

    /** A screen's Handler: keeps a copy of each message it gets. */
    static class Screen extends Handler {
        final List<Message> got = new ArrayList<>();

        Screen() {
            // Bound to the main looper, which waitFor idles, so messages are handled on the test
            // thread.
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // The looper recycles a message after dispatching it, so a copy is kept instead of the
            // original.
            got.add(Message.obtain(msg));
        }

        Message next() {
            // Waits until at least one message has arrived, then returns the oldest, so messages
            // come out in arrival order.
            waitFor(() -> !got.isEmpty());
            return got.remove(0);
        }
    }

    interface Check {
        boolean ok() throws Exception;
    }

    /** Idles the main looper (Volley answers, Handler messages) until the check holds, at most 10 s. */
    static void waitFor(Check check) {
        // The deadline is 10 seconds after the call.
        long end = System.currentTimeMillis() + 10000;
        try {
            // The check runs first in each round, so a condition that already holds returns at
            // once without idling.
            while (!check.ok()) {
                // The timeout throws an AssertionError, which is an Error rather than an
                // Exception, so the catch below does not wrap it.
                assertTrue("timed out", System.currentTimeMillis() < end);
                // Runs every task queued on the main looper, then sleeps 5 ms so background
                // threads can post more.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
        } catch (Exception e) {
            // Any exception from the check, such as a JSON error, fails the test as an
            // AssertionError carrying the cause.
            throw new AssertionError(e);
        }
    }

    /** Lets answers that would come arrive: idles the main looper for half a second. */
    static void settle() {
        waitFor(new Check() {
            // end is fixed when the Check is built, so settle always idles for about half a
            // second; tests use it where they must show that nothing arrives.
            final long end = System.currentTimeMillis() + 500;

            @Override
            public boolean ok() {
                return System.currentTimeMillis() > end;
            }
        });
    }

    static void assertFailure(Message msg, int code, String text) {
        // A failure has what 1, the error code in arg1 and the text in obj; most failures expected
        // here carry an empty text.
        assertEquals(1, msg.what);
        assertEquals(code, msg.arg1);
        assertEquals(text, msg.obj);
    }

    void network(Integer type) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // null clears the active network, so the presenters see no connection; any other type
        // installs a connected network of that type.
        shadowOf(manager).setActiveNetworkInfo(type == null ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** NetService as LoadingActivity starts it. */
    void startNetService() {
        service = Robolectric.buildService(NetService.class).create();
    }

    /** A cropped picture, saved for upload as AddPlantActivity and UserSetActivity save one. */
    String photo(String name) throws IOException {
        File crop = new File(app.getCacheDir(), name);
        // The file holds the text "name pixels", so later checks can compare the uploaded bytes
        // with it.
        Files.write(crop.toPath(), (name + " pixels").getBytes("UTF-8"));
        // Returns the path of the copy saved for upload, which the tests then set as a logo.
        return FileUtils.getInstance().saveUpImageForPhone(crop.getPath());
    }

    /** Registers through RegisterPresenter as RegitActivity does; waits for its profile, settings and token. */
    static User signUp(String email) {
        Screen screen = new Screen();
        // Registration reports success with what 0.
        new RegisterPresenter(screen).Register(email, PASSWORD);
        assertEquals(0, screen.next().what);
        // The new account becomes the current user; its password field holds the access value the
        // server issued, which the tests use wherever access is needed.
        final User user = FMApplication.getCurrn_user();
        // The profile time, the settings time and the token arrive after the success message, so
        // the test waits for all three.
        waitFor(() -> user.getUser_info_update_time() > 0 && user.getUser_sys_update_time() > 0
                && DataUtils.getInstantce().getToken() != null);
        return user;
    }

    /** A plant saved the way AddPlantActivity saves it before posting "upload_Flower". */
    static FlowerData plant(String access, String name) {
        FlowerData plant = new FlowerData();
        plant.setName(name);
        plant.setUser_id(access);
        // Plant key 2 is what the server later shows as pot 02.
        plant.setPlant_key(2);
        plant.setAlarm_set("1-1-1-1");
        plant.setDoor(false);
        plant.setSoil(true);
        plant.setWarmday(3);
        // addFlowerData returns the local id, which is used both for the plant and for its local
        // folder made by createHmPlant.
        plant.setId(DataUtils.getInstantce().addFlowerData(plant));
        FileUtils.getInstance().createHmPlant(plant.getId().intValue());
        return plant;
    }

    /** A plant added as NetService adds one when GPS is off; it comes back with its server id. */
    static FlowerData addPlant(String access, String name) {
        FlowerData plant = plant(access, name);
        Screen screen = new Screen();
        // On success the presenter sets the plant's my_plant_id from the server's answer, and
        // later checks read that id.
        new AddMyPlantPresenter(screen).addPlantInfo(plant);
        assertEquals(0, screen.next().what);
        return plant;
    }

    /**
     * With GPS off in the saved settings, a new plant can be sent without waiting for a location
     * fix.
     */
    static void gpsOff(String access) {
        SystemInfo settings = DataUtils.getInstantce().getSysteminfo(access);
        settings.setIs_gps(false);
        DataUtils.getInstantce().saveSysteminfo(settings);
    }

    /** Reads the server's state with a request of its own. */
    JSONObject ask(String path, String... form) throws Exception {
        // The form is given as alternating names and values.
        return StartAndAccountTest.post(path, form);
    }

    JSONArray garden(String access) throws Exception {
        return ask("/my_garden_info", "access", access).getJSONArray("my_plant_arr");
    }

    @Test
    public void register() throws Exception {
        User user = signUp("ann@example.com");
        String access = user.getPassword();
        // The access value is also stored locally under the email, and as the token's federated
        // user.
        assertEquals(access, DataUtils.getInstantce().getUserInfoForEmail("ann@example.com").getPassword());
        assertEquals(access, DataUtils.getInstantce().getToken().getFederatedUser());
        // The default settings were uploaded as part of registration.
        assertTrue(DataUtils.getInstantce().getSysteminfo(access).getIsUpload());
        // the default profile and settings reached the server
        JSONObject profile = ask("/user_info", "access", access);
        assertEquals("ann@example.com", profile.getString("user_nick_name"));
        assertEquals("19900101", profile.getString("user_birthday"));
        assertEquals(1, profile.getInt("user_gender"));
        // The local profile time equals the server's update_time for the profile.
        assertEquals(user.getUser_info_update_time().longValue(), profile.getLong("update_time"));
        JSONObject settings = ask("/system_info", "access", access);
        assertEquals(1, settings.getInt("sys_location_status"));
        assertEquals(9, settings.getInt("sys_notify_time_start"));

        Screen screen = new Screen();
        new RegisterPresenter(screen).Register("ann@example.com", "other");
        // Registering the same email again fails with code 10014 and an empty text, even with
        // another password.
        assertFailure(screen.next(), 10014, "");
    }

    @Test
    public void logIn() throws Exception {
        final String ann = signUp("ann@example.com").getPassword();
        final String bob = signUp("bob@example.com").getPassword();
        // LoginActivity keeps one presenter; a second login on it fetches the second user's token
        Screen screen = new Screen();
        LoginPresenter presenter = new LoginPresenter(screen);
        presenter.login("ann@example.com", PASSWORD);
        // The first login succeeds.
        assertEquals(0, screen.next().what);
        // The token is fetched after the login message, so the test waits until the token belongs
        // to the first user.
        waitFor(() -> ann.equals(DataUtils.getInstantce().getToken().getFederatedUser()));
        presenter.login("bob@example.com", PASSWORD);
        assertEquals(0, screen.next().what);
        // After the second login the current user is the second account, with its access value and
        // the server's profile time.
        User current = FMApplication.getCurrn_user();
        assertEquals("bob@example.com", current.getEmail());
        assertEquals(bob, current.getPassword());
        assertEquals(ask("/user_info", "access", bob).getLong("update_time"), current.getUser_info_update_time().longValue());
        waitFor(() -> bob.equals(DataUtils.getInstantce().getToken().getFederatedUser()));
        // The token's user_id also holds the second access value.
        assertEquals(bob, DataUtils.getInstantce().getToken().user_id);
    }

    @Test
    public void logInFailures() {
        User ann = signUp("ann@example.com");
        Screen screen = new Screen();
        LoginPresenter presenter = new LoginPresenter(screen);
        presenter.login("ann@example.com", "wrong");
        // A wrong password and an unknown email fail with different codes, 10016 and 10015.
        assertFailure(screen.next(), 10016, "");
        presenter.login("nobody@example.com", PASSWORD);
        assertFailure(screen.next(), 10015, "");
        network(null);
        presenter.login("ann@example.com", PASSWORD);
        // With no active network the login fails with 10012.
        assertFailure(screen.next(), 10012, "");
        // Failed logins leave the current user as the same object signUp set.
        assertSame(ann, FMApplication.getCurrn_user());
    }

    @Test
    public void passwordReset() {
        signUp("ann@example.com");
        Screen screen = new Screen();
        long before = System.currentTimeMillis();
        new FindPwdMPresenter(screen).sendFindPwd("ann@example.com");
        assertEquals(0, screen.next().what);
        // The server records when it handled the reset; the recorded time must fall between the
        // request and the check.
        long sent = server.getPasswordResetTime("ann@example.com");
        assertTrue(sent >= before && sent <= System.currentTimeMillis());
        new FindPwdMPresenter(screen).sendFindPwd("nobody@example.com");
        // An unknown email fails with code 100.
        assertFailure(screen.next(), 100, "");
    }

    @Test
    public void profileAndSettingsUploadedAndDownloaded() throws Exception {
        startNetService();
        final User user = signUp("ann@example.com");
        final String access = user.getPassword();
        // These are the times set at registration; the uploads below must raise both.
        final long profileTime = user.getUser_info_update_time();
        final long settingsTime = user.getUser_sys_update_time();
        // UserSetActivity.saveUser with a new avatar
        String avatar = photo("avatar.jpg");
        user.setLogo(avatar);
        user.setNickname("Ann");
        user.setBrith(StringUtls.getBirth("19851224"));
        user.setCountryid(33);
        user.setCityid(2);
        user.setSex(true);
        user.setWeight(58.5);
        user.setHeight(165.0);
        DataUtils.getInstantce().saveUserInfo(user);
        // Posting the saved user with this tag starts the profile upload, and the new avatar
        // picture goes up with it.
        EventBus.getDefault().post(user, "update_userinfoforService");
        // MyUserHelpFragment when the settings screens are left
        SystemInfo settings = DataUtils.getInstantce().getSysteminfo(access);
        settings.setDistanceSwitch(true);
        settings.setTemperatureSwitch(true);
        settings.setInfo_start(7);
        settings.setInfo_end(22);
        settings.setIs_gps(false);
        DataUtils.getInstantce().saveSysteminfo(settings);
        // The settings are sent directly through the presenter.
        new UpdateSysteminfoPresenter().updateSystemInfo(settings);
        waitFor(() -> user.getUser_info_update_time() > profileTime && user.getUser_sys_update_time() > settingsTime);

        String url = user.getLogo();
        // The object key is the last path segment of the uploaded logo URL.
        String key = url.substring(url.lastIndexOf('/') + 1);
        assertEquals("http://my-plant-pic.oss-cn-shenzhen.aliyuncs.com/" + key, url);
        // The stored object holds exactly the bytes of the saved avatar, in the my-plant-pic
        // bucket folder.
        assertArrayEquals(Files.readAllBytes(new File(avatar).toPath()),
                Files.readAllBytes(new File(oss, "my-plant-pic/" + key).toPath()));
        assertEquals(url, ask("/user_info", "access", access).getString("user_pic_url"));

        // another phone, whose copies are older: the garden sync pulls both
        final User phone = new User();
        // Only email, nickname and access are set on this copy of the account, and its settings
        // row below is blank apart from the access value.
        phone.setEmail("ann@example.com");
        phone.setNickname("ann@example.com");
        phone.setPassword(access);
        DataUtils.getInstantce().saveUserInfo(phone);
        FMApplication.setCurrn_user(phone);
        SystemInfo blank = new SystemInfo();
        blank.setUser_id(access);
        DataUtils.getInstantce().saveSysteminfo(blank);
        Screen screen = new Screen();
        new MyGradenInfoPresenter(screen).getUpdateInfo();
        Message done = screen.next();
        // The sync ends with what 0 and arg1 2.
        assertEquals(0, done.what);
        assertEquals(2, done.arg1);
        // Once pulled, the profile and settings times equal those of the copy that uploaded them.
        waitFor(() -> phone.getUser_info_update_time() == user.getUser_info_update_time().longValue()
                && phone.getUser_sys_update_time() == user.getUser_sys_update_time().longValue());
        User stored = DataUtils.getInstantce().getUserInfoForEmail("ann@example.com");
        assertEquals(url, stored.getLogo());
        assertEquals("Ann", stored.getNickname());
        assertEquals("19851224", StringUtls.getBirth(stored.getBrith()));
        assertEquals(33, stored.getCountryid().intValue());
        assertEquals(2, stored.getCityid().intValue());
        assertTrue(stored.getSex());
        assertEquals(58.5, stored.getWeight(), 0);
        assertEquals(165.0, stored.getHeight(), 0);
        SystemInfo pulled = DataUtils.getInstantce().getSysteminfo(access);
        assertTrue(pulled.getDistanceSwitch());
        assertTrue(pulled.getTemperatureSwitch());
        assertEquals(7, pulled.getInfo_start().intValue());
        assertEquals(22, pulled.getInfo_end().intValue());
        assertFalse(pulled.getIs_gps());
        // the screens show the units pulled
        assertTrue(SharedPreferencesUtils.getInstance().getShowDistanceType() && SharedPreferencesUtils.getInstance().getShowTemType());
    }

    @Test
    public void gardenSyncFromInfoHint() throws Exception {
        startNetService();
        final User user = signUp("ann@example.com");
        final String access = user.getPassword();
        FlowerData fern = plant(access, "Fern");
        // Fern gets a bound sensor and is stored again before the presenter adds it to the server.
        fern.setDevice_mac("C4:7C:8D:00:00:01");
        fern.setDevice_name("Flower care");
        DataUtils.getInstantce().addFlowerData(fern);
        Screen add = new Screen();
        new AddMyPlantPresenter(add).addPlantInfo(fern);
        assertEquals(0, add.next().what);
        FlowerData ivy = addPlant(access, "Ivy");
        // The server's garden time after both adds; the pull below must copy it.
        long serverTime = ask("/info_hint", "access", access, "language_code", "en").getLong("my_plant_update_time");

        // server newer: this phone lost Ivy and still holds a plant deleted elsewhere
        DataUtils.getInstantce().deleteFlowerData(ivy);
        FlowerData gone = plant(access, "Gone");
        // An id the server does not hold.
        gone.setMy_plant_id("999");
        DataUtils.getInstantce().addFlowerData(gone);
        // A local garden time of zero makes the server's copy the newer one.
        user.setMy_plant_update_time(0L);
        Screen screen = new Screen();
        new MyGradenInfoPresenter(screen).getUpdateInfo();
        Message done = screen.next();
        assertEquals(0, done.what);
        assertEquals(2, done.arg1);
        // The pull sets the local garden time to the server's.
        assertEquals(serverTime, user.getMy_plant_update_time().longValue());
        List<FlowerData> plants = DataUtils.getInstantce().getListFlowerData(access);
        // Gone is dropped and Ivy is restored, which leaves Fern and Ivy.
        assertEquals(2, plants.size());
        // The test does not rely on the list order.
        FlowerData back = plants.get(0).getName().equals("Ivy") ? plants.get(0) : plants.get(1);
        assertEquals(ivy.getMy_plant_id(), back.getMy_plant_id());
        // Ivy's door, soil, key, alarm and warm-day values come back from the server's copy.
        assertFalse(back.getDoor());
        assertTrue(back.getSoil());
        assertEquals(2, back.getPlant_key().intValue());
        assertEquals("1-1-1-1", back.getAlarm_set());
        assertEquals(3, back.getWarmday().intValue());

        // equal: done at once, and a user with a bound plant is no longer a first-time user
        assertFalse(SharedPreferencesUtils.getInstance().isISFirestUsering(access));
        // A second sync with equal times ends with the same message and flips the first-use flag
        // from false to true.
        new MyGradenInfoPresenter(screen).getUpdateInfo();
        done = screen.next();
        assertEquals(0, done.what);
        assertEquals(2, done.arg1);
        assertTrue(SharedPreferencesUtils.getInstance().isISFirestUsering(access));

        // local newer: Ivy deleted while offline, as MyGardenFragment does; the sync has NetService push it
        back.setIsdelete(true);
        // Marking the plant deleted and setting the local time to now make the phone's copy the
        // newer one.
        DataUtils.getInstantce().addFlowerData(back);
        user.setMy_plant_update_time(System.currentTimeMillis());
        DataUtils.getInstantce().saveUserInfo(user);
        new MyGradenInfoPresenter(screen).getUpdateInfo();
        // The list of plants marked deleted empties once the delete has reached the server.
        waitFor(() -> DataUtils.getInstantce().getDeleteListFlowerData(access).isEmpty());
        JSONArray left = garden(access);
        assertEquals(1, left.length());
        assertEquals(fern.getMy_plant_id(), left.getJSONObject(0).getString("my_plant_id"));
        // Afterwards the local garden time equals the server's.
        assertEquals(ask("/info_hint", "access", access, "language_code", "en").getLong("my_plant_update_time"),
                user.getMy_plant_update_time().longValue());
    }

    @Test
    public void plantAddedEditedDeleted() throws Exception {
        startNetService();
        final String access = signUp("ann@example.com").getPassword();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.54);
        fix.setLongitude(114.06);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(fix);

        // AddPlantActivity with a photo; settings keep GPS on, so NetService waits for a location fix
        String photo = photo("crop.jpg");
        final FlowerData fern = plant(access, "Fern");
        fern.setLogo(photo);
        DataUtils.getInstantce().addFlowerData(fern);
        FileUtils.getInstance().savePhotoForLocal(FileUtils.getInstance().createHmPlant(fern.getId().intValue()), photo);
        EventBus.getDefault().post(fern, "upload_Flower");
        waitFor(() -> fern.getMy_plant_id() != null);
        String key = fern.getLogo().substring(fern.getLogo().lastIndexOf('/') + 1);
        assertEquals("http://my-plant-pic.oss-cn-shenzhen.aliyuncs.com/" + key, fern.getLogo());
        assertArrayEquals(Files.readAllBytes(new File(photo).toPath()),
                Files.readAllBytes(new File(oss, "my-plant-pic/" + key).toPath()));
        assertEquals(1, FileUtils.getInstance().getHmPlantFiles(fern).length);
        JSONObject stored = garden(access).getJSONObject(0);
        assertEquals(fern.getMy_plant_id(), stored.getString("my_plant_id"));
        assertEquals(fern.getLogo(), stored.getString("my_plant_pic_url"));
        assertEquals(22.54, stored.getDouble("my_plant_latitude"), 1e-9);
        assertEquals(114.06, stored.getDouble("my_plant_longitude"), 1e-9);
        assertEquals("02", stored.getString("my_plant_pot"));

        // UpdatePlantActivity: renamed, moved indoors
        fern.setName("Boston fern");
        fern.setDoor(true);
        fern.setIsupdateinfo(true);
        DataUtils.getInstantce().addFlowerData(fern);
        EventBus.getDefault().post(fern, "upload_Flower");
        waitFor(() -> !fern.getIsupdateinfo());
        JSONArray plants = garden(access);
        assertEquals(1, plants.length());
        assertEquals("Boston fern", plants.getJSONObject(0).getString("my_plant_name"));
        assertEquals("02", plants.getJSONObject(0).getString("my_plant_room"));

        // MyGardenFragment: long press, confirmed while online
        fern.setIsdelete(true);
        DataUtils.getInstantce().addFlowerData(fern);
        Screen screen = new Screen();
        new DeletePlantPresenter(screen).deletePlantinfo(fern);
        Message done = screen.next();
        assertEquals(0, done.what);
        assertEquals(1, done.arg1);
        assertSame(fern, done.obj);
        assertTrue(DataUtils.getInstantce().getDeleteListFlowerData(access).isEmpty());
        assertEquals(0, garden(access).length());
    }

    /** A day as the Bluetooth sync stores it: 24 hourly values of each kind and the day's count. */
    static void record(FlowerData plant, int day, int light) {
        SyncData data = new SyncData();
        data.setUser_id(plant.getUser_id());
        // The readings are keyed by the plant's local id, so they can be stored before the plant
        // has a server id.
        data.setFlower_Id(StringUtls.getLocatiPlantID(plant.getId()));
        // Converts the day number into year, month and day fields.
        int[] date = BleDataleTool.HmF2KDateToDate(day);
        data.setYear(date[0]);
        data.setMonth(date[1]);
        data.setDay(date[2]);
        data.setData(day);
        byte[] hours = new byte[24];
        for (int h = 0; h < 24; h++) {
            // Hour h holds light + h - 12; for light 40 that is 28 at hour 0 and 51 at hour 23,
            // well inside the byte range.
            hours[h] = (byte) (light + h - 12);
        }
        data.setLight(hours);
        // Each array is a separate clone, so the three kinds do not share storage.
        data.setSoil_moisture(hours.clone());
        data.setAmbient_temperature(hours.clone());
        // The means are light, light + 1 and light + 2, so each day's values can be told apart
        // after a download.
        data.setMean_light(light);
        data.setMean_solimois(light + 1);
        data.setMean_ambienttem(light + 2);
        // Marked as not uploaded, so the next upload includes this day.
        data.setIsUpload(false);
        DataUtils.getInstantce().saveSyncData(data);
        DateState state = new DateState();
        state.setUser_id(plant.getUser_id());
        state.setFlower_Id(data.getFlower_Id());
        state.setData(day);
        state.setYear(date[0]);
        state.setMonth(date[1]);
        state.setDay(date[2]);
        // A full day of 24 hourly records.
        state.setCount(24);
        DataUtils.getInstantce().saveSyncDay(state);
    }

    @Test
    public void readingsUploadedAndDayRangeDownloaded() throws Exception {
        startNetService();
        String access = signUp("ann@example.com").getPassword();
        // With GPS off the plant is uploaded without waiting for a location fix.
        gpsOff(access);
        // days synced from the sensor before the plant reached the server; the add uploads them
        final FlowerData fern = plant(access, "Fern");
        final int day = BleDataleTool.DateToF2KDate(2026, 10, 1);
        for (int i = 0; i < 3; i++) {
            // Stores three consecutive days with light 40, 41 and 42.
            record(fern, day + i, 40 + i);
        }
        // Adding the plant to the server also uploads the readings stored for it.
        EventBus.getDefault().post(fern, "upload_Flower");
        // Waits for the server id, and for the list of unsent readings to empty.
        waitFor(() -> fern.getMy_plant_id() != null && DataUtils.getInstantce().getSyncDataList(fern).isEmpty());
        JSONArray onServer = ask("/my_plant_data", "access", access, "my_plant_id", fern.getMy_plant_id(),
                "k_date_from", String.valueOf(day), "k_date_to", String.valueOf(day + 2)).getJSONArray("my_plant_data");
        // All three days reached the server.
        assertEquals(3, onServer.length());

        // DataActivity on another phone, for the last two days
        DataUtils.getInstantce().delectSyncData(fern);
        // With the local readings and day states gone, the download is the only source of the data
        // checked below.
        DataUtils.getInstantce().delectSyncDay(fern);
        final List<String> results = new ArrayList<>();
        // The listener records one word per answer; the request below asks for day + 1 to day + 2
        // only.
        new GetSyncDataPrestenter(new onBasiListener<String>() {
            @Override
            public void onSucess(String data) {
                results.add("ok");
            }

            @Override
            public void onFail(int error, String msg) {
                results.add("fail " + error);
            }
        }).getSyncDataForData(fern, day + 1, day + 2);
        waitFor(() -> !results.isEmpty());
        assertEquals("ok", results.get(0));
        // The first day was not requested, so it stays absent.
        assertNull(DataUtils.getInstantce().getSyncData(fern, day));
        SyncData second = DataUtils.getInstantce().getSyncData(fern, day + 1);
        assertEquals(41, second.getMean_light().intValue());
        assertEquals(42, second.getMean_solimois().intValue());
        assertEquals(43, second.getMean_ambienttem().intValue());
        // Day + 1 was built with light 41, so hour 0 is 41 + 0 - 12 = 29, and soil moisture at
        // hour 23 is 41 + 23 - 12 = 52.
        assertEquals(29, second.getLight()[0]);
        assertEquals(52, second.getSoil_moisture()[23]);
        // Downloaded days are marked as uploaded.
        assertTrue(second.getIsUpload());
        // The day state for the last requested day is restored with its count of 24.
        assertEquals(24, DataUtils.getInstantce().getDateStateCounts(fern, day + 2));
        // The download tracker starts at the first requested day.
        assertEquals(day + 1, DataUtils.getInstantce().getDownDataToolForFlowerData(fern).startdata.intValue());
    }

    @Test
    public void remindersUploadedAndDownloaded() throws Exception {
        startNetService();
        String access = signUp("ann@example.com").getPassword();
        // The reminder refers to the plant's server id, so the plant is added to the server first.
        final FlowerData fern = addPlant(access, "Fern");
        int day = BleDataleTool.DateToF2KDate(2026, 10, 20);
        // BleService after a reminder notification
        Reminder dry = new Reminder();
        dry.setUser_id(access);
        dry.setFlower_Id(fern.getMy_plant_id());
        dry.setData(day);
        dry.setType(2);
        dry.setMsgtype(1);
        dry.setIsUpload(false);
        dry.setIsshow(true);
        // Saved as unsent; the upload_reminder tag makes NetService send the plant's reminders.
        DataUtils.getInstantce().SaveReminder(dry);
        EventBus.getDefault().post(fern, "upload_reminder");
        // The unsent list empties once the upload succeeds, and the stored reminder is then marked
        // uploaded.
        waitFor(() -> DataUtils.getInstantce().getListReminder(fern).isEmpty());
        assertTrue(DataUtils.getInstantce().getReminder(fern, day, 2).getIsUpload());

        // ReminderAcitivity on another phone asks for two days, one of them without reminders
        DataUtils.getInstantce().deleteReminder(fern, 2, day);
        // After the local copy is deleted, the reminder can only come back through the download.
        Screen screen = new Screen();
        GetReminderPresenter presenter = new GetReminderPresenter(screen);
        presenter.getReminderList(fern, day);
        // Two requests are in flight at once, so their answers may arrive in either order.
        presenter.getReminderList(fern, day - 1);
        Message first = screen.next();
        Message second = screen.next();
        // The failure is picked out by what rather than by arrival order.
        Message empty = first.what == 1 ? first : second;
        assertEquals(0, (first.what == 1 ? second : first).what);
        // The day without reminders fails with code 10017.
        assertFailure(empty, 10017, "");
        Reminder back = DataUtils.getInstantce().getReminder(fern, day, 2);
        assertEquals(1, back.getMsgtype().intValue());
        assertTrue(back.getIsUpload());
        // A downloaded reminder is stored as uploaded and not shown.
        assertFalse(back.getIsshow());
    }

    /** A picture pack: a zip holding one picture. */
    static byte[] pack(String picture) throws IOException {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        ZipOutputStream out = new ZipOutputStream(zip);
        out.putNextEntry(new ZipEntry(picture));
        out.write((picture + " pixels").getBytes("UTF-8"));
        // Closing the stream finishes the archive, so the byte array holds a complete zip.
        out.close();
        return zip.toByteArray();
    }

    /** A catalog of one species, the orchid. */
    static byte[] orchidCatalog() throws Exception {
        // The id and name are read back after the import to prove the catalog was installed.
        JSONObject orchid = new JSONObject().put("id", 101).put("icon", "orchid.jpg").put("name", "Orchid")
                .put("StartLetter", "O").put("light", 3).put("soli", 2);
        return new JSONObject().put("flowers", new JSONArray().put(orchid)).toString().getBytes("UTF-8");
    }

    @Test
    public void plantDatabaseUpdate() throws Exception {
        startNetService();
        signUp("ann@example.com");
        // Publishes version 4 for language en, with the catalog and a picture pack.
        server.publishPlantData("en", 4, orchidCatalog(), pack("orchid.jpg"));
        File picture = FileUtils.getInstance().getPlantCacheImage("orchid.jpg");

        // on mobile data the package list is kept, but no picture pack is fetched
        network(ConnectivityManager.TYPE_MOBILE);
        // On mobile data the sync still fetches and stores the version 4 package list.
        new MyGradenInfoPresenter(new Screen()).getUpdateInfo();
        waitFor(() -> DataUtils.getInstantce().getLocalPlantUrl(4));
        // Gives any download time to arrive, so the missing picture below means none was fetched.
        settle();
        assertFalse(picture.exists());
        // The plant data version stays 0 until the packs are installed.
        assertEquals(0, DataUtils.getInstantce().getHmPlantDataVersion());

        // the next garden sync on Wi-Fi goes on from the stored list
        network(ConnectivityManager.TYPE_WIFI);
        // On Wi-Fi the next sync carries on from the stored list.
        new MyGradenInfoPresenter(new Screen()).getUpdateInfo();
        final File downloads = new File(FileUtils.getInstance().getPlantInfoDataDir());
        // Downloaded files are removed once unpacked, so the download folder ends empty.
        waitFor(() -> DataUtils.getInstantce().getHmPlantDataVersion() == 4 && downloads.list().length == 0);
        assertEquals("orchid.jpg pixels", new String(Files.readAllBytes(picture.toPath()), "UTF-8"));
        // The picture pack folder is emptied as well, after its pictures reach the cache.
        assertEquals(0, new File(FileUtils.getInstance().getPlantPicDataDir()).list().length);
        assertEquals(4, DataUtils.getInstantce().getHmPlantPicVersion());
        assertEquals("Orchid", PlantsDataHelper.getInstance().getPlantInfo(101).getName());
        // The update flag is cleared when the install is done.
        assertFalse(SharedPreferencesUtils.getInstance().getisUpdate());
    }

    @Test
    public void plantDatabaseUpdateAfterAFailedPicturePack() throws Exception {
        startNetService();
        signUp("ann@example.com");
        byte[] catalog = orchidCatalog();
        server.publishPlantData("en", 4, catalog, pack("orchid.jpg"));
        // the version 4 pack is missing from storage for a while: its download fails
        File orchids = new File(oss, "plant-data/pics_v4.zip");
        byte[] kept = Files.readAllBytes(orchids.toPath());
        assertTrue(orchids.delete());
        new MyGradenInfoPresenter(new Screen()).getUpdateInfo();
        waitFor(() -> DataUtils.getInstantce().getLocalPlantUrl(4));
        // settle gives the failed attempt time to finish.
        settle();

        // back, and version 5 is out with a pack of its own: the next sync fetches both packs
        Files.write(orchids.toPath(), kept);
        // With the version 4 pack restored and version 5 published, one sync installs both packs.
        server.publishPlantData("en", 5, catalog, pack("rose.jpg"));
        new MyGradenInfoPresenter(new Screen()).getUpdateInfo();
        waitFor(() -> DataUtils.getInstantce().getHmPlantDataVersion() == 5);
        assertTrue(FileUtils.getInstance().getPlantCacheImage("orchid.jpg").exists());
        assertTrue(FileUtils.getInstance().getPlantCacheImage("rose.jpg").exists());
        // The picture version ends at 5.
        assertEquals(5, DataUtils.getInstantce().getHmPlantPicVersion());
    }

    @Test
    public void photoUploadNeedsAPathUnderStorage() throws Exception {
        String access = signUp("ann@example.com").getPassword();
        // a picture outside the phone's storage, here in the build folder
        File crop = new File("target", "crop.jpg").getAbsoluteFile();
        Files.write(crop.toPath(), "crop pixels".getBytes("UTF-8"));
        String photo = crop.getPath();
        // Confirms the path holds no storage segment before the upload is tried.
        assertFalse(photo.contains("storage"));
        FlowerData fern = plant(access, "Fern");
        fern.setLogo(photo);
        DataUtils.getInstantce().addFlowerData(fern);
        // NetService hands a new plant to this presenter; nothing is sent and no message comes
        Screen screen = new Screen();
        new AddMyPlantPresenter(screen).addPlantInfo(fern);
        // Nothing should arrive, so the test idles for a fixed half second instead of waiting for
        // a message.
        settle();
        assertTrue(screen.got.isEmpty());
        assertNull(fern.getMy_plant_id());
        assertEquals(0, garden(access).length());
        // No picture folder was created in the store.
        assertFalse(new File(oss, "my-plant-pic").exists());
    }

    @Test
    public void transportErrorsAndMalformedAnswers() throws Exception {
        signUp("ann@example.com");
        // Stopped and set to null, so tearDown does not stop it again.
        server.stop();
        server = null;
        Screen screen = new Screen();
        new FindPwdMPresenter(screen).sendFindPwd("ann@example.com");
        // With nothing listening on the port the request fails with code 10011 and a non-empty
        // error text.
        Message refused = screen.next();
        assertEquals(1, refused.what);
        assertEquals(10011, refused.arg1);
        assertTrue(refused.obj.toString().length() > 0);

        // a server answering each path with a fixed status and body
        final String[][] answers = {
                {"/register", "500", "{\"status\":0}"},
                {"/find_pwd", "200", "<html>busy</html>"},
                {"/info_hint", "200", "{\"status\":0,\"user_info_update_time\":1}"},
                {"/login", "200", "{\"status\":0,\"access\":\"abc\"}"},
                {"/user_info", "200", "{\"status\":1}"},
                {"/upload_token", "200", "{\"status\":0}"}};
        // Binds the same port, so the presenters reach this server without any setting being
        // changed.
        HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        broken.createContext("/", exchange -> {
            // Paths not in the table get 404 with an empty JSON object.
            String[] found = {"", "404", "{}"};
            for (String[] answer : answers) {
                // Scans every entry; the paths are unique, so at most one matches.
                found = answer[0].equals(exchange.getRequestURI().getPath()) ? answer : found;
            }
            byte[] body = found[2].getBytes("UTF-8");
            // The content length is the body's byte count.
            exchange.sendResponseHeaders(Integer.parseInt(found[1]), body.length);
            OutputStream o = exchange.getResponseBody();
            o.write(body);
            o.close();
        });
        broken.start();
        try {
            new RegisterPresenter(screen).Register("cat@example.com", PASSWORD);
            // A 500 status fails with code 10011 and the status in the text, even though the body
            // is valid JSON.
            assertFailure(screen.next(), 10011, "Server Response Error (500)");
            new FindPwdMPresenter(screen).sendFindPwd("ann@example.com");
            // A body that is not JSON fails with code 10013.
            assertFailure(screen.next(), 10013, "");
            new MyGradenInfoPresenter(screen).getUpdateInfo();
            // The short info_hint answer also ends the sync with code 10013.
            assertFailure(screen.next(), 10013, "");
            // no profile stored yet (user_info status 1) still logs in
            new LoginPresenter(screen).login("cat@example.com", PASSWORD);
            Message in = screen.next();
            assertEquals(0, in.what);
            // The current user's password field takes the access value from the login answer.
            assertEquals("abc", FMApplication.getCurrn_user().getPassword());
        } finally {
            // stop(0) frees the port at once.
            broken.stop(0);
        }
    }
}
