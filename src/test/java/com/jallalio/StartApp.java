package com.jallalio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallalio.host.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app as Android would, under Robolectric, and prints the screen it reaches: the
 * server stand-in up, the manifest's launcher activity launched with the services it starts, the
 * splash's wait passed. Not one of the tests; run it with: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Stopped in the finally block, so a launch that throws does not leave port 8765 bound for
        // the next run.
        StandInServer server = new StandInServer(8765);
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // setup() takes the activity through creation and resume, so the services it starts in
            // those steps are recorded for the loop below.
            Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
            Intent service;
            // Robolectric only records started services. Each one is created and given one start
            // command here (flags 0, start id 1) until none are left.
            while ((service = shadowOf(app).getNextStartedService()) != null) {
                Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service)
                        .create().startCommand(0, 1);
            }
            // On a first start the splash imports the plant catalog before its two seconds.
            Intent next = null;
            // Advances the main looper 100 ms at a time until an activity is started, for at most
            // 30 seconds of real time. If none starts, next stays null and building it below
            // fails.
            for (long end = System.currentTimeMillis() + 30000; next == null && System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                next = shadowOf(app).getNextStartedActivity();
            }
            Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            System.out.println("Screen reached: " + screen.getClass().getSimpleName());
            // print returns how many lines it wrote, so 0 means no visible view had text.
            if (print(screen.getWindow().getDecorView()) == 0) {
                System.out.println("  (no text)");
            }
        } finally {
            server.stop();
        }
    }

    /**
     * The texts shown, an empty field's hint in brackets, and a picture button's description.
     */
    static int print(View view) {
        String shown = null;
        // A hidden view is skipped along with all its children.
        if (!view.isShown()) {
            return 0;
        } else if (view instanceof TextView) {
            TextView text = (TextView) view;
            shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() != null ? "[" + text.getHint() + "]" : null;
        } else if (view instanceof ImageView && view.getContentDescription() != null) {
            shown = "<" + view.getContentDescription() + ">";
        } else if (view instanceof ViewGroup) {
            int count = 0;
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += print(((ViewGroup) view).getChildAt(i));
            }
            return count;
        }
        if (shown == null) {
            return 0;
        }
        System.out.println("  " + shown);
        return 1;
    }
}
