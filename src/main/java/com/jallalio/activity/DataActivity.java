/*
 * Shows a plant's history as three line charts, paged by month or by year, and syncs missing days
 * from a server before redrawing. onCreate reads the plant from the intent, binds the views and
 * calls initData, which fixes today's date and then calls showData. showData draws the charts from
 * stored data, works out the day range the current view needs, and asks StartDownLoad for only the
 * part the stored DownDataTool range does not already cover. Taps on the month and year tabs and
 * horizontal swipes over dataLayout change year, month or currn_show, then call showData again.
 * The presenter's listener redraws the charts and closes the loading dialog once a sync succeeds
 * or fails.
 */
package com.jallalio.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.desmond.squarecamera.CameraActivity;
import com.jallalio.R;
import com.jallalio.application.FMApplication;
import com.jallalio.entity.DownDataTool;
import com.jallalio.entity.FlowerData;
import com.jallalio.entity.Reminder;
import com.jallalio.net.inter.onBasiListener;
import com.jallalio.net.presenter.GetSyncDataPrestenter;
import com.jallalio.utils.BleDataleTool;
import com.jallalio.utils.DataUtils;
import com.jallalio.utils.DialogUtils;
import com.jallalio.utils.FileUtils;
import com.jallalio.utils.GestureHelper;
import com.jallalio.utils.NetWorkHelper;
import com.jallalio.utils.ShareUtils;
import com.jallalio.utils.SystemUtils;
import com.jallalio.utils.ToastUtils;
import com.jallalio.view.BadgeView;
import com.jallalio.view.LineShowChartView;

import java.util.Calendar;
import java.util.List;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class DataActivity extends BaseActivity implements GestureHelper.OnFlingListener, View.OnTouchListener {
    @Bind(R.id.rightButton)
    public ImageView rightImage;
    @Bind(R.id.leftButton)
    public ImageView leftImage;
    @Bind(R.id.topTv)
    public TextView title;
    @Bind(R.id.agency_matters)
    public Button agency_matters;
    @Bind(R.id.lineShowChartView1)
    public LineShowChartView chart1;
    @Bind(R.id.lineShowChartView2)
    public LineShowChartView chart2;
    @Bind(R.id.lineShowChartView3)
    public LineShowChartView chart3;
    @Bind(R.id.data_month)
    public TextView tv_month;
    @Bind(R.id.data_month_layout)
    public LinearLayout monthLayout;
    @Bind(R.id.data_year)
    public TextView tv_year;
    @Bind(R.id.show_data_layout)
    public LinearLayout dataLayout;
    @Bind(R.id.data_year_layout)
    public LinearLayout yearLayout;
    @Bind(R.id.main_layout)
    public View main;
    public DataUtils dbUtils;
    VelocityTracker mVelocityTracker;
    public FlowerData mPlants;
    public List<FlowerData> list;
    /**
     * Index of the opened plant in list. It stays 0 if no entry has a matching id.
     */
    public int mindex;
    /**
     * year and month are the period currently on screen. month is zero-based, as from Calendar.
     */
    public int year;
    public int month;
    /**
     * newtmonth and newyear hold the current month and year taken in initData and act as the upper
     * bound for paging forward.
     */
    public int newtmonth;
    public int newyear;
    /**
     * Today's date in BleDataleTool's day form, built with the calendar day minus one.
     */
    public int currnday;

    /**
     * 0 shows one month, 1 shows one year. It is passed to each chart and selects how the sync
     * range is built.
     */
    public int currn_show = 0;

    public int textcolor_select;
    public int textcolor_nomarl;

    /**
     * A quarter of the display width, the horizontal distance a swipe must cover to turn a page.
     */
    public int scroolwidth;

    public BadgeView badge;

    /**
     * Created on the first sync and reused for later ones.
     */
    public Dialog loadDialog = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a plant in the extras the activity cancels and finishes before any layout is
        // set, so no other code here runs with a null mPlants.
        mPlants =  (FlowerData) getIntent().getSerializableExtra("currntPlant");
        if (mPlants != null) {
            setContentView(R.layout.activity_data);
            // Binding must come before showReminder, which attaches the badge to agency_matters.
            ButterKnife.bind(this);
            showReminder();
            // The presenter has to exist before initData, because initData reaches StartDownLoad
            // through showData.
            prestenter = new GetSyncDataPrestenter(getSyncListener);
            leftImage.setImageResource(R.drawable.back_bg);
            rightImage.setImageResource(R.drawable.share_bg);
            dbUtils = DataUtils.getInstantce();
            list = dbUtils.getListFlowerData(FMApplication.getCurrn_user().getPassword());
            for (int i = 0; i < list.size(); i++) {
                FlowerData flowermonitor = list.get(i);
                if (flowermonitor.getId().equals(mPlants.getId())) {
                    mindex = i;
                    break;
                }
            }
            // The colours are read before initData because showSelectTag uses them.
            textcolor_select = getResources().getColor(R.color.text_selected_color);
            textcolor_nomarl = getResources().getColor(R.color.light_blue);
            initData();
        }else {
            setResult(RESULT_CANCELED, getIntent());
            finish();
        }
    }

    public void initData() {
        title.setText(R.string.title_history);
        // Example: a 1080 px wide display gives a 270 px swipe threshold.
        scroolwidth = SystemUtils.getDisplayWidth(this) / 4;
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        currnday = BleDataleTool.DateToF2KDate(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE) - 1);
        // Paging starts at the current month, which is also the newest period the swipe logic lets
        // the user reach.
        newtmonth = month;
        newyear = year;
        // The screen opens in month mode, so the first sync covers the current month only.
        showSelectTag(0);
        dataLayout.setOnTouchListener(this);
        chart1.setLablY(0, 100, 0, mPlants);
        chart2.setLablY(0, 100, 1, mPlants);
        chart3.setLablY(0, 100, 2, mPlants);
        showData();

    }

    /**
     * Only 0 and 1 restyle the tabs. Any other value still sets currn_show but leaves the colours
     * unchanged.
     */
    public void showSelectTag(int type) {
        currn_show = type;
        switch (type) {
            case 0:
                tv_month.setTextColor(textcolor_select);
                tv_year.setTextColor(textcolor_nomarl);
                monthLayout.setBackgroundResource(R.color.button_selected_color);
                yearLayout.setBackgroundResource(R.color.button_nomal_color);
                break;
            case 1:
                tv_month.setTextColor(textcolor_nomarl);
                tv_year.setTextColor(textcolor_select);
                monthLayout.setBackgroundResource(R.color.button_nomal_color);
                yearLayout.setBackgroundResource(R.color.button_selected_color);
                break;
        }
    }

    /**
     * The charts are drawn first from what is already stored. A sync is started only when the
     * plant has a my_plant_id and part of the wanted range is not covered yet.
     */
    public void showData() {
        String value = this.getResources().getString(R.string.data_month);
        // month is zero-based, so January (0) is shown as 1.
        tv_month.setText(String.format(value, month + 1));
        value = this.getResources().getString(R.string.data_year);
        tv_year.setText(String.format(value, year));
        chart1.showData(year, month, mPlants.getDevice_mac(), 0, currn_show);
        chart2.showData(year, month, mPlants.getDevice_mac(), 1, currn_show);
        chart3.showData(year, month, mPlants.getDevice_mac(), 2, currn_show);
        if(mPlants.getMy_plant_id()==null){
            return;
        }
        // download is the day range already fetched for this plant. null means nothing has been
        // fetched, so the whole wanted range is requested.
        DownDataTool download = DataUtils.getInstantce()
                .getDownDataToolForFlowerData(mPlants);
        if (download == null) {
            int startdata=0;
            int enddata=0;
            // Month mode asks from the first day of the month to today for the current month,
            // otherwise to its last day. count - 1 keeps the zero-based day form used for
            // currnday.
            if (currn_show == 0) {

                startdata = BleDataleTool.DateToF2KDate(year,
                        month, 0);
                if (month == newtmonth && year == newyear) {
                    enddata = currnday;
                } else {
                    int count = BleDataleTool.monthDays(year, month);
                    enddata = BleDataleTool.DateToF2KDate(year,
                            month, count - 1);
                }

            } else {
                // Year mode asks from January of the year to today for the current year, otherwise
                // to month 11, day 30 in the same zero-based day form.
                startdata = BleDataleTool.DateToF2KDate(year, 0, 0);
                if (year == newyear) {
                    enddata = currnday;
                } else {
                    enddata = BleDataleTool.DateToF2KDate(year, 11, 30);
                }
            }
            StartDownLoad(startdata, enddata);
        } else {
            // range already downloaded
            int startdata = download.startdata.intValue();
            int enddata = download.enddata.intValue();
            // range wanted for the current view
            int startData = 0;
            int endData = 0;
            if (currn_show == 0) {
                startData = BleDataleTool.DateToF2KDate(year,
                        month, 0);
                if (month == newtmonth && year == newyear) {
                    endData = currnday;
                } else {
                    int count = BleDataleTool.monthDays(year, month);
                    endData = BleDataleTool.DateToF2KDate(year,
                            month, count - 1);
                }
            } else {
                startData = BleDataleTool.DateToF2KDate(year, 0, 0);
                if (year == newyear) {
                    endData = currnday;
                } else {
                    endData = BleDataleTool.DateToF2KDate(year, 11, 30);
                }
            }
            // Overlap check between the stored range and the wanted range. Example: with 100..200
            // stored, wanting 80..150 requests 80..100, wanting 150..250 requests 200..250, and
            // wanting 120..180 requests nothing.
            if (startdata > startData) {
                // When the wanted end falls inside the stored range, only the part before the
                // stored start is fetched. A wanted range that covers the whole stored range is
                // fetched in full.
                if (endData >= startdata && endData <= enddata) {
                    endData = startdata;
                }
                StartDownLoad(startData, endData);
            } else if (startData >= startdata && startData <= enddata) {
                if (endData > enddata) {
                    // Only the days after the stored range are requested, from its last day on.
                    startData = enddata;
                    StartDownLoad(startData, endData);
                }
            } else {
                // The wanted range starts after the stored range ends, so it is fetched in full.
                StartDownLoad(startData, endData);
            }
        }

    }
    public GetSyncDataPrestenter prestenter ;
    /**
     * Does nothing without a network connection. The charts then keep what showData already drew
     * from stored data.
     */
    public void StartDownLoad(int startdata, int enddata) {
        if (NetWorkHelper.getInstance().checkNetState()) {
            if(loadDialog==null){
                loadDialog = DialogUtils.createSyncDialog(DataActivity.this, R.string.loading_sync_data_title);
            }
            loadDialog.show();
            prestenter.getSyncDataForData(mPlants, startdata,enddata );

        }
    }
    /**
     * Both callbacks redraw the charts with the current year, month and mode, so the charts show
     * whatever is stored once the sync has ended, whether or not it worked.
     */
    public onBasiListener<String> getSyncListener=new onBasiListener<String>() {
        @Override
        public void onSucess(String data) {
            chart1.showData(year, month, mPlants.getDevice_mac(), 0, currn_show);
            chart2.showData(year, month, mPlants.getDevice_mac(), 1, currn_show);
            chart3.showData(year, month, mPlants.getDevice_mac(), 2, currn_show);
            if (loadDialog != null && loadDialog.isShowing()) {
                loadDialog.dismiss();
            }
        }

        // On failure the dialog is closed the same way, and the error code and message are shown
        // in a toast.
        @Override
        public void onFail(int errorCode, String errorMsg) {
            chart1.showData(year, month, mPlants.getDevice_mac(), 0, currn_show);
            chart2.showData(year, month, mPlants.getDevice_mac(), 1, currn_show);
            chart3.showData(year, month, mPlants.getDevice_mac(), 2, currn_show);
            if (loadDialog != null && loadDialog.isShowing()) {
                loadDialog.dismiss();
            }
            ToastUtils.show(DataActivity.this,errorCode,errorMsg);
        }
    };
    /**
     * The fling callbacks do nothing here. Paging is handled in onTouch.
     */
    @Override
    public void OnFlingLeft() {

    }

    @Override
    public void OnFlingRight() {

    }

    @Override
    public void onFlingUp() {
    }

    @Override
    public void onFlingDown() {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Every id listed here must also be bound to onClick by the view binder, since the binder is
     * what attaches the listeners.
     */
    @OnClick({
            R.id.data_month, R.id.data_year, R.id.updata_info
            , R.id.rightButton, R.id.leftButton, R.id.detail_phone, R.id.show_image, R.id.agency_matters
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.show_image:
                Intent intent = new Intent(DataActivity.this, ShowImageListActivity.class);
                intent.putExtra("currntPlant", mPlants);
                // A negative request code means no result is delivered back for this screen.
                startActivityForResult(intent, -1);
                break;
            case R.id.detail_phone:
                intent = new Intent(DataActivity.this, CameraActivity.class);
                // The camera result comes back under 5001 and is handled in onActivityResult.
                startActivityForResult(intent, 5001);
                break;
            case R.id.data_month:
                // Tapping the tab that is already selected does not reload or sync anything.
                if (currn_show != 0) {
                    showSelectTag(0);

                    showData();
                }
                break;
            case R.id.data_year:
                if (currn_show != 1) {
                    showSelectTag(1);
                    showData();
                }
                break;
            case R.id.updata_info:
                intent = new Intent(this, UpdatePlantActivity.class);
                intent.putExtra("currntPlant", mPlants);
                startActivityForResult(intent, 5);
                break;
            case R.id.agency_matters:
                // The badge is hidden and the listed reminders are updated before the reminder
                // screen opens.
                disShowReminder();
                intent = new Intent(this, ReminderAcitivity.class);
                intent.putExtra("currntPlant", mPlants);
                startActivityForResult(intent, 6);
                break;
            case R.id.rightButton:
                String shareTitle=getString(R.string.detail_show_title);
                // Shares the main layout with a title built from the plant's name.
                ShareUtils.showShare(this,true,String.format(shareTitle,mPlants.getName()),main);
                break;
            case R.id.leftButton:
                setResult(RESULT_CANCELED, getIntent());
                finish();
                break;

        }
    }

    public float startX;
    public float startY;
    public float moveX;
    public float moveY;
    public float velocityX;
    public float distanceX;
    /**
     * Minimum horizontal speed, in pixels per second, for a swipe to turn a page.
     */
    public float run_speed = 200;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only touches on dataLayout are tracked, yet true is returned for every view and action,
        // so this listener consumes all events it receives.
        if (view == dataLayout) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (mVelocityTracker == null) {
                        mVelocityTracker = VelocityTracker.obtain();// 如果为空获取VelocityTracker对象
                    } else
                        mVelocityTracker.clear();// 否则就清空
                    mVelocityTracker.addMovement(event);// 将当前事件加入到VelocityTracker中
                    startX = event.getX(); // 取出横坐标
                    startY = event.getY();// 取出纵坐标
                    distanceX = 0;// a tap without a move turns no page

                    break;
                case MotionEvent.ACTION_MOVE:
                    moveX = event.getX(); // 取出横坐标
                    moveY = event.getY();// 取出纵坐标
                    mVelocityTracker.addMovement(event); // 将当前事件加入到VelocityTracker中
                    // computeCurrentVelocity(1000) gives the velocity in pixels per second, which
                    // is the unit of run_speed.
                    mVelocityTracker.computeCurrentVelocity(1000);// 调用计算速度的方法
                    velocityX = mVelocityTracker.getXVelocity();
                    distanceX = moveX - startX;

                    break;
                case MotionEvent.ACTION_UP:

                    // A fast swipe to the right goes back one period.
                    if (Math.abs(velocityX) > run_speed && distanceX > scroolwidth) {
                        // In month mode January moves to December of the year before. In January
                        // 2013 the swipe is ignored, so month mode goes no further back.
                        if (currn_show == 0) {
                            if (month == 0) {
                                if (year != 2013) {
                                    year--;
                                    month = 11;
                                } else {
                                    return true;
                                }
                            } else {
                                month--;
                            }
                        } else {
                            // Year mode steps back one year and sets month to 11. Year 2013 is the
                            // earliest year it reaches.
                            if (year == 2013) {
                                return true;
                            } else {
                                year--;
                                month = 11;
                            }
                        }
                        showData();
                    }// 向右滑动

                    // A fast swipe to the left goes forward one period, but never past the month
                    // of newtmonth and newyear.
                    if (Math.abs(velocityX) > run_speed && distanceX < -scroolwidth) {
                        if (month == newtmonth && year == newyear) {
                            return true;
                        }
                        if (currn_show == 0) {
                            // December always rolls over to January of the next year. At this
                            // point year is below newyear, because being at December of the
                            // current year would already have returned above.
                            if (month == 11) {
                                year++;
                                month = 0;
                            } else {
                                // Within the current year the month advances only while it is
                                // before newtmonth. This branch calls showData itself and returns,
                                // skipping the call at the end.
                                if (year == newyear) {
                                    if (month < newtmonth) {
                                        month++;
                                        showData();
                                    }
                                    return true;
                                } else {
                                    month++;
                                }
                            }
                        } else {
                            if (year < newyear) {
                                year++;
                                // Example: with newyear 2016 and newtmonth 4, paging from 2015
                                // gives year 2016 with month 4. Earlier years start at January.
                                if (year == newyear) {
                                    month = newtmonth;
                                } else {
                                    month = 0;
                                }
                            } else {
                                return true;
                            }
                        }
                        showData();
                    }// 向左滑动

                    break;
            }
        }
        return true;
    }

    public String picPath;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String root = null;
        // Request code 1 saves the photo from picPath, and 5001 saves the path of the Uri the
        // camera returned. Both record a photo reminder for today's date first.
        if (resultCode == RESULT_OK && requestCode == 1) {
            Calendar calendar = Calendar.getInstance();
            long today = BleDataleTool.DateToF2KDate(calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE) - 1);
            DataUtils.getInstantce().updataPhotoReminder(mPlants, today);
            // The photo folder is named by my_plant_id when the plant has one, otherwise by its
            // id.
            if (mPlants.getMy_plant_id() != null) {
                root = FileUtils.getInstance().createHmPlant(mPlants.getMy_plant_id());
            } else {
                root = FileUtils.getInstance().createHmPlant(mPlants.getId());
            }
            FileUtils.getInstance().savePhotoForLocal(root, picPath);
        }
        if (resultCode == RESULT_OK && requestCode == 5001 && data != null && data.getData() != null) {
            Calendar calendar = Calendar.getInstance();
            long today = BleDataleTool.DateToF2KDate(calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE) - 1);
            DataUtils.getInstantce().updataPhotoReminder(mPlants, today);
            Uri photoUri = data.getData();
                String pic=photoUri.getPath();
                DataUtils.getInstantce().updataPhotoReminder(mPlants, today);
            if (mPlants.getMy_plant_id() != null) {
                root = FileUtils.getInstance().createHmPlant(mPlants.getMy_plant_id());
            } else {
                root = FileUtils.getInstance().createHmPlant(mPlants.getId());
            }
            FileUtils.getInstance().savePhotoForLocal(root, pic);



        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Called on the main thread for events tagged update_reminder_show. Only an event for the
     * plant on screen refreshes the badge.
     */
    @Subscriber(mode = ThreadMode.MAIN,
            tag = "update_reminder_show")
    public void updateReminder(FlowerData phytonometer) {
        // Both ids are unboxed, so their numbers are compared and not object references.
        if (phytonometer.getId().intValue() == mPlants.getId().intValue()) {
            showReminder();
        }
    }
    List<Reminder> remindemrlist=null;
    /**
     * Fetches reminders relative to yesterday's date (now - 1) and shows their count on a badge
     * over agency_matters. Example: three reminders show "3".
     */
    public void showReminder() {
        Calendar calendar = Calendar.getInstance();
        int now = BleDataleTool.DateToF2KDate(calendar.get(Calendar.YEAR), calendar
                .get(Calendar.MONTH), calendar.get(Calendar.DATE) - 1);
        remindemrlist = DataUtils.getInstantce().getListReminder(mPlants, now - 1, true);
        // A null list leaves the badge as it was.
        if (remindemrlist != null) {
            // An empty list hides an existing badge.
            if (remindemrlist.size() == 0 || remindemrlist.isEmpty()) {
                if (badge != null) {
                    badge.setVisibility(View.GONE);
                }
            } else {
                // The badge is created on first use and reused, so repeated refreshes only change
                // its text.
                if (badge == null) {
                    badge = new BadgeView(this, agency_matters);
                    badge.setBadgePosition(2);
                }
                badge.setText("" + remindemrlist.size());
                badge.show();
            }
        }
    }

    /**
     * Uses the list kept by the last showReminder call, so it acts on the reminders that were
     * counted on the badge.
     */
    public void disShowReminder() {
        if (badge != null) {
            badge.setVisibility(View.GONE);
        }
        if (remindemrlist != null&&remindemrlist.size()>0) {
            DataUtils.getInstantce().updateListReminderisShow(remindemrlist);
        }
    }
}
