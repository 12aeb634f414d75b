/*
 * Robolectric tests of MainActivity and its garden cells, run against the HTTP server that
 * StartAndAccountTest starts before each test and stops once after the class. Most tests register
 * an account and log in to get the activity. They then click views by id and idle the main looper
 * until asynchronous results show on screen, such as server syncs, Bluetooth handler messages or
 * EventBus posts. Helpers seed plants directly on the server, read the four garden cells as text,
 * and sample an image's centre pixel to tell which picture is shown. Tests share process-wide
 * state through DataUtils, SharedPreferencesUtils, the default EventBus and static fields of
 * MainActivity.
 */
package com.jallalio;

import static com.jallalio.BluetoothTest.waitFor;
import static com.jallalio.StartAndAccountTest.click;
import static com.jallalio.StartAndAccountTest.idleUntil;
import static com.jallalio.StartAndAccountTest.logIn;
import static com.jallalio.StartAndAccountTest.next;
import static com.jallalio.StartAndAccountTest.post;
import static com.jallalio.StartAndAccountTest.register;
import static com.jallalio.StartAndAccountTest.server;
import static com.jallalio.StartAndAccountTest.text;
import static com.jallalio.StartAndAccountTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallalio.activity.AddPlantActivity;
import com.jallalio.activity.DialogActivity;
import com.jallalio.activity.LoginActivity;
import com.jallalio.activity.MainActivity;
import com.jallalio.classes.MyGradenEvent;
import com.jallalio.entity.FlowerData;
import com.jallalio.entity.SystemInfo;
import com.jallalio.service.BleService;
import com.jallalio.service.NetService;
import com.jallalio.utils.ConversionTool;
import com.jallalio.utils.DataUtils;
import com.jallalio.utils.SharedPreferencesUtils;
import com.jallalio.utils.StringUtls;
import com.jallalio.utils.SystemUtils;
import com.jallalio.view.viewholder.MyGradenViewHolder;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.simple.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class MainScreenTest {

    /**
     * serverUp runs before every test, but serverDown runs only once, after the whole class. So it
     * is called once per test while the server is stopped only at the end.
     */
    @Before
    public void up() throws Exception {
        StartAndAccountTest.serverUp();
    }

    @AfterClass
    public static void down() {
        StartAndAccountTest.serverDown();
    }

    /**
     * A plant on the server, as another phone added it; returns its server id.
     */
    static String addPlant(String access, String name, String mac) throws Exception {
        // Posts the form straight to the server and bypasses the app, so the phone only learns of
        // the plant through a later garden sync. An empty mac also sends an empty device name,
        // which is how the garden test seeds a plant with no sensor. The result is the my_plant_id
        // field of the JSON answer.
        return post("/add_my_plant_info", "access", access, "my_plant_name", name, "bind_device_mac", mac,
                "bind_device_name", mac.isEmpty() ? "" : "Sensor", "my_plant_longitude", "", "my_plant_latitude", "",
                "plant_id", "1", "my_plant_room", "01", "my_plant_pot", "01", "alarm_set", "1-1-1-1", "camera_alert", "7").getString("my_plant_id");
    }

    /**
     * Opens the side menu with the title's left button, then clicks the given row; the menu test
     * shows that a row click also hides the menu again.
     */
    static void menu(MainActivity main, int row) {
        click(main, R.id.leftButton);
        click(main, row);
    }

    /**
     * Throws ClassCastException if the view is not a TextView, and NullPointerException if the
     * current page has no view with that id.
     */
    static String textOf(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * The four garden cells as shown: plant names, or the add slot's text.
     */
    static List<String> cells(MainActivity main) {
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.my_recycler_view);
        List<String> names = new ArrayList<String>();
        // Only the first four adapter positions are read, one per garden slot.
        for (int i = 0; i < 4; i++) {
            // A position not yet laid out has no view holder and gives a null entry, which keeps
            // the idleUntil list comparisons false until every cell is bound. Two plants read as
            // Fern, Basil, then the add text twice.
            RecyclerView.ViewHolder cell = grid.findViewHolderForAdapterPosition(i);
            names.add(cell == null ? null : ((TextView) cell.itemView.findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    /**
     * Unlike cells, this throws NullPointerException when the position has no view holder, so it
     * is only called after idleUntil has seen the cell.
     */
    static View cell(MainActivity main, int position) {
        return ((RecyclerView) main.findViewById(R.id.my_recycler_view)).findViewHolderForAdapterPosition(position).itemView;
    }

    static int centre(ImageView image) {
        // Assumes the drawable is a BitmapDrawable; a drawable of another type fails with
        // ClassCastException.
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // Reads the middle pixel as an ARGB int, e.g. (100, 50) in a 200 by 100 bitmap, so a
        // solid-colour picture compares directly with a 0xAARRGGBB constant.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void menuSwitchesBetweenTheFourPagesAndShowsTheUser() throws Exception {
        register("max@example.com");
        MainActivity main = logIn("max@example.com");
        assertEquals("max@example.com", textOf(main, R.id.user_name));
        assertEquals(text(R.string.title_mygarden), textOf(main, R.id.topTv));
        View menu = main.findViewById(R.id.menu_frame);
        // The menu starts hidden; the left button shows it and choosing a row hides it again.
        assertFalse(menu.isShown());
        click(main, R.id.leftButton);
        assertTrue(menu.isShown());
        click(main, R.id.tv_myfriend);
        assertFalse(menu.isShown());
        assertEquals(text(R.string.title_myuserset), textOf(main, R.id.topTv));
        assertEquals("max@example.com", textOf(main, R.id.user_email));
        // The user page hides the title's right button; the garden page shows it again at the end
        // of the test.
        assertEquals(View.GONE, main.findViewById(R.id.rightButton).getVisibility());

        menu(main, R.id.tv_schedule);
        assertEquals(text(R.string.title_schedule), textOf(main, R.id.topTv));
        assertTrue(main.findViewById(R.id.seekBarPressure1).isShown());
        // The schedule page has replaced the user page, so the user page's views are no longer in
        // the hierarchy at all.
        assertNull(main.findViewById(R.id.user_email));
        menu(main, R.id.tv_settting);
        assertEquals(text(R.string.title_setting), textOf(main, R.id.topTv));
        assertTrue(main.findViewById(R.id.help_iv).isShown());
        menu(main, R.id.tv_mygarden);
        assertEquals(text(R.string.title_mygarden), textOf(main, R.id.topTv));
        assertTrue(main.findViewById(R.id.my_recycler_view).isShown());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rightButton).getVisibility());
    }

    @Test
    public void myGardenListsThePlantsSyncsAndShowsASensor() throws Exception {
        String access = register("ivy@example.com");
        addPlant(access, "Fern", "");
        addPlant(access, "Basil", "C0:FF:EE:00:00:01");
        final MainActivity main = logIn("ivy@example.com");
        final String add = text(R.string.mygarden_add);
        // At login the plants exist only on the server, so the cells fill in only after the app's
        // sync finishes; idleUntil keeps running the looper until they do.
        idleUntil(() -> cells(main).equals(Arrays.asList("Fern", "Basil", add, add)));
        // The sync also stored both plants in the local database under the account's access value.
        assertEquals(2, DataUtils.getInstantce().getListFlowerData(access).size());
        ImageView sensor = (ImageView) cell(main, 1).findViewById(R.id.gradren_ble);
        // Basil has a bound sensor, so its cell shows the sensor icon; this checks the icon's
        // colour before any connection is reported.
        assertEquals(0xFF2E7D32, centre(sensor));

        // the Bluetooth service reports the sensor connected to the screens it serves
        main.mHandler.obtainMessage(BleService.RETURN_CONNECT_RESULF, BluetoothProfile.STATE_CONNECTED, -1,
                "C0:FF:EE:00:00:01").sendToTarget();
        // The connect result goes through the activity's Handler, so the icon's colour is polled
        // until the redraw shows the change.
        idleUntil(() -> centre((ImageView) cell(main, 1).findViewById(R.id.gradren_ble)) == 0xFFFFEB3B);
        // The add slot in position 2 holds no plant and hides the sensor icon.
        assertEquals(View.GONE, cell(main, 2).findViewById(R.id.gradren_ble).getVisibility());
    }

    /**
     * A cell given a plant without a photo shows the default picture, even while the photo of the
     * plant it showed before is still loading.
     */
    @Test
    public void gardenCellWithoutPhotoKeepsTheDefaultPicture() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File photo = new File(context.getExternalFilesDir(null), "fern.png");
        // Writes the photo file in a single colour through the PlantScreensTest helper.
        PlantScreensTest.picture(photo, 0xFF33691E);
        FlowerData fern = new FlowerData();
        fern.setLogo(photo.getPath());
        MyGradenViewHolder cell = new MyGradenViewHolder(
                LayoutInflater.from(context).inflate(R.layout.mygradren_imageview, null), null, null);
        final ImageView loaded = new ImageView(context);
        // A separate load of the same photo into an unattached ImageView gives the test something
        // to wait on. Once it holds a bitmap, the cell's own load of that photo has had time to
        // finish too.
        Picasso.with(context).load(StringUtls.getLogoPath(photo.getPath())).into(loaded);
        // The first call starts loading the fern photo into the cell's icon; the second rebinds
        // the same cell to a plant with no logo before that load lands.
        cell.showData(fern);
        cell.showData(new FlowerData());
        waitFor(() -> loaded.getDrawable() instanceof BitmapDrawable);
        // The icon must still hold the default resource drawable, so the late load of the earlier
        // photo did not overwrite it.
        assertEquals(R.drawable.gradeninfo_bg, shadowOf(cell.icon.getDrawable()).getCreatedFromResId());
    }

    /**
     * An add slot and the title's add button both start adding a plant while fewer than four
     * are kept; with four, neither does.
     */
    @Test
    public void addingIsOfferedWhileTheGardenHasRoom() throws Exception {
        String access = register("ada@example.com");
        // Three plants leave position 3 as the add slot.
        for (String name : new String[] {"Fern", "Basil", "Mint"}) {
            addPlant(access, name, "");
        }
        final MainActivity main = logIn("ada@example.com");
        final String add = text(R.string.mygarden_add);
        // Both conditions are awaited so that all three plants and the add slot are bound before
        // position 3 is clicked.
        idleUntil(() -> add.equals(cells(main).get(3)) && "Mint".equals(cells(main).get(2)));
        cell(main, 3).performClick();
        // getNextStartedActivityForResult consumes the recorded start, so the next call sees only
        // the start made by the right button.
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AddPlantActivity.class.getName(), asked.intent.getComponent().getClassName());
        // Both entry points use the same request code, 11.
        assertEquals(11, asked.requestCode);
        click(main, R.id.rightButton);
        assertEquals(11, shadowOf(main).getNextStartedActivityForResult().requestCode);

        // a fourth plant, as the add-plant screen stores and announces it
        FlowerData fourth = new FlowerData();
        fourth.setName("Sage");
        fourth.setUser_id(access);
        fourth.setPlant_key(1);
        // The plant is stored locally first; then the event with tag add_plant_tag makes the
        // screen reload, as the add screen would do.
        DataUtils.getInstantce().addFlowerData(fourth);
        EventBus.getDefault().post(new MyGradenEvent(1), "add_plant_tag");
        idleUntil(() -> "Sage".equals(cells(main).get(3)));
        click(main, R.id.rightButton);
        // With four plants the right button starts nothing, so no recorded start is left.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    /**
     * The first Back only warns; the exit window closes after two seconds. (A second Back within
     * it would end the process, so none is pressed.)
     */
    @Test
    public void backOnlyWarnsFirst() throws Exception {
        register("bea@example.com");
        MainActivity main = logIn("bea@example.com");
        // onKeyDown returns false and the activity keeps running; only the toast and the static
        // isExit flag record the first press.
        assertFalse(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(text(R.string.helpe_msg_exit), toast());
        assertFalse(main.isFinishing());
        assertTrue(MainActivity.isExit);
        // Advancing the main looper's clock by two seconds runs the delayed step that clears
        // isExit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(MainActivity.isExit);
    }

    @Test
    public void logOutReturnsToLogIn() throws Exception {
        register("leo@example.com");
        MainActivity main = logIn("leo@example.com");
        menu(main, R.id.tv_myfriend);
        click(main, R.id.user_exit_login);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The confirm dialog's message is the exit text with a question mark appended.
        assertEquals(text(R.string.title_exit_msg) + "?", shadowOf(dialog).getMessage().toString());
        // The positive button only dismisses the dialog without logging out, so the activity keeps
        // running.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());

        click(main, R.id.user_exit_login);
        // The negative button is the one that logs out. The activity finishes, the stored login
        // status and email are cleared, and next expects LoginActivity to be the next activity
        // started.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
        assertFalse(SharedPreferencesUtils.getInstance().getLoginStatus());
        assertNull(SharedPreferencesUtils.getInstance().getLoginUserEmail());
        next(LoginActivity.class);
    }

    /**
     * Leaving the page unchanged sends nothing; changes are kept and sent when it is left.
     */
    @Test
    public void notificationSettingsAreSavedAndUploadedOnLeaving() throws Exception {
        final String access = register("una@example.com");
        MainActivity main = logIn("una@example.com");
        menu(main, R.id.tv_schedule);
        // Before any change the start hour shows 9, formatted by ConversionTool.
        assertEquals(String.format(text(R.string.notioninfo_start), ConversionTool.getTime(main, 9)), textOf(main, R.id.time_start));
        menu(main, R.id.tv_mygarden);
        // Leaving the page unchanged sends nothing, so the server still answers the settings
        // request with status 1.
        assertEquals(1, post("/system_info", "access", access).getInt("status"));

        menu(main, R.id.tv_schedule);
        // switch2 turns on the temperature switch, which also sets the shown temperature type kept
        // in SharedPreferencesUtils.
        click(main, R.id.switch2);
        View bar = main.findViewById(R.id.seekBarPressure1);
        // Drags the start thumb from hour 9 to hour 7; the end hour stays at 20.
        drag(bar, 9, 7);
        assertEquals(String.format(text(R.string.notioninfo_start), ConversionTool.getTime(main, 7)), textOf(main, R.id.time_start));
        assertTrue(SharedPreferencesUtils.getInstance().getShowTemType());
        menu(main, R.id.tv_mygarden);
        // The upload starts when the page is left and runs asynchronously, so the test waits for
        // the saved SystemInfo's isUpload flag.
        idleUntil(() -> Boolean.TRUE.equals(DataUtils.getInstantce().getSysteminfo(access).getIsUpload()));
        SystemInfo saved = DataUtils.getInstantce().getSysteminfo(access);
        assertTrue(saved.getTemperatureSwitch() && saved.getInfo_start() == 7 && saved.getInfo_end() == 20);
        JSONObject sent = post("/system_info", "access", access);
        // After the switch the server holds temperature unit 02, while the untouched distance unit
        // is still 01.
        assertEquals("02", sent.getString("sys_temperature_unit"));
        assertEquals("01", sent.getString("sys_distance_unit"));
        assertEquals(7, sent.getInt("sys_notify_time_start"));
    }

    /**
     * Drags the range bar from one hour to another.
     */
    static void drag(View bar, int from, int to) {
        // The thumb radius is 12 dp converted to pixels; the hours lie between one radius in from
        // each edge.
        float radius = 12 * bar.getResources().getDisplayMetrics().density;
        // The track is split into 24 equal hours, so hour h sits at x = radius + h * hour. For a
        // 500 px bar at density 1, hour is 476 / 24, about 19.8, and hour 9 is at about 190.5.
        float hour = (bar.getWidth() - 2 * radius) / 24;
        // All three events share one down time and are spaced 50 ms apart, so they form one
        // gesture; y is a fixed 10 px.
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, radius + from * hour, 10, 0));
        // The move and the up are both at the target hour, so the thumb ends there.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, radius + to * hour, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, radius + to * hour, 10, 0));
    }

    /**
     * Once a first plant is added, the first-use tip opens three seconds later; it records the
     * first use and closes.
     */
    @Test
    public void firstUseTipOpensAndCloses() throws Exception {
        // NetService is created first, as the splash creates it on a device, before the
        // first-plant event is posted.
        Robolectric.buildService(NetService.class).create();
        String access = register("tia@example.com");
        logIn("tia@example.com");
        // as the add-plant screen announces a first plant
        EventBus.getDefault().post(Boolean.TRUE, "is_show_for_user_usering");
        // The tip opens after a three second delay, so the looper's clock is advanced that far.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        DialogActivity tip = next(DialogActivity.class);
        // By the time the tip is open, first use is already recorded for this access value.
        assertTrue(SharedPreferencesUtils.getInstance().isISFirestUsering(access));
        // Clicking iv_call closes the tip.
        click(tip, R.id.iv_call);
        assertTrue(tip.isFinishing());
    }

    @Test
    public void helpPageShowsTheHelpPicture() throws Exception {
        // A 200 by 100 solid picture is encoded as PNG and published for language en, so the help
        // page's centre pixel can be checked against that colour.
        Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF3949AB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        server.publishHelpPicture("en", png.toByteArray());
        // started by the splash on a device
        Robolectric.buildService(NetService.class).create();
        register("hal@example.com");
        MainActivity main = logIn("hal@example.com");
        // The help info arrives asynchronously after login; the settings page is opened only once
        // its file URL is stored.
        idleUntil(() -> DataUtils.getInstantce().getHelpInfo().getFile_url() != null);

        menu(main, R.id.tv_settting);
        ImageView help = (ImageView) main.findViewById(R.id.help_iv);
        // The help picture is scaled to the display width, so its bitmap width equals
        // SystemUtils.getDisplayWidth.
        assertEquals(SystemUtils.getDisplayWidth(main), ((BitmapDrawable) help.getDrawable()).getBitmap().getWidth());
        assertEquals(0xFF3949AB, centre(help));
    }
}
