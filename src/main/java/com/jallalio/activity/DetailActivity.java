/*
 * Shows one plant's detail screen: it reads the plant from the launching intent and looks up its
 * care profile. It draws the current-reading chart for one of three tabs, animates a 60 to 100
 * score on a donut from earlier synced data and shows a badge of pending reminders. Bluetooth
 * traffic arrives through the Handler registered with BleService and the ShowDataLCallback hook,
 * and both are funnelled into handleMessage; other parts of the app reach it through tagged
 * EventBus posts. Results from the edit, device binding and photo screens come back through
 * onActivityResult. onCreate must set mPlants and info before the other methods run, since they
 * dereference them.
 */
package com.jallalio.activity;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.desmond.squarecamera.CameraActivity;
import com.jallalio.R;
import com.jallalio.application.FMApplication;
import com.jallalio.classes.BleEvent;
import com.jallalio.classes.DataNow;
import com.jallalio.classes.FmPlantInfo;
import com.jallalio.classes.MyGradenEvent;
import com.jallalio.entity.FlowerData;
import com.jallalio.entity.Reminder;
import com.jallalio.entity.SyncData;
import com.jallalio.entity.User;
import com.jallalio.inter.ShowDataLCallback;
import com.jallalio.service.BleService;
import com.jallalio.utils.BleAdapterUtils;
import com.jallalio.utils.BleDataleTool;
import com.jallalio.utils.DataUtils;
import com.jallalio.utils.DialogUtils;
import com.jallalio.utils.FileUtils;
import com.jallalio.utils.L;
import com.jallalio.utils.PlantsDataHelper;
import com.jallalio.utils.RemindUtils;
import com.jallalio.utils.ShareUtils;
import com.jallalio.utils.SharedPreferencesUtils;
import com.jallalio.view.BadgeView;
import com.jallalio.view.DonutProgress;
import com.jallalio.view.LineNowChartView;

import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class DetailActivity extends BaseActivity implements ShowDataLCallback {
    /**
     * Bound views are filled by ButterKnife.bind in onCreate and nulled by the binder's unbind, so
     * they are null before binding and after unbinding.
     */
    @Bind(R.id.rightButton)
    public ImageView rightimave;
    @Bind(R.id.leftButton)
    public ImageView leftimage;
    @Bind(R.id.topTv)
    public TextView title;
    @Bind(R.id.tag_layout1)
    public LinearLayout tag1;
    @Bind(R.id.tag_layout2)
    public LinearLayout tag2;
    @Bind(R.id.tag_layout3)
    public LinearLayout tag3;
    @Bind(R.id.gradren_ble)
    public ImageView iv_ble;
    @Bind(R.id.agency_matters)
    public Button agency_matters;
    @Bind(R.id.lineNowChartView1)
    public LineNowChartView lineNowChartView1;
    @Bind(R.id.tv_text1)
    public TextView text1;
    @Bind(R.id.tv_text2)
    public TextView text2;
    @Bind(R.id.tv_text3)
    public TextView text3;
    @Bind(R.id.detail_fraction_show)
    public DonutProgress data_show;
    @Bind(R.id.detail_layout_all)
    public LinearLayout main;
    /**
     * Runs the score animation on a background thread; showGetData cancels any earlier instance
     * before creating a new one, and the tick clears it once the target is reached.
     */
    public Timer timer;
    /**
     * Plant shown here, read from the "currntPlant" extra and replaced when the edit screen
     * (request 5) returns; incoming events are matched against its id or device address.
     */
    public FlowerData mPlants;
    /**
     * Care profile for mPlants' plant key; getNumberFor reads all of its scoring thresholds from
     * here, so initData recomputes the score when it changes.
     */
    public FmPlantInfo info;
    /**
     * Photo file path that is copied into the plant's folder when request 1 returns OK.
     */
    public String picPath;
    public List<FlowerData> list;
    /**
     * Position of mPlants in list, found by id in onCreate; it stays 0 when no entry matches.
     */
    public int mindex;
    public DataUtils dbUtils;
    public User user;
    /**
     * Selected tab, 0 to 2, shared by the chart's setshow and ShowSelect.
     */
    public int type;
    public int textcolor_nomarl;
    public int textcolor_select;
    /**
     * Target of the donut animation: 60 plus the 0 to 40 points from getNumberFor.
     */
    public int score;
    public BadgeView badge;
    /**
     * Registered with BleService in onCreate and removed on destroy or back; a no-argument Handler
     * attaches to the looper of the thread that creates the activity, so the view updates below
     * run there.
     */
    public Handler mhander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.what picks the action: 0 shows text, 10 reports a device state change, 12
            // carries a live reading and 13 refreshes the chart and score.
            switch (msg.what) {
                case 0:
                    // Case 0 needs a non-null obj, because toString is called on it.
                    showToast(msg.obj.toString());
                    break;
                case 10:
                    // Case 10 carries a device address in obj; only messages for this plant's own
                    // address change the icon, and a plant with no address always gets the emerald
                    // icon.
                    if (msg.obj != null && mPlants != null) {
                        String address = (String) msg.obj;
                        String mac = mPlants.getDevice_mac();
                        if (mac != null && !mac.isEmpty()) {
                            if (address.equals(mac)) {
                                // arg1 equal to 2 selects the lemon icon and also asks for a sync;
                                // any other value just resets the icon to emerald.
                                switch (msg.arg1) {
                                    case 2:

                                        iv_ble.setBackgroundResource(R.drawable.garden_img_sensor_small_lemon);
                                        startSync(mPlants);
                                        break;
                                    default:
                                        iv_ble.setBackgroundResource(R.drawable.garden_img_sensor_small_emerald);
                                        break;
                                }
                            }
                        } else {
                            iv_ble.setBackgroundResource(R.drawable.garden_img_sensor_small_emerald);
                        }
                    }
                    break;
                case 12:
                    // obj is the DataNow that ReadDataResult or returnSyncNow put in the message,
                    // so the chart is drawn on the handler's thread rather than on the caller's.
                    lineNowChartView1.shouCurrnData(mPlants, (DataNow) msg.obj);
                    break;
                case 13:
                    // Redraws the selected tab and restarts the score animation from the newest
                    // stored data.
                    showDayData();
                    showGetData();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Without the plant extra or a known plant profile the screen finishes at once with
        // RESULT_CANCELED and sets no content view.
        super.onCreate(savedInstanceState);
        mPlants = (FlowerData) getIntent().getSerializableExtra("currntPlant");
        if (mPlants == null) {
            setResult(RESULT_CANCELED, getIntent());
            finish();
        } else {
            user = FMApplication.getCurrn_user();
            info = PlantsDataHelper.getInstance().getPlantInfo(mPlants.getPlant_key());
            if (info != null) {
                setContentView(R.layout.activity_detail);
                // Binding must come before any view access below; the views are null until it
                // runs.
                ButterKnife.bind(this);
                rightimave.setImageResource(R.drawable.share_bg);
                leftimage.setImageResource(R.drawable.back_bg);
                dbUtils = DataUtils.getInstantce();
                showReminder();
                // Loads the current user's plant list, keyed by the user's password value, to find
                // where this plant sits in it.
                list = dbUtils.getListFlowerData(user.getPassword());
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getId().equals(mPlants.getId())) {
                        mindex = i;
                        break;
                    }
                }
                // The handler and listener are registered before initData and showGetData so
                // device messages can already reach this screen.
                BleService.setHandler(mhander);
                BleService.setShowDataListener(this);
                initData();
                DataUtils.getInstantce().checkPhotoReminder(mPlants, mPlants.getWarmday());
                // The tab colours must be loaded before ShowSelect, which reads both of them.
                textcolor_select = getResources().getColor(R.color.text_selected_color);
                textcolor_nomarl = getResources().getColor(R.color.light_blue);
                type = 0;
                lineNowChartView1.setshow(mPlants, type);
                ShowSelect(type);
                showGetData();
            } else {
                setResult(RESULT_CANCELED, getIntent());
                finish();
            }
        }
    }

    /**
     * Set while a score animation is running; the timer tick only lowers the donut while it is
     * true.
     */
    boolean isShowingGogal = false;

    /**
     * Scores this plant from its stored sync record and animates the donut down from 100 to that
     * score; plants with no device address are skipped.
     */
    public void showGetData() {
        if (!TextUtils.isEmpty(mPlants.getDevice_mac())) {
            Calendar calendar = Calendar.getInstance();
            // The date key is built from today's fields with the day of month minus one, then one
            // more is subtracted to pick the record to score.
            int readdata = BleDataleTool.DateToF2KDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH) - 1);
            int lasts_data = readdata - 1;
           final SyncData old_datas = DataUtils.getInstantce().getSyncData(mPlants, lasts_data);
            // With no stored record the donut keeps its current value.
            if (old_datas != null) {
                score = getNumberFor(old_datas);
                // getNumberFor yields 0 to 40, so the shown score runs from 60 to 100; for example
                // 29 points shows as 89.
                score=score+60;
                // An unchanged score returns early, so repeated refreshes don't replay the
                // animation.
                if (score == data_show.getProgress()) return;
                data_show.setProgress(100);
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                // First tick after 1000 ms, then one every 100 ms; for a score of 85 the donut
                // takes 15 ticks, about 1.5 s, after that delay.
                timer = new Timer();
                // count the progress down from 100 to the score, one step per tick
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {

                        // Timer callbacks run on the timer's own thread, so each step is posted to
                        // mhander to change the view on the handler's thread.
                        mhander.post(new Runnable() {
                            @Override
                            public void run() {
                                if (isShowingGogal && data_show.getProgress() > score) {
                                    data_show.setProgress(data_show.getProgress() - 1);

                                }

                                // Reaching the score stops and drops the timer, which also ends
                                // the animation flag.
                                if (score == data_show.getProgress()) {
                                    isShowingGogal = false;
                                    if (timer != null) {
                                        timer.cancel();
                                    }
                                    timer = null;
                                }

                            }
                        });

                    }
                }, 1000, 100);
                // The flag is set after scheduling, which is still in time because the first tick
                // waits 1000 ms.
                isShowingGogal = true;
            }
        }
    }

    /**
     * Highlights tab 0, 1 or 2 and resets the other two to normal colour and icon; any other value
     * changes nothing.
     */
    public void ShowSelect(int type) {
        Drawable drawable;
        switch (type) {
            case 0:

                tag1.setBackgroundResource(R.color.button_selected_color);
                text1.setTextColor(textcolor_select);
                drawable = getResources().getDrawable(R.drawable.light_tag_bg_selected);
                // setCompoundDrawables draws using the drawable's own bounds, so they are set to
                // its minimum size first or the icon would not appear.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                text1.setCompoundDrawables(drawable, null, null, null);

                tag2.setBackgroundResource(R.color.button_nomal_color);
                text2.setTextColor(textcolor_nomarl);
                drawable = getResources().getDrawable(R.drawable.tem_title_bg);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                text2.setCompoundDrawables(drawable, null, null, null);

                tag3.setBackgroundResource(R.color.button_nomal_color);
                text3.setTextColor(textcolor_nomarl);
                drawable = getResources().getDrawable(R.drawable.ambien_title_bg);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                text3.setCompoundDrawables(drawable, null, null, null);
                break;
            case 1:
                tag1.setBackgroundResource(R.color.button_nomal_color);
                text1.setTextColor(textcolor_nomarl);
                drawable = getResources().getDrawable(R.drawable.light_tag_bg);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                text1.setCompoundDrawables(drawable, null, null, null);

                tag2.setBackgroundResource(R.color.button_selected_color);
                text2.setTextColor(textcolor_select);
                drawable = getResources().getDrawable(R.drawable.tem_title_bg_selected);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                text2.setCompoundDrawables(drawable, null, null, null);

                tag3.setBackgroundResource(R.color.button_nomal_color);
                text3.setTextColor(textcolor_nomarl);
                drawable = getResources().getDrawable(R.drawable.ambien_title_bg);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                text3.setCompoundDrawables(drawable, null, null, null);
                break;
            case 2:
                tag1.setBackgroundResource(R.color.button_nomal_color);
                text1.setTextColor(textcolor_nomarl);
                drawable = getResources().getDrawable(R.drawable.light_tag_bg);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                text1.setCompoundDrawables(drawable, null, null, null);

                tag2.setBackgroundResource(R.color.button_nomal_color);
                text2.setTextColor(textcolor_nomarl);
                drawable = getResources().getDrawable(R.drawable.tem_title_bg);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                text2.setCompoundDrawables(drawable, null, null, null);

                tag3.setBackgroundResource(R.color.button_selected_color);
                text3.setTextColor(textcolor_select);
                drawable = getResources().getDrawable(R.drawable.ambien_title_bg_selected);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                text3.setCompoundDrawables(drawable, null, null, null);
                break;
        }
    }

    /**
     * Used by handler case 0 to show a message string on screen.
     */
    protected void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }


    @Override
    protected void onDestroy() {
        try {
            if (mPlants.getDevice_mac() != null && !mPlants.getDevice_mac().equals("")) {
                EventBus.getDefault().post(new BleEvent(4, mPlants), "onEventAsync");
            }
            BleService.removeHandler(mhander);
            if (timer != null) {
                timer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mPlants.getDevice_mac() != null && !mPlants.getDevice_mac().equals("")) {
            startBLeWork();
        } else {
            DialogUtils.startBindActivity(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                if (mPlants.getDevice_mac() != null && !mPlants.getDevice_mac().equals("")) {
                    EventBus.getDefault().post(new BleEvent(4, mPlants), "onEventAsync");
                }
                BleService.removeHandler(mhander);
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Bluetooth was switched on, so a BleEvent with code 1 and no plant is posted.
        if (requestCode == BleService.TO_OPEN_BLE && resultCode == RESULT_OK) {
            EventBus.getDefault().post(new BleEvent(1, null), "onEventAsync");
        }
        // A device was chosen for this plant: its address and name are stored on mPlants, saved,
        // and announced through three event tags so other screens and the upload side refresh.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            BluetoothDevice device = data.getParcelableExtra("device");
            boolean isfirest = SharedPreferencesUtils.getInstance().isISFirestUsering(FMApplication.getCurrn_user().getPassword());
            // Only while the user's first-use flag is unset: with no saved plants an event asks to
            // show the first-use prompt, otherwise the flag is saved as true.
            if (!isfirest) {
                int size = DataUtils.getInstantce().getListFlowerDataNumber(FMApplication.getCurrn_user().getPassword());
                if (size == 0) {
                    EventBus.getDefault().post(true, "is_show_for_user_usering");
                } else {
                    SharedPreferencesUtils.getInstance().saveIsFirestUsering(FMApplication.getCurrn_user().getPassword(), true);
                }
            }
            mPlants.setDevice_mac(device.getAddress());
            mPlants.setDevice_name(device.getName());
            DataUtils.getInstantce().updateFlowerData(mPlants);
            EventBus.getDefault().post(new MyGradenEvent(0), "add_plant_tag");
            EventBus.getDefault().post(mPlants, "upload_Flower");
            EventBus.getDefault().post(new BleEvent(1, mPlants), "onEventAsync");
        }
        if (resultCode == RESULT_OK && requestCode == 1) {
            Calendar calendar = Calendar.getInstance();
            // The photo reminder is stamped with the same date key showGetData builds from today's
            // fields.
            long time = BleDataleTool.DateToF2KDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH) - 1);
            DataUtils.getInstantce().updataPhotoReminder(mPlants, time);
            String root = "";
            // A plant's folder is named by my_plant_id when present, else by its numeric id.
            if (mPlants.getMy_plant_id() != null) {
                root = FileUtils.getInstance().createHmPlant(mPlants.getMy_plant_id());
            } else {
                root = FileUtils.getInstance().createHmPlant(mPlants.getId().intValue());
            }
            FileUtils.getInstance().savePhotoForLocal(root, picPath);
        }
        if (resultCode == RESULT_OK && requestCode == 5) {
            // The edit screen returns the updated plant, which replaces mPlants before initData
            // refreshes the title and profile.
            mPlants = (FlowerData) data.getSerializableExtra("currntPlant");
            initData();
        }
        // The camera screen opened with request 5001 returns a content Uri; its path is saved to
        // the plant folder and the photo reminder is stamped.
        if (resultCode == RESULT_OK && requestCode == 5001 && data != null && data.getData() != null) {
            Calendar calendar = Calendar.getInstance();
            long time = BleDataleTool.DateToF2KDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH) - 1);
            DataUtils.getInstantce().updataPhotoReminder(mPlants, time);
            Uri photoUri = data.getData();
            String pic = photoUri.getPath();
            DataUtils.getInstantce().updataPhotoReminder(mPlants, time);
            String root = "";
            if (mPlants.getMy_plant_id() != null) {
                root = FileUtils.getInstance().createHmPlant(mPlants.getMy_plant_id());
            } else {
                root = FileUtils.getInstance().createHmPlant(mPlants.getId().intValue());
            }
            FileUtils.getInstance().savePhotoForLocal(root, pic);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * With Bluetooth off it asks to turn it on; with it on it posts BleEvent 2 for this plant.
     */
    public void startBLeWork() {
        try {
            if (!BleAdapterUtils.getInstance().isBleOpen()) {
                BleAdapterUtils.getInstance().OpenBluetooth(this);
            } else {
                EventBus.getDefault().post(new BleEvent(2, mPlants), "onEventAsync");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fills the title with the plant name and reloads the profile by plant key, because an edit
     * can change the key.
     */
    public void initData() {
        String str = getResources().getString(R.string.detail_title);
        title.setText(String.format(str, mPlants.getName()));
        FmPlantInfo newinfo = PlantsDataHelper.getInstance().getPlantInfo(mPlants.getPlant_key());
        // Only a profile with a different id replaces info and re-runs the score, since the score
        // thresholds come from it.
        if (info.getId() != newinfo.getId()) {
            info = newinfo;
            showGetData();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {


        return super.onTouchEvent(event);
    }

    @OnClick({R.id.detail_phone, R.id.updata_info, R.id.tag_layout1, R.id.tag_layout3, R.id.tag_layout2, R.id.agency_matters, R.id.show_image,
            R.id.show_data, R.id.rightButton, R.id.leftButton})
    public void onClick(View v) {
        // Request codes tie these screens to onActivityResult: 5001 for the camera, 5 for editing
        // and 6 for reminders.
        switch (v.getId()) {
            case R.id.detail_phone: {
                Intent intent = new Intent(DetailActivity.this, CameraActivity.class);
                startActivityForResult(intent, 5001);
            }
            break;
            case R.id.show_image:
                Intent albumIntent = new Intent(DetailActivity.this, ShowImageListActivity.class);
                albumIntent.putExtra("currntPlant", mPlants);
                // A negative request code asks for no result, so onActivityResult is not called
                // for the image list.
                startActivityForResult(albumIntent, -1);

                break;
            case R.id.agency_matters:
                // The badge is cleared and its reminders marked as shown before the reminder
                // screen opens.
                disShowReminder();
                Intent intent = new Intent(DetailActivity.this, ReminderAcitivity.class);
                intent.putExtra("currntPlant", mPlants);
                startActivityForResult(intent, 6);
                break;
            case R.id.updata_info:
                Intent editIntent = new Intent(DetailActivity.this, UpdatePlantActivity.class);
                editIntent.putExtra("currntPlant", mPlants);
                startActivityForResult(editIntent, 5);
                break;
            // Each tab stores its index in type and redraws the chart and tab styles through
            // showDayData.
            case R.id.tag_layout1:
                type = 0;
                showDayData();
                break;
            case R.id.tag_layout2:
                type = 1;
                showDayData();
                break;
            case R.id.tag_layout3:
                type = 2;
                showDayData();

                break;
            case R.id.show_data:
                Intent historyIntent = new Intent(DetailActivity.this, DataActivity.class);
                historyIntent.putExtra("currntPlant", mPlants);
                startActivity(historyIntent);
                break;
            case R.id.rightButton: {
                String str = getString(R.string.detail_show_title);
                // The main layout is passed so the share flow can capture the whole detail screen.
                ShareUtils.showShare(DetailActivity.this, true, String.format(str, mPlants.getName()), main);
            }
            break;
            case R.id.leftButton:
                // The back button finishes with RESULT_CANCELED and, unlike the back key, posts no
                // release event and keeps the handler registered.
                setResult(RESULT_CANCELED, getIntent());
                finish();
                break;
        }
    }

    /**
     * Redraws the chart for the current type, then restyles the tabs to match.
     */
    public void showDayData() {
        lineNowChartView1.setshow(mPlants, type);
        ShowSelect(type);
    }

    /**
     * Null readings are dropped; others go through the handler as what 12, like returnSyncNow.
     */
    public void ReadDataResult(DataNow data) {
        if (data != null) {
            mhander.obtainMessage(12, data).sendToTarget();
        }
    }

    @Override
    public void returnSyncNow(int type, String address, DataNow data) {
        switch (type) {
            case 12:
                if (!TextUtils.isEmpty(mPlants.getDevice_mac()) && address.equals(mPlants.getDevice_mac())) {
                    if (data != null) {
                        mhander.obtainMessage(12, data).sendToTarget();
                    }
                }
                break;
        }
    }


    /**
     * EventBus delivers this on the main thread; only updates for this plant's id refresh the
     * badge.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "update_reminder_show")
    public void updateReminder(FlowerData data) {
        if (data.getId().intValue() == mPlants.getId().intValue()) {
            showReminder();
        }
    }

    /**
     * Kept from the last showReminder so disShowReminder marks exactly the reminders that the
     * badge counted.
     */
    List<Reminder> remindemrlist = null;

    /**
     * Counts reminders up to yesterday's F2K date minus one, with the flag set to true, and shows
     * that count on the reminders button. The badge is created once and reused. An empty list
     * hides an existing badge.
     */
    public void showReminder() {
        Calendar calendar = Calendar.getInstance();
        int time = BleDataleTool.DateToF2KDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH) - 1);
        remindemrlist = DataUtils.getInstantce().getListReminder(mPlants, time - 1, true);
        // A null list leaves the badge as it is.
        if (remindemrlist != null) {
            if (remindemrlist.size() != 0 && !remindemrlist.isEmpty()) {
                if (badge == null) {
                    badge = new BadgeView(this, agency_matters);
                    badge.setBadgePosition(2);
                }
                badge.setText("" + remindemrlist.size());
                badge.show();
                badge.setVisibility(View.VISIBLE);
                L.d("显示提醒");
            } else if (badge != null) {
                badge.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides the badge and marks the listed reminders as shown in storage, so the next showReminder
     * no longer counts them.
     */
    public void disShowReminder() {
        if (badge != null) {
            badge.toggle();
            badge.setVisibility(View.GONE);
            L.d("隐藏提醒");
        }

        if (remindemrlist != null && remindemrlist.size() > 0) {
            DataUtils.getInstantce().updateListReminderisShow(remindemrlist);
        }
    }


    /**
     * Another screen asks for a refresh; only this plant's id redraws the chart and score.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "reshun_show_data")
    public void reshunShowData(FlowerData data) {
        if (data.getId().intValue() == mPlants.getId().intValue()) {
            showDayData();
            showGetData();
        }
    }

    /**
     * Called from the event bus on the posting thread and from handler case 10; a sync (BleEvent
     * 3) is posted only when the given plant's address equals this plant's.
     */
    @Subscriber(mode = ThreadMode.POST, tag = "to_check_startsyncno")
    public void startSync(FlowerData syncData) {
        String mac = syncData.getDevice_mac();
        if (mac != null && mPlants.getDevice_mac() != null && mac.equals(mPlants.getDevice_mac())) {
            EventBus.getDefault().post(new BleEvent(3, syncData), "onEventAsync");
        }
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "to_update_flower_data")
    public void updateConnectDevice(FlowerData data) {
        if (data.getId().intValue() == mPlants.getId().intValue()) {
            switch (mPlants.getConnect_state()) {
                case 2:
                    iv_ble.setBackgroundResource(R.drawable.garden_img_sensor_small_lemon);

                    break;
                default:
                    iv_ble.setBackgroundResource(R.drawable.garden_img_sensor_small_emerald);

                    break;
            }
            mPlants.setDevice_mac(data.getDevice_mac());
            mPlants.setDevice_name(data.getDevice_name());
        }
    }

    /**
     * Adds three sub-scores from a sync record, each compared with the plant's profile:
     * temperature up to 14, light up to 13 and soil moisture up to 13, so the result is 0 to 40
     * with the fraction dropped.
     */
    public int getNumberFor(SyncData old_datas) {
        double count = 0;

        // Fifty is subtracted from the stored mean ambient temperature before it is compared with
        // the profile limits.
        int temper = old_datas.getMean_ambienttem().intValue() - 50;
        double points = 0;
        double period = info.getTemperature_highest() - info.getTemperature_lowest();
        // Inside the preferred range scores full; at or beyond either alarm limit scores 0;
        // between them the score falls off linearly with the distance outside the range.
        if (temper >= info.getTemperature_lowest() && temper <= info.getTemperature_highest()) {
            points = 14.0;
        } else if (temper <= info.getTemperature_aralm_lowest()) {
            points = 0;
        } else if (temper >= info.getTemperature_aralm_highest()) {
            points = 0;
        } else {
            if (temper > info.getTemperature_aralm_lowest() && temper < info.getTemperature_lowest()) {
                // Example: lowest 15, highest 30, so period 15, and alarm low 5; temper 10 gives
                // 14 × (15 − 5) / 15 ≈ 9.33.
                points = 14.0 * (period - (info.getTemperature_lowest() - temper)) / period;
            } else {
                // Example with highest 30 and period 15: temper 35 gives 14 × (15 − 5) / 15 ≈
                // 9.33; gaps larger than period go negative and are clamped to 0 below.
                points = 14.0 * (period - (temper - info.getTemperature_highest())) / period;
            }

        }
        if (points < 0) {
            points = 0;
        }
        count += points;


        byte[] datas = old_datas.getLight();
        int[] lights = RemindUtils.getLinghtForNumber(info.getLight());
        int light_lowest = info.getLight_lowest_time();
        int light_highest = info.getLight_highest_time();
        int lights_high_number = 0;
        // Counts the light samples at or above lights[0]; each byte is sign-extended to int before
        // the comparison.
        for(int i=0;i<datas.length;i++)
        {
            int currnt=datas[i];
           if(currnt>=lights[0]){
               lights_high_number++;
           }
        }
        points = 0;

        // Inside the profile's count range scores 13; below it scales by count/lowest, above it
        // drops by the excess over highest.
        if (lights_high_number <= light_highest && lights_high_number >= light_lowest) {
            points = 13.0;
        } else if (lights_high_number < light_lowest) {
            points = 13.0 * lights_high_number / light_lowest;
        } else if (lights_high_number > light_highest) {
            // Example with lowest 4 and highest 8: 2 samples give 13 × 2 / 4 = 6.5, 10 give 13 ×
            // (16 − 10) / 8 = 9.75, and 16 or more give 0.
            points = 13.0 * (light_highest * 2 - lights_high_number) / light_highest;
        }
        if (points < 0)
            points = 0;
        count += points;

        int[] solis = RemindUtils.getSoliForNumber(info.getSoli());
        int solis_sure = old_datas.getMean_solimois();
        points = 0;

        // Moisture inside the profile range scores 13, and 20 or more units outside it scores 0.
        if (solis_sure >= solis[0] && solis_sure <= solis[1]) {
            points = 13.0;
        } else if (solis_sure < solis[0]) {
            if((solis[0]-solis_sure)>=20){
                points = 0;
            }else{
                // The arithmetic is done in int before being stored: range 40 to 60 and reading 30
                // give (20 − 10) × 13 / 20 = 130 / 20 = 6.
                points = (20-(solis[0]-solis_sure))*13/20;
            }
        } else if (solis_sure > solis[1]) {
            if((solis_sure-solis[1])>=20){
                points = 0;
            }else{
                points = (20-(solis_sure-solis[1]))*13/20;
            }
        }
        if (points < 0)
            points = 0;
        count += points;

        // The cast drops the fraction: 14 + 9.75 + 6 = 29.75 becomes 29, which showGetData
        // displays as 89.
        return (int) count;
    }




}
