package com.jallalio;

import com.jallalio.activity.MainActivity;
import com.jallalio.application.FMApplication;
import com.jallalio.fragment.MyGardenFragment;
import com.jallalio.fragment.MyUserFragment;
import com.jallalio.fragment.MyUserHelpFragment;
import com.jallalio.fragment.SettingFragment;
import com.jallalio.service.BleService;
import com.jallalio.utils.DataUtils;
import com.jallalio.utils.PlantsDataHelper;
import com.jallalio.utils.SharedPreferencesUtils;
import com.jallalio.utils.XmlUtils;

import org.simple.eventbus.EventBus;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;
import java.util.List;

/**
 * The app's own application, started after the singletons a previous test left behind are
 * cleared (each test gets a new application and new databases, and the screens of a previous
 * test no longer receive events).
 */
public class TestApp extends FMApplication {

    @Override
    public void onCreate() {
        clear(DataUtils.class, "mInstance");
        clear(PlantsDataHelper.class, "mInstance");
        clear(SharedPreferencesUtils.class, "instance");
        clear(MyGardenFragment.class, "mInstance");
        clear(MyUserFragment.class, "mInstance");
        clear(SettingFragment.class, "mInstance");
        MyUserHelpFragment.mInstance = null;
        SettingFragment.bitmap = null;
        MyGardenFragment.isFirest = true;
        MainActivity.isExit = false;
        setCurrn_user(null);
        service = null;
        XmlUtils.countrys = null;
        // screens of a previous test no longer hear the Bluetooth service
        ((List<?>) getStatic(BleService.class, "handlers")).clear();
        BleService.removeShowDataListener();
        ((List<?>) get(EventBus.getDefault(), "subscriptions")).clear();
        // a click whose re-enabling was still queued when the last test ended
        set(DebouncingOnClickListener.class, "enabled", true);
        // This runs last, so the application's own start-up builds new singletons rather than
        // finding the previous test's.
        super.onCreate();
    }

    static void clear(Class<?> type, String name) {
        set(type, name, null);
    }

    /**
     * Only a static field declared on type itself is found. An inherited, missing or static final
     * field throws IllegalStateException, which fails the application's start.
     */
    static void set(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Object getStatic(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Looks the field up on the runtime class of owner, so a field declared only in a superclass
     * is not found.
     */
    static Object get(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
