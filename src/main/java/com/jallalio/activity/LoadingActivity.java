/*
 * Shows the loading screen and then picks the next screen. On create it sets up analytics and
 * starts NetService. When the stored flag says plant data is not loaded yet, it passes this screen
 * to PlantsDataHelper.initDataForJson, and workForEnd later starts a two-second wait. Otherwise it
 * starts that wait at once. Both paths end in startNextActivity, which opens the next screen and
 * finishes this one.
 */
package com.jallalio.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jallalio.R;
import com.jallalio.application.FMApplication;
import com.jallalio.inter.FileWorkCallBack;
import com.jallalio.service.NetService;
import com.jallalio.utils.DataUtils;
import com.jallalio.utils.PlantsDataHelper;
import com.jallalio.utils.SharedPreferencesUtils;
import com.umeng.analytics.MobclickAgent;

public class LoadingActivity extends BaseActivity implements FileWorkCallBack {

    private Drawable drawable;
    @Bind(R.id.layout_loading)
    public RelativeLayout layoutLoading;
    /**
     * Created with the activity on the main thread, so its runnables run there; both delayed
     * starts are posted here so that onDestroy can drop them with one call.
     */
    private Handler mhandler=new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading);
        ButterKnife.bind(this);
        MobclickAgent.setDebugMode( true );
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.updateOnlineConfig(this);
        MobclickAgent.setCatchUncaughtExceptions(true);
        if(!SharedPreferencesUtils.getInstance().getInitPlantData())
            PlantsDataHelper.getInstance().initDataForJson(LoadingActivity.this);
        else {
            SharedPreferencesUtils.getInstance().SaveIsInitPLantData(true);
            mhandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startNextActivity();
                }
            }, 2000);
        }

        //开启后台服务
        startService(new Intent(this, NetService.class));
    }

    /**
     * A stored login counts only if the saved email still resolves to a user; otherwise the login
     * flag is reset and the login screen opens. With no login, the welcome screen is chosen while
     * the guide flag is set, after initHelp runs.
     */
    private void startNextActivity() {
        Intent intent = null;
        if (SharedPreferencesUtils.getInstance().getLoginStatus()) {
            FMApplication.setCurrn_user(DataUtils.getInstantce().getUserInfoForEmail(SharedPreferencesUtils.getInstance().getLoginUserEmail()));
            if (FMApplication.getCurrn_user() == null) {
                SharedPreferencesUtils.getInstance().saveLoginStatus(false);
                intent = new Intent(LoadingActivity.this, LoginActivity.class);
            } else
                intent = new Intent(LoadingActivity.this, MainActivity.class);
        } else {
            if (SharedPreferencesUtils.getInstance().getIsFirestGurider()) {//第一次介绍
                DataUtils.getInstantce().initHelp();
                intent = new Intent(LoadingActivity.this, WelcomeActivity.class);
            } else {
                intent = new Intent(LoadingActivity.this, LoginActivity.class);
            }
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Setting the background drawable's callback to null stops the drawable from referring
        // back to this view after the screen is gone.
        if (layoutLoading != null) layoutLoading.getBackground().setCallback(null);
        // Drops any pending delayed start, so a screen destroyed within the two seconds opens no
        // next screen.
        mhandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void workForCommple(int acount) {

    }

    @Override
    public void workForEnd() {
        mhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startNextActivity();
            }
        }, 2000);
    }
}
