package com.jallalio;

import com.jallalio.application.FMApplication;
import com.jallalio.utils.DataUtils;
import com.jallalio.utils.PlantsDataHelper;
import com.jallalio.utils.SharedPreferencesUtils;
import com.jallalio.utils.XmlUtils;

import java.lang.reflect.Field;

/**
 * The app's own application, started after the singletons a previous test left behind are
 * cleared (each test gets a new application and new databases).
 */
public class TestApp extends FMApplication {

    @Override
    public void onCreate() {
        clear(DataUtils.class, "mInstance");
        clear(PlantsDataHelper.class, "mInstance");
        clear(SharedPreferencesUtils.class, "instance");
        setCurrn_user(null);
        service = null;
        XmlUtils.countrys = null;
        super.onCreate();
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
