package com.jallalio;

import android.app.Application;

import com.jallalio.utils.DataUtils;
import com.jallalio.utils.FileUtils;
import com.jallalio.utils.NetWorkHelper;
import com.jallalio.utils.PlantsDataHelper;
import com.jallalio.utils.SharedPreferencesUtils;
import com.jallalio.utils.XmlUtils;

import java.lang.reflect.Field;

/**
 * The application the tests run on: it clears the singletons a previous test left behind, then
 * starts the data layer as FMApplication.onCreate does.
 */
public class TestApp extends Application {

    @Override
    public void onCreate() {
        clear(DataUtils.class, "mInstance");
        clear(PlantsDataHelper.class, "mInstance");
        clear(SharedPreferencesUtils.class, "instance");
        XmlUtils.countrys = null;
        super.onCreate();
        SharedPreferencesUtils.init(this);
        PlantsDataHelper.init(this);
        FileUtils.init(this);
        FileUtils.getInstance().initHmPlant();
        DataUtils.init(this);
        NetWorkHelper.init(this);
    }

    static void clear(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
