package com.jallalio;

import static com.jallalio.BluetoothTest.MAC;
import static com.jallalio.BluetoothTest.TOKEN;
import static com.jallalio.BluetoothTest.importCatalog;
import static com.jallalio.BluetoothTest.waitFor;
import static com.jallalio.MainScreenTest.cells;
import static com.jallalio.MainScreenTest.centre;
import static com.jallalio.StartAndAccountTest.click;
import static com.jallalio.StartAndAccountTest.idleUntil;
import static com.jallalio.StartAndAccountTest.logIn;
import static com.jallalio.StartAndAccountTest.post;
import static com.jallalio.StartAndAccountTest.register;
import static com.jallalio.StartAndAccountTest.text;
import static com.jallalio.StartAndAccountTest.toast;
import static com.jallalio.StartAndAccountTest.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.desmond.squarecamera.CameraActivity;
import com.jallalio.activity.AddPlantActivity;
import com.jallalio.activity.BindDeviceActivity;
import com.jallalio.activity.MainActivity;
import com.jallalio.activity.PlantInfoActivity;
import com.jallalio.activity.SelectPlantActivity;
import com.jallalio.activity.SetArlamActivity;
import com.jallalio.activity.UpdatePlantActivity;
import com.jallalio.application.FMApplication;
import com.jallalio.classes.FmInfo;
import com.jallalio.entity.FlowerData;
import com.jallalio.entity.SystemInfo;
import com.jallalio.entity.User;
import com.jallalio.host.StandInSensor;
import com.jallalio.service.BleService;
import com.jallalio.service.NetService;
import com.jallalio.utils.BleAdapterUtils;
import com.jallalio.utils.DataUtils;
import com.jallalio.view.NumberPopWindow;
import com.jallalio.view.wheel.WheelView;

import org.json.JSONArray;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.simple.eventbus.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The plant screens as the app joins them: the garden opens the add screen, which opens the
 * species list, its info screen, the reminder switches, the bind screen and the photo apps; the
 * detail screens open the edit screen. The server and sensor stand-ins answer where a job reaches
 * them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class PlantScreensTest {

    static final String OTHER_MAC = "02:4A:11:00:00:02";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File oss;
    private ServiceController<BleService> ble;
    private ServiceController<NetService> net;

    @Before
    public void setUp() throws Exception {
        StartAndAccountTest.serverUp();
        oss = tmp.newFolder("oss");
        // The file storage writes under this folder, which is cleared again in tearDown so no test
        // sees another's files.
        System.setProperty("oss.root", oss.getPath());
        Application app = RuntimeEnvironment.getApplication();
        // The Bluetooth LE feature and an enabled adapter must be in place before
        // BleAdapterUtils.init reads them.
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
        System.clearProperty("oss.root");
    }

    @AfterClass
    public static void down() {
        StartAndAccountTest.serverDown();
    }

    /**
     * The intent as the system hands it to the screen it starts: through a Parcel, so the screen
     * gets copies of the extras, not the caller's objects.
     */
    static Intent relay(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // The parcel has to be rewound before it is read back. Otherwise the read starts at the
        // end of what was written.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        // The parcel goes back to the pool. The copy no longer depends on it.
        parcel.recycle();
        return copy;
    }

    /**
     * What the caller asked another app for last (camera, gallery, crop), with its request code.
     */
    static Intent request(Activity caller, int requestCode) {
        ShadowActivity.IntentForResult asked = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(requestCode, asked.requestCode);
        return asked.intent;
    }

    /**
     * Opens the screen the caller asked for last, as the system starts it.
     */
    static <T extends Activity> T open(Activity caller, Class<T> type, int requestCode) {
        Intent asked = request(caller, requestCode);
        assertEquals(type.getName(), asked.getComponent().getClassName());
        // The screen gets the intent through relay, so it works on copies of the extras, as it
        // would when the system starts it.
        return Robolectric.buildActivity(type, relay(asked)).setup().get();
    }

    /**
     * Hands a finished screen's result to the screen that opened it.
     */
    static void back(Activity screen, Activity caller) {
        assertTrue(screen.isFinishing());
        // The result goes back with the intent the caller used, so the caller's request code
        // matches. The idle then runs what the caller posts while handling it.
        shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Plays the camera or the crop app: writes a picture of one colour where the request asks.
     */
    static Uri output(Intent request, int colour) throws IOException {
        Uri out = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        picture(new File(out.getPath()), colour);
        return out;
    }

    static void picture(File file, int colour) throws IOException {
        // A picture of one colour lets a check of the centre pixel tell which picture is shown.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    static String textOf(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Presses a button of the alert dialog shown last.
     */
    static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View row(BindDeviceActivity bind, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // The list lays out its rows only when the looper runs. Before that no holder exists for
        // the position.
        return ((RecyclerView) bind.findViewById(R.id.bind_device_lv)).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Drags a wheel by whole rows, down for positive rows.
     */
    static void drag(WheelView wheel, int rows) {
        int height = wheel.getChildAt(0).getLayoutParams().height;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        // Each row moves the finger one row height plus one pixel, so the drag goes just past
        // whole rows. A negative count drags up.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 100 + rows * (height + 1), 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 100 + rows * (height + 1), 0));
    }

    /**
     * The wheel's five rows as shown, the current item in the middle.
     */
    static String rows(WheelView wheel) {
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < wheel.getChildCount(); i++) {
            shown.append(i == 0 ? "" : ",").append(((TextView) wheel.getChildAt(i)).getText());
        }
        return shown.toString();
    }

    static String species(ListView list) {
        StringBuilder names = new StringBuilder();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView header = (TextView) adapter.getView(i, null, list).findViewById(R.id.catalog);
            names.append(i == 0 ? "" : ", ").append(header.getVisibility() == View.VISIBLE ? header.getText() + " " : "")
                    .append(((FmInfo) adapter.getItem(i)).getName());
        }
        return names.toString();
    }

    static FlowerData stored() {
        return DataUtils.getInstantce().getListFlowerData(TOKEN).get(0);
    }

    /**
     * A user's plant of the given species, with or without a sensor.
     */
    static FlowerData plant(int species, String mac) {
        User user = new User();
        user.setPassword(TOKEN);
        FMApplication.setCurrn_user(user);
        // The species number is passed through.
        FlowerData fern = BluetoothTest.plant("Fern", species, "p7");
        fern.setDevice_mac(mac);
        // A plant without a sensor has neither MAC nor name.
        fern.setDevice_name(mac == null ? null : "watcher-0001");
        fern.setDoor(false);
        fern.setSoil(true);
        DataUtils.getInstantce().addFlowerData(fern);
        return fern;
    }

    /**
     * The plant with its sensor connected by the Bluetooth service, as the app connects it on
     * start.
     */
    FlowerData connected(StandInSensor sensor) throws Exception {
        FlowerData fern = plant(3, MAC);
        ble = Robolectric.buildService(BleService.class).create();
        // Screens reach the Bluetooth service through this field, so it is set before the plant is
        // posted.
        FMApplication.service = ble.get();
        BluetoothTest.post(2, fern);
        waitFor(sensor::connected);
        return fern;
    }

    /**
     * The edit screen as the detail screens open it.
     */
    static Intent edit(FlowerData plant) {
        // Relayed, so the edit screen changes a copy of the plant, never the test's own object.
        return relay(new Intent(RuntimeEnvironment.getApplication(), UpdatePlantActivity.class).putExtra("currntPlant", plant));
    }

    @Test
    public void plantAddedFromTheGardenIsSavedShownAndUploaded() throws Exception {
        importCatalog();
        final String access = register("ava@example.com");
        final MainActivity main = logIn("ava@example.com");
        // the main screen starts the service that uploads what is added, beside binding the sensors'
        Intent started = shadowOf(main).getNextStartedService();
        // Other services may be started first, such as the sensors' Bluetooth service, so they are
        // skipped. If NetService was never started, getNextStartedService returns null and the
        // test fails here.
        while (!NetService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(main).getNextStartedService();
        }
        net = Robolectric.buildService(NetService.class, started).create();
        SystemInfo settings = DataUtils.getInstantce().getSysteminfo(access);
        settings.setIs_gps(false);
        DataUtils.getInstantce().saveSysteminfo(settings);
        click(main, R.id.rightButton);
        final AddPlantActivity add = open(main, AddPlantActivity.class, 11);
        // A new plant starts with photo reminders every 7 days.
        assertEquals(":7", textOf(add, R.id.add_warm_show_day));

        // the name: required, refused (and cleared) when the name rule says no, cut to 20 characters
        click(add, R.id.rightButton);
        assertEquals(text(R.string.add_plants_error01), toast());
        type(add, R.id.add_ed_name, "null");
        click(add, R.id.rightButton);
        assertEquals(text(R.string.add_plants_error03), toast());
        // A refused name is also cleared from the field.
        assertEquals("", textOf(add, R.id.add_ed_name));
        type(add, R.id.add_ed_name, "Windowsill aloe vera plant");
        // The 26 typed characters are cut to the 20 of "Windowsill aloe vera".
        assertEquals("Windowsill aloe vera", textOf(add, R.id.add_ed_name));
        click(add, R.id.rightButton);
        // A valid name alone still does not save the plant.
        assertEquals(text(R.string.add_plants_error02), toast());
        assertFalse(add.isFinishing());

        // the species, picked in the list and confirmed on its info screen
        click(add, R.id.add_layout_select);
        SelectPlantActivity select = open(add, SelectPlantActivity.class, 4);
        ListView list = (ListView) select.findViewById(R.id.select_paltns_listview);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        PlantInfoActivity info = open(select, PlantInfoActivity.class, 8);
        assertEquals("Aloe Vera", textOf(info, R.id.select_plant_currnt_name));
        assertEquals("Aloe vera", textOf(info, R.id.select_plant_latim_name));
        assertEquals("13\u2103~27\u2103", textOf(info, R.id.tem));
        assertEquals(5, (int) ((RatingBar) info.findViewById(R.id.ligth_rb)).getRating());
        click(info, R.id.rightButton);
        back(info, select);
        back(select, add);
        assertEquals(":Aloe Vera", textOf(add, R.id.add_select_platn_name));

        // photo reminders every 3 days, from the wheel of 1 to 31
        click(add, R.id.add_warm_days);
        View days = add.menuWindow.getContentView();
        drag((WheelView) days.findViewById(R.id.pop_number_wheel), -2);
        days.findViewById(R.id.pop_sure).performClick();
        assertEquals(":3", textOf(add, R.id.add_warm_show_day));
        assertNull(add.menuWindow);

        // the sensor found on the bind screen, listed once however often it advertises
        StandInSensor sensor = new StandInSensor(MAC, "watcher-0001", 0);
        click(add, R.id.add_bind_device);
        BindDeviceActivity bind = open(add, BindDeviceActivity.class, 2);
        sensor.advertise();
        sensor.advertise();
        assertEquals(String.format(text(R.string.bind_device_mac), MAC), ((TextView) row(bind, 0).findViewById(R.id.bind_tv_mac)).getText());
        // Two advertisements from one sensor still give one row.
        assertEquals(1, ((RecyclerView) bind.findViewById(R.id.bind_device_lv)).getAdapter().getItemCount());
        row(bind, 0).findViewById(R.id.bind_bt_bind).performClick();
        back(bind, add);
        assertEquals(":watcher-0001", textOf(add, R.id.add_bind_mac));

        // no photo reminders; indoors
        click(add, R.id.add_arlarm_seting);
        SetArlamActivity alarms = open(add, SetArlamActivity.class, 3);
        click(alarms, R.id.alarm_set_photo);
        click(alarms, R.id.leftButton);
        back(alarms, add);
        click(add, R.id.add_switch_light);

        // a photo taken with the camera and cropped
        click(add, R.id.add_show_image);
        Dialog photo = ShadowDialog.getLatestDialog();
        photo.findViewById(R.id.btn_take_photo).performClick();
        CameraActivity camera = open(add, CameraActivity.class, 5001);
        back(camera, add);
        Uri shot = shadowOf(camera).getResultIntent().getData();
        Intent crop = request(add, 5004);
        assertEquals(shot, crop.getData());
        output(crop, 0xFF33691E);
        // The crop gives no data back. Its picture is the file at the EXTRA_OUTPUT that output()
        // wrote.
        shadowOf(add).receiveResult(crop, Activity.RESULT_OK, null);
        assertFalse(photo.isShowing());
        // The raw camera picture is deleted once the crop is in.
        assertFalse(new File(shot.getPath()).exists());
        // Picasso hands its pictures over in batches, a moment later
        waitFor(() -> add.show_image.getDrawable() instanceof BitmapDrawable && centre(add.show_image) == 0xFF33691E);

        click(add, R.id.rightButton);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        FlowerData saved = DataUtils.getInstantce().getListFlowerData(access).get(0);
        String photoPath = add.picPath;
        assertEquals("Windowsill aloe vera", saved.getName());
        // The species picked is the first in the list.
        assertEquals(1, (int) saved.getPlant_key());
        assertEquals(MAC + " watcher-0001", saved.getDevice_mac() + " " + saved.getDevice_name());
        // Only the photo reminder was switched off, and it is the last field.
        assertEquals("1-1-1-0", saved.getAlarm_set());
        // The wheel showed 3, and 2 is what gets stored.
        assertEquals(2, (int) saved.getWarmday());
        // Clicking the light switch on the add screen sets door. Soil stays off.
        assertTrue(saved.getDoor() && !saved.getSoil());
        back(add, main);
        // The garden fills in its own time, so the looper runs until the first cell shows the new
        // name.
        idleUntil(() -> "Windowsill aloe vera".equals(cells(main).get(0)));

        // uploaded with its photo, which the file storage now keeps
        idleUntil(() -> post("/my_garden_info", "access", access).getJSONArray("my_plant_arr").length() == 1);
        JSONArray up = post("/my_garden_info", "access", access).getJSONArray("my_plant_arr");
        assertEquals("Windowsill aloe vera", up.getJSONObject(0).getString("my_plant_name"));
        String url = up.getJSONObject(0).getString("my_plant_pic_url");
        // The stored upload must match the photo file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(photoPath).toPath()),
                Files.readAllBytes(new File(oss, "my-plant-pic/" + url.substring(url.lastIndexOf('/') + 1)).toPath()));
        // shown again, the garden loads the photo from its public address
        assertEquals(url, DataUtils.getInstantce().getListFlowerData(access).get(0).getLogo());
        // Leaving the garden and coming back makes it load its cells again, this time from the
        // uploaded address.
        MainScreenTest.menu(main, R.id.tv_myfriend);
        MainScreenTest.menu(main, R.id.tv_mygarden);
        waitFor(() -> {
            ImageView cell = (ImageView) MainScreenTest.cell(main, 0).findViewById(R.id.gradren_iv);
            return cell.getDrawable() instanceof BitmapDrawable && centre(cell) == 0xFF33691E;
        });
    }

    /**
     * A fixed screen height makes the six rows taller than the list shows, so the list can scroll.
     * It also gives the letter index a known height.
     */
    @Test
    @Config(qualifiers = "h400dp")
    public void speciesListSearchedAndJumpedByLetter() throws Exception {
        importCatalog();
        SelectPlantActivity select = Robolectric.buildActivity(SelectPlantActivity.class).setup().get();
        ListView list = (ListView) select.findViewById(R.id.select_paltns_listview);
        String all = "A Aloe Vera, G Golden Pothos, J Jade Plant, P Peace Lily, S Snake Plant, Spider Plant";
        assertEquals(all, species(list));
        // by name, other name or Latin name
        type(select, R.id.filter_edit, "lily");
        assertEquals("P Peace Lily", species(list));
        type(select, R.id.filter_edit, "ivy");
        assertEquals("G Golden Pothos", species(list));
        type(select, R.id.filter_edit, "Chlorophytum");
        assertEquals("S Spider Plant", species(list));
        // the clear icon at the right end of the field
        View field = select.findViewById(R.id.filter_edit);
        long t = SystemClock.uptimeMillis();
        // This touch lands 20 px in from the right edge, where the clear icon sits.
        field.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, field.getWidth() - 20, 10, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, field.getWidth() - 20, 10, 0));
        assertEquals("", textOf(select, R.id.filter_edit));
        assertEquals(all, species(list));

        // the letter index: the touched letter shows over the list, which goes to its first plant
        View index = select.findViewById(R.id.sideber);
        TextView shown = (TextView) select.findViewById(R.id.dialog);
        touch(index, "G", MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idle();
        // G's first plant, Golden Pothos, is row 1 of the list.
        assertEquals(1, list.getFirstVisiblePosition());
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertEquals("G", shown.getText().toString());
        // no plant under Z: the list stays
        touch(index, "Z", MotionEvent.ACTION_MOVE);
        shadowOf(Looper.getMainLooper()).idle();
        // A letter with no plant leaves the list where it was.
        assertEquals(1, list.getFirstVisiblePosition());
        touch(index, "Z", MotionEvent.ACTION_UP);
        // Lifting the finger hides the letter again.
        assertEquals(View.INVISIBLE, shown.getVisibility());
    }

    static void touch(View index, String letter, int action) {
        int row = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#".indexOf(letter);
        // The index is split into 27 equal rows, A to Z then #, and the touch goes to the middle
        // of the letter's row. For example, an index 540 px high gives 20 px rows, so G (row 6) is
        // touched at y = 6.5 * 20 = 130.
        float y = (row + 0.5f) * index.getHeight() / 27;
        long t = SystemClock.uptimeMillis();
        index.dispatchTouchEvent(MotionEvent.obtain(t, t, action, index.getWidth() / 2f, y, 0));
    }

    /**
     * The system may reclaim the edit screen while the bind screen is in front; the sensor
     * unbound there then reaches no edit screen, and the edit screen, made again, gets the new
     * sensor as its result. Saving then moves the plant to the new sensor and disconnects the old.
     */
    @Test
    public void plantEditedAndSavedWithAnotherSensorDisconnectsTheOldOne() throws Exception {
        importCatalog();
        StandInSensor old = new StandInSensor(MAC, "watcher-0001", 0);
        StandInSensor other = new StandInSensor(OTHER_MAC, "watcher-0002", 0);
        FlowerData fern = connected(old);
        ActivityController<UpdatePlantActivity> editing = Robolectric.buildActivity(UpdatePlantActivity.class, edit(fern)).setup();
        UpdatePlantActivity update = editing.get();
        assertEquals("Fern", textOf(update, R.id.topTv));
        assertEquals("Fern", textOf(update, R.id.add_ed_name));
        assertEquals(":Peace Lily :watcher-0001 :8", textOf(update, R.id.add_select_platn_name) + " "
                + textOf(update, R.id.add_bind_mac) + " " + textOf(update, R.id.add_warm_show_day));
        assertTrue(((Checkable) update.findViewById(R.id.add_switch_soli)).isChecked());

        click(update, R.id.add_bind_device);
        BindDeviceActivity bind = open(update, BindDeviceActivity.class, 2);
        assertEquals(String.format(text(R.string.bind_currnt_device), "watcher-0001"),
                ((TextView) row(bind, 0).findViewById(R.id.unbind_tv_mac)).getText());
        Bundle state = new Bundle();
        // The state is taken before the screen is destroyed, as the system does when it reclaims a
        // screen. The same Bundle rebuilds the screen further down.
        editing.pause().stop().saveInstanceState(state).destroy();
        // The unbind runs while no edit screen exists, so nothing but the bind screen sees it.
        row(bind, 0).findViewById(R.id.bind_bt_unbind).performClick();
        press(AlertDialog.BUTTON_NEGATIVE);
        other.advertise();
        assertEquals("watcher-0002", ((TextView) row(bind, 0).findViewById(R.id.bind_tv_name)).getText());
        row(bind, 0).findViewById(R.id.bind_bt_bind).performClick();

        // This is a new edit screen made from the saved state. The bind screen's result reaches
        // this one, never the destroyed one.
        update = Robolectric.buildActivity(UpdatePlantActivity.class, edit(fern)).setup(state).get();
        back(bind, update);
        assertEquals(":watcher-0002", textOf(update, R.id.add_bind_mac));
        type(update, R.id.add_ed_name, "Boston fern");
        click(update, R.id.add_switch_light);
        click(update, R.id.rightButton);
        assertEquals(Activity.RESULT_OK, shadowOf(update).getResultCode());
        assertEquals("Boston fern", ((FlowerData) shadowOf(update).getResultIntent().getSerializableExtra("currntPlant")).getName());
        waitFor(() -> !old.connected());
        FlowerData saved = stored();
        assertEquals("Boston fern " + OTHER_MAC + " watcher-0002", saved.getName() + " " + saved.getDevice_mac() + " " + saved.getDevice_name());
        assertTrue(saved.getDoor() && saved.getSoil() && saved.getIsupdateinfo());
    }

    @Test
    public void sensorUnboundOnTheBindScreen() throws Exception {
        StandInSensor sensor = new StandInSensor(MAC, "watcher-0001", 0);
        FlowerData fern = connected(sensor);
        UpdatePlantActivity update = Robolectric.buildActivity(UpdatePlantActivity.class, edit(fern)).setup().get();
        click(update, R.id.add_bind_device);
        BindDeviceActivity bind = open(update, BindDeviceActivity.class, 2);
        row(bind, 0).findViewById(R.id.bind_bt_unbind).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(String.format(text(R.string.unbind_dialog_message), "watcher-0001"), shadowOf(ask).getMessage().toString());
        // The positive button keeps the binding. Only the negative button unbinds.
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(MAC, stored().getDevice_mac());

        row(bind, 0).findViewById(R.id.bind_bt_unbind).performClick();
        press(AlertDialog.BUTTON_NEGATIVE);
        waitFor(() -> !sensor.connected());
        // Unbinding clears the stored MAC and disconnects the sensor.
        assertNull(stored().getDevice_mac());
        assertEquals(":", textOf(update, R.id.add_bind_mac));
        // the screen now offers the sensors it finds
        sensor.advertise();
        assertEquals("watcher-0001", ((TextView) row(bind, 0).findViewById(R.id.bind_tv_name)).getText());
    }

    /**
     * A sensor that belongs to another plant moves only once the user agrees.
     */
    @Test
    public void sensorOfAnotherPlantMovesWhenConfirmed() throws Exception {
        plant(1, MAC);
        BindDeviceActivity bind = Robolectric.buildActivity(BindDeviceActivity.class,
                new Intent().putExtra("bind_deviec_mode", 0)).setup().get();
        new StandInSensor(MAC, "watcher-0001", 0).advertise();
        row(bind, 0).findViewById(R.id.bind_bt_bind).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(String.format(text(R.string.bind_dialog_message), MAC), shadowOf(ask).getMessage().toString());
        // Here the positive button leaves the sensor with the other plant, and the screen stays
        // open.
        press(AlertDialog.BUTTON_POSITIVE);
        assertFalse(bind.isFinishing());
        assertEquals(MAC, stored().getDevice_mac());

        row(bind, 0).findViewById(R.id.bind_bt_bind).performClick();
        press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(bind.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        // Once the sensor moves, the other plant is left with an empty MAC, not null.
        assertEquals("", stored().getDevice_mac());
    }

    /**
     * A field "0" turns its reminder off; a setting of another shape leaves all on. Leaving by
     * Back or the back button hands the switches back.
     */
    @Test
    public void reminderSwitchesReadAndWriteTheSetting() {
        // Each case gives the setting handed in and the setting expected after the light switch is
        // clicked once. For example, "0-1-0-1" turns the first field from 0 to 1, giving
        // "1-1-0-1". "0-0" and five fields are read as all on, so the click gives "0-1-1-1".
        String[][] cases = {{"0-1-0-1", "1-1-0-1"}, {"0-0", "0-1-1-1"}, {"0-0-0-0-0", "0-1-1-1"}};
        for (String[] c : cases) {
            SetArlamActivity alarms = Robolectric.buildActivity(SetArlamActivity.class,
                    new Intent().putExtra("alamrm_set", c[0])).setup().get();
            click(alarms, R.id.alarm_set_light);
            // The key goes straight to onKeyDown, the path the back button takes.
            alarms.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertEquals(Activity.RESULT_OK, shadowOf(alarms).getResultCode());
            // The input setting is the message, so a failure names its case.
            assertEquals(c[0], c[1], shadowOf(alarms).getResultIntent().getStringExtra("alamrm_set"));
        }
    }

    /**
     * The day wheel wraps round; a wheel that does not wrap stops at its ends. Cancel hands back
     * no choice.
     */
    @Test
    public void wheelsWrapOrStop() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Object> picked = new ArrayList<Object>();
        NumberPopWindow window = new NumberPopWindow(screen, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picked.add(v.getId() == R.id.pop_sure ? v.getTag() : "cancel");
            }
        });
        WheelView days = (WheelView) window.getContentView().findViewById(R.id.pop_number_wheel);
        // The first day's neighbours are 30 and 31, which shows that the wheel wraps.
        assertEquals("30,31,1,2,3", rows(days));
        drag(days, 1);
        assertEquals("29,30,31,1,2", rows(days));
        window.getContentView().findViewById(R.id.pop_sure).performClick();
        window.getContentView().findViewById(R.id.pop_dismiss).performClick();
        // The sure button hands back the row's tag. The dismiss button hands back no choice.
        assertEquals("[30, cancel]", picked.toString());
    }

    /**
     * A picture from the gallery is copied before it is cropped, so deleting the raw picture
     * after the crop leaves the user's own picture alone; the crop becomes the plant's photo.
     */
    @Test
    public void galleryPictureCroppedAsThePlantPhoto() throws Exception {
        importCatalog();
        UpdatePlantActivity update = Robolectric.buildActivity(UpdatePlantActivity.class, edit(plant(3, null))).setup().get();
        click(update, R.id.add_show_image);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pick_photo).performClick();
        Intent pick = request(update, 5003);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        File mine = tmp.newFile("mine.png");
        picture(mine, 0xFFFF9800);
        // A content address with no file path behind it. The crop must work on a copy.
        Uri document = Uri.parse("content://com.android.providers.media.documents/document/image%3A7");
        shadowOf(update.getContentResolver()).registerInputStream(document, new FileInputStream(mine));
        shadowOf(update).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(document));

        Intent crop = request(update, 5004);
        File copy = new File(crop.getData().getPath());
        // The copy holds the user's picture unchanged.
        assertArrayEquals(Files.readAllBytes(mine.toPath()), Files.readAllBytes(copy.toPath()));
        output(crop, 0xFFE65100);
        shadowOf(update).receiveResult(crop, Activity.RESULT_OK, null);
        // The copy is deleted after the crop. The user's own file is not.
        assertFalse(copy.exists());
        click(update, R.id.rightButton);
        File logo = new File(stored().getLogo());
        // The saved logo has the same bytes as the cropped picture.
        assertArrayEquals(Files.readAllBytes(new File(update.imagetools.CRIP_PATH).toPath()), Files.readAllBytes(logo.toPath()));
    }

    /**
     * A camera that says it took a picture but hands back none leaves the add screen as it was.
     */
    @Test
    public void cameraWithoutAPictureLeavesThePhotoAsItWas() {
        AddPlantActivity add = Robolectric.buildActivity(AddPlantActivity.class).setup().get();
        click(add, R.id.add_show_image);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_take_photo).performClick();
        // RESULT_OK with no picture asks for no crop and sets no photo path.
        shadowOf(add).receiveResult(request(add, 5001), Activity.RESULT_OK, new Intent());
        assertNull(shadowOf(add).getNextStartedActivityForResult());
        assertNull(add.picPath);
    }

    /**
     * Until the catalog is in, the species list shows its wait message and the edit screen says
     * the species is not known yet; the news that the catalog is in fills both.
     */
    @Test
    public void speciesShownOnceTheCatalogIsIn() throws Exception {
        SelectPlantActivity select = Robolectric.buildActivity(SelectPlantActivity.class).setup().get();
        assertEquals(View.GONE, select.findViewById(R.id.layout_list).getVisibility());
        assertEquals(View.VISIBLE, select.findViewById(R.id.layout_msg).getVisibility());
        UpdatePlantActivity update = Robolectric.buildActivity(UpdatePlantActivity.class, edit(plant(3, null))).setup().get();
        // The edit screen reports at once that the catalog is still being stored.
        assertEquals(text(R.string.isupdateing_data), toast());
        assertEquals("", textOf(update, R.id.add_select_platn_name));

        // as NetService tells while it stores a catalog it fetched, and when it is done
        EventBus.getDefault().post(true, "haved_update_databse");
        importCatalog();
        EventBus.getDefault().post(false, "haved_update_databse");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, select.findViewById(R.id.layout_list).getVisibility());
        // All six species of the imported catalog are listed.
        assertEquals(6, ((ListView) select.findViewById(R.id.select_paltns_listview)).getAdapter().getCount());
        assertEquals(":Peace Lily", textOf(update, R.id.add_select_platn_name));
    }
}
