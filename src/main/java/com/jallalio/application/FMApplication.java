/*
 * Keeps app-wide state: the signed-in user, restored lazily from stored login data, and a shared
 * BLE service reference. On process start it passes the application context to each helper's init
 * method in a fixed order. getCurrn_user reaches SharedPreferencesUtils and DataUtils, and both
 * are initialised in onCreate.
 */
package com.jallalio.application;

import android.app.Application;

import com.android.volley.manager.RequestManager;
import com.jallalio.entity.User;
import com.jallalio.service.BleService;
import com.jallalio.utils.BleAdapterUtils;
import com.jallalio.utils.DataUtils;
import com.jallalio.utils.FileNetUtils;
import com.jallalio.utils.FileUtils;
import com.jallalio.utils.NetWorkHelper;
import com.jallalio.utils.PlantsDataHelper;
import com.jallalio.utils.SharedPreferencesUtils;

public class FMApplication extends Application {

    /**
     * Cached user. Null means it has not been loaded yet or no one is logged in.
     */
    private static User currn_user = null;
    /**
     * Null until other code assigns it; nothing in this class sets it.
     */
    public static BleService service = null;

    public static User getCurrn_user() {
        // The user is restored only when none is cached and the stored login flag is set, by
        // looking up the stored email.
        if (currn_user == null && SharedPreferencesUtils.getInstance().getLoginStatus()) {
            setCurrn_user(DataUtils.getInstantce()
                    .getUserInfoForEmail(SharedPreferencesUtils.getInstance().getLoginUserEmail()));
            // If no user matches the stored email, the login flag is cleared so later calls stop
            // repeating the lookup.
            if (currn_user == null)
                SharedPreferencesUtils.getInstance().saveLoginStatus(false);
        }
        return currn_user;
    }


    public static void setCurrn_user(User currn_user) {
        FMApplication.currn_user = currn_user;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        RequestManager.getInstance().init(this);
        SharedPreferencesUtils.init(this);
        PlantsDataHelper.init(this);
        FileUtils.init(this);
        // Called right after FileUtils.init in this sequence, so FileUtils has already received
        // the context.
        FileUtils.getInstance().initHmPlant();
        BleAdapterUtils.init(this);
        DataUtils.init(this);
        NetWorkHelper.init(this);
        FileNetUtils.init(this);
    }
}
