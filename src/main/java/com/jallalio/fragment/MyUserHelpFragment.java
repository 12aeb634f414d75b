/*
 * Edits the current user's notification time window, distance and temperature unit flags, and GPS
 * flag. onAttach loads the stored SystemInfo as oldsysteminfo and builds a separate newsysteminfo.
 * The listeners set up in onViewCreated write changes only into newsysteminfo, and the unit
 * switches also write straight to SharedPreferences. When an event tagged
 * "check_systeminfo_upload" arrives, the two objects are compared. If they differ, the new one is
 * saved, copied into the old one and sent through the presenter. onAttach must run before
 * onViewCreated, because the view code reads both objects.
 */
package com.jallalio.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jallalio.R;
import com.jallalio.application.FMApplication;
import com.jallalio.entity.SystemInfo;
import com.jallalio.entity.User;
import com.jallalio.net.presenter.UpdateSysteminfoPresenter;
import com.jallalio.utils.ConversionTool;
import com.jallalio.utils.DataUtils;
import com.jallalio.utils.SharedPreferencesUtils;
import com.jallalio.view.RangeBar;
import com.jallalio.view.Switch;

import org.simple.eventbus.Subscriber;

/**
 * 通知时间段、距离/温度单位及GPS设置界面
 */

public class MyUserHelpFragment extends BaseFragment{
    /**
     * A single shared instance is kept until it is destroyed, and newInstance() returns it.
     */
    public static MyUserHelpFragment mInstance = null;
    @Bind(R.id.time_start)
    public TextView tv_start;
    @Bind(R.id.time_end)
    public TextView tv_end;
    @Bind(R.id.seekBarPressure1)
    public RangeBar seek;
    @Bind(R.id.switch1)
    public Switch switch1;
    @Bind(R.id.switch2)
    public Switch switch2;
    @Bind(R.id.switch3)
    public Switch switch3;
    /**
     * Captured in onAttach and passed to ConversionTool for time formatting.
     */
    public Activity myActivity;
    /**
     * Created with the fragment and used only when a changed SystemInfo is sent.
     */
    public UpdateSysteminfoPresenter presenter=new UpdateSysteminfoPresenter();
    public User user;
    /**
     * Snapshot of the stored settings used for the equals check. It can be null, and then the view
     * shows defaults.
     */
    public SystemInfo oldsysteminfo=null;
    /**
     * Working object that receives every edit from the range bar and the switches.
     */
    public SystemInfo newsysteminfo=null;


    /**
     * Returns the shared instance, creating it only if none exists or onDestroy has cleared it.
     */
    public static MyUserHelpFragment newInstance() {
        if (mInstance == null) {
            mInstance = new MyUserHelpFragment();
        }
        return mInstance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the next newInstance call build a fresh fragment.
        mInstance = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_schedulu, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.myActivity = activity;
        // Requires a current user, because its password value is the key for looking up the stored
        // SystemInfo.
        user=FMApplication.getCurrn_user();
        oldsysteminfo=DataUtils.getInstantce().getSysteminfo(user.getPassword());
        // newsysteminfo is a separate object from oldsysteminfo, so edits never touch the snapshot
        // that uploadSysteminfo compares against.
        newsysteminfo=new SystemInfo();
        newsysteminfo.clone(oldsysteminfo);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView();

        // Binding must come before any of the code below, which uses seek, the labels and the
        // switches.
        ButterKnife.bind(this, view);

        // On each range change, both labels are reformatted from the bar's integer values. If a
        // working object exists, the window is stored in it and the user is then saved through
        // DataUtils.
        seek.setOnRangeSeekBarChangeListener(new RangeBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeBar bar, Integer minValue, Integer maxValue) {
                String format=getResources().getString(R.string.notioninfo_start);
                tv_start.setText(String.format(format,ConversionTool.getTime(myActivity,minValue.intValue())));
                format=getResources().getString(R.string.notioninfo_end);
                tv_end.setText(String.format(format,ConversionTool.getTime(myActivity,maxValue.intValue())));
                if(newsysteminfo != null){
                    newsysteminfo.setInfo_start(minValue);
                    newsysteminfo.setInfo_end(maxValue);
                    DataUtils.getInstantce().saveUserInfo(user);
                }
            }
        });
        // Initial state comes from the stored snapshot. Without one, the window defaults to 9 to
        // 20, both labels are formatted from those numbers, and GPS starts on.
        if(oldsysteminfo !=null){
            seek.setSelectedMaxValue(oldsysteminfo.getInfo_end());
            seek.setSelectedMinValue(oldsysteminfo.getInfo_start());
            String format=getResources().getString(R.string.notioninfo_start);
            tv_start.setText(String.format(format,ConversionTool.getTime(myActivity,oldsysteminfo.getInfo_start().intValue())));
            format=getResources().getString(R.string.notioninfo_end);
            tv_end.setText(String.format(format,ConversionTool.getTime(myActivity,oldsysteminfo.getInfo_end().intValue())));
            switch3.setChecked(oldsysteminfo.getIs_gps());
        }else{
            seek.setSelectedMaxValue(20);
            seek.setSelectedMinValue(9);

            String format=getResources().getString(R.string.notioninfo_start);
            tv_start.setText(String.format(format,ConversionTool.getTime(myActivity,9)));
            format=getResources().getString(R.string.notioninfo_end);
            tv_end.setText(String.format(format,ConversionTool.getTime(myActivity,20)));
            switch3.setChecked(true);
        }



        // The distance flag goes to SharedPreferences whether or not a working object exists. That
        // same preference seeds the switch's starting state below.
        switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferencesUtils.getInstance().saveShowDistanceType(isChecked);
                if(newsysteminfo != null){
                    newsysteminfo.setDistanceSwitch(isChecked);
                    DataUtils.getInstantce().saveUserInfo(user);
                }
            }
        });
        switch2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferencesUtils.getInstance().saveShowTemType(isChecked);
                if(newsysteminfo != null){
                    newsysteminfo.setTemperatureSwitch(isChecked);
                    DataUtils.getInstantce().saveUserInfo(user);
                }
            }
        });
        // Unlike the unit switches, GPS is kept only in the working object; its starting state
        // comes from the snapshot or the default.
        switch3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(newsysteminfo != null){
                    newsysteminfo.setIs_gps(isChecked);
                    DataUtils.getInstantce().saveUserInfo(user);
                }
            }
        });
        // The unit switches take their initial state from SharedPreferences rather than from
        // oldsysteminfo.
        switch1.setChecked(SharedPreferencesUtils.getInstance().getShowDistanceType());
        switch2.setChecked(SharedPreferencesUtils.getInstance().getShowTemType());
    }




    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the view setup in onViewCreated.
        initData(savedInstanceState);
    }



    public void initView() {

    }

    public void initData(Bundle savedInstanceState) {


    }
    /**
     * Runs when an EventBus event with this tag is posted. It saves locally before uploading, and
     * copies the new values into the snapshot, so a repeated event with no edits since then sends
     * nothing.
     */
    @Subscriber(tag = "check_systeminfo_upload")
    public void uploadSysteminfo(SystemInfo info){
        if(!newsysteminfo.equals(oldsysteminfo)){
            DataUtils.getInstantce().saveSysteminfo(newsysteminfo);
            oldsysteminfo.clone(newsysteminfo);
            presenter.updateSystemInfo(newsysteminfo);
        }
    }

    /**
     * lazyLoad, onInvisible, getButtonListener and clearData are BaseFragment hooks, and this
     * screen gives them no work.
     */
    @Override
    public void lazyLoad() {

    }

    @Override
    public void onInvisible() {

    }

    @Override
    public View.OnClickListener getButtonListener() {
        return null;
    }

    @Override
    public void clearData() {
    }
}
