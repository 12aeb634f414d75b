/*
 * Robolectric tests that drive the app's splash, guide, log-in, register and password-reset
 * screens against a StandInServer on port 8765, kept in a static field. up() starts the server
 * before each test when none is running, and serverDown() stops it after the class; a test may
 * also call serverDown() itself, and the next up() then starts a new one. The helpers build
 * screens, type, click and idle the main looper, then read toasts, the latest loading dialog or
 * the started intents to follow navigation. Server replies come back off the main thread, so
 * idleUntil polls on the real clock while idling the looper.
 */
package com.jallalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.jallalio.activity.FindPwdActivity;
import com.jallalio.activity.LoadingActivity;
import com.jallalio.activity.LoginActivity;
import com.jallalio.activity.MainActivity;
import com.jallalio.activity.RegitActivity;
import com.jallalio.activity.WelcomeActivity;
import com.jallalio.entity.User;
import com.jallalio.host.StandInServer;
import com.jallalio.utils.DataUtils;
import com.jallalio.utils.SharedPreferencesUtils;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class StartAndAccountTest {

    /**
     * Null while no server runs; serverUp and serverDown keep it in step, so a test that stops the
     * server leaves null for the next up() to see.
     */
    static StandInServer server;

    /**
     * The server stand-in on its port, waiting (at most 20 s) while another run still holds it.
     */
    @Before
    public void up() throws Exception {
        serverUp();
    }

    static void serverUp() throws Exception {
        // Retries every 200 ms until a server starts. A BindException means port 8765 is still
        // held, and once 20 s have passed the assertion fails the test; any other exception from
        // start propagates at once.
        for (long end = System.currentTimeMillis() + 20000; server == null; Thread.sleep(200)) {
            try {
                StandInServer up = new StandInServer(8765);
                up.start();
                // Assigned only after start succeeds, so a failed bind leaves the field null and
                // the loop runs again.
                server = up;
            } catch (BindException e) {
                assertTrue("port 8765 stays in use", System.currentTimeMillis() < end);
            }
        }
    }

    @AfterClass
    public static void serverDown() {
        server.stop();
        // Clearing the field lets a later serverUp start a fresh server.
        server = null;
    }

    /**
     * Runs the main looper, without moving its clock, until the condition holds (at most 10 s).
     */
    static void idleUntil(Callable<Boolean> done) throws Exception {
        // The condition is checked before each idle, so one that already holds returns without
        // idling. The 5 ms real sleep gives background threads time to post their results, and
        // idle() runs only tasks already due, leaving delayed ones pending.
        for (long end = System.currentTimeMillis() + 10000; !done.call(); Thread.sleep(5)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Idling after the click runs what the listener posted, such as dialogs and toasts, before the
     * caller asserts on them.
     */
    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Reads tipTextView from the most recently created dialog, so a loading dialog must have been
     * shown first.
     */
    static String loadingText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tipTextView)).getText().toString();
    }

    /**
     * Opens the screen of the given class that the app started last, with the app's intent.
     */
    static <T extends Activity> T next(Class<T> type) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        do {
            // Takes started intents oldest first and discards any for other classes; if none
            // matches, intent becomes null and the loop throws.
            intent = shadowOf(app).getNextStartedActivity();
        } while (!type.getName().equals(intent.getComponent().getClassName()));
        // Building with the app's own intent keeps its extras; setup() runs create, start and
        // resume.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static JSONObject post(String path, String... form) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < form.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:8765" + path).openConnection();
        // With output enabled, writing the body sends the request as a POST.
        connection.setDoOutput(true);
        connection.getOutputStream().write(body.toString().getBytes("UTF-8"));
        // The \A delimiter makes next() return the whole reply, which must be a JSON object.
        return new JSONObject(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
    }

    /**
     * An account on the server, password "secret"; returns its access value.
     */
    static String register(String email) throws Exception {
        return post("/register", "email", email, "password", "secret").getString("access");
    }

    /**
     * Logs in through the log-in screen and returns the main screen it opens.
     */
    static MainActivity logIn(String email) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.emailAutoCompleteTextView1, email);
        type(login, R.id.login_pwd, "secret");
        click(login, R.id.login_login);
        // Finishing shows that the log-in reply has been handled, so MainActivity has been started
        // by then.
        idleUntil(login::isFinishing);
        MainActivity main = next(MainActivity.class);
        // forget the log-in screen's start, so only the main screen's starts are left
        while (shadowOf(login).getNextStartedActivityForResult() != null) {
        }
        return main;
    }

    static void swipe(Activity screen, int dx) {
        long t = SystemClock.uptimeMillis();
        // Down, a move halfway and up, all at y 300 within 40 ms; a negative dx moves left and so
        // pages forward in the guide.
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 400 + dx / 2, 300, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 400 + dx, 300, 0));
    }

    static boolean currentDot(Activity guide, int id) {
        // The guide marks its current page by disabling that page's dot.
        return !guide.findViewById(id).isEnabled();
    }

    @Test
    public void firstStartGoesFromTheSplashThroughTheGuideToLogIn() throws Exception {
        Robolectric.buildActivity(LoadingActivity.class).setup();
        // the plant catalog is imported first, then the splash waits its two seconds
        for (long end = System.currentTimeMillis() + 20000; shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; ) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each step moves the looper clock 100 ms so the splash delay can elapse, while the 20
            // s real-time bound allows for the catalog import.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(SharedPreferencesUtils.getInstance().getInitPlantData());
        WelcomeActivity guide = next(WelcomeActivity.class);
        assertTrue(currentDot(guide, R.id.image01));
        // A right swipe on the first page leaves it current.
        swipe(guide, 300);
        assertTrue(currentDot(guide, R.id.image01));
        swipe(guide, -300);
        assertTrue(currentDot(guide, R.id.image02) && !currentDot(guide, R.id.image01));
        swipe(guide, 300);
        assertTrue(currentDot(guide, R.id.image01));

        // Two left swipes from the first page reach the third and last page.
        swipe(guide, -300);
        swipe(guide, -300);
        assertTrue(currentDot(guide, R.id.image03));
        assertFalse(guide.isFinishing());
        // A left swipe on the last page finishes the guide and clears the first-guide flag.
        swipe(guide, -300);
        assertTrue(guide.isFinishing());
        assertFalse(SharedPreferencesUtils.getInstance().getIsFirestGurider());
        next(LoginActivity.class);
    }

    /**
     * After the first start the splash waits two seconds, then opens the main screen for a
     * stored login whose email still names a saved user, and log in otherwise.
     */
    @Test
    public void splashRoutesAStoredLogin() throws Exception {
        SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance();
        prefs.SaveIsInitPLantData(true);
        prefs.saveIsFirestGurider(false);
        prefs.saveLoginStatus(true);
        prefs.saveLoginUserEmail("gone@example.com");
        Robolectric.buildActivity(LoadingActivity.class).setup();
        // At 1900 ms nothing has started; the next 100 ms reaches the two-second mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The stored email names no saved user, so the splash opens log-in and clears the login
        // status.
        next(LoginActivity.class);
        assertFalse(prefs.getLoginStatus());

        User user = new User();
        user.setEmail("kim@example.com");
        // The user's saved password is the access value the server returned at registration.
        user.setPassword(register("kim@example.com"));
        DataUtils.getInstantce().saveUserInfo(user);
        prefs.saveLoginStatus(true);
        prefs.saveLoginUserEmail("kim@example.com");
        Robolectric.buildActivity(LoadingActivity.class).setup();
        // The idling runs the splash for exactly two seconds on the looper clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("kim@example.com", ((TextView) next(MainActivity.class).findViewById(R.id.user_name)).getText().toString());
    }

    @Test
    public void registerReachesTheMainScreen() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.login_btregit);
        // The register button starts RegitActivity for a result with request code 10.
        ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(10, asked.requestCode);
        RegitActivity regit = Robolectric.buildActivity(RegitActivity.class, asked.intent).setup().get();
        type(regit, R.id.emailAutoCompleteTextView1, "rita@example.com");
        type(regit, R.id.regit_pwd, "secret");
        type(regit, R.id.regit_repwd, "secret");
        click(regit, R.id.regit_regit);
        // The loading dialog shows dialog_net_title1 while the request is still pending.
        assertEquals(text(R.string.dialog_net_title1), loadingText());
        idleUntil(regit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(regit).getResultCode());

        // Handing RESULT_OK back to the log-in screen makes it finish and open the main screen.
        shadowOf(login).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(regit).getResultIntent());
        assertTrue(login.isFinishing());
        next(MainActivity.class);
        assertEquals("rita@example.com", SharedPreferencesUtils.getInstance().getLoginUserEmail());
        // Status 0 from the server shows that the account exists with this password.
        assertEquals(0, post("/login", "email", "rita@example.com", "password", "secret").getInt("status"));
    }

    /**
     * Differing passwords are caught before anything is sent; an email in use is refused by the
     * server; Back gives up.
     */
    @Test
    public void registerSaysWhatIsWrong() throws Exception {
        register("taken@example.com");
        RegitActivity regit = Robolectric.buildActivity(RegitActivity.class).setup().get();
        type(regit, R.id.emailAutoCompleteTextView1, "taken@example.com");
        type(regit, R.id.regit_pwd, "secret");
        type(regit, R.id.regit_repwd, "secrets");
        click(regit, R.id.regit_regit);
        // Differing passwords give the error_help_04 toast and clear the repeat field, with no
        // request sent.
        assertEquals(text(R.string.error_help_04), toast());
        assertEquals("", ((EditText) regit.findViewById(R.id.regit_repwd)).getText().toString());

        type(regit, R.id.regit_pwd, "secret");
        type(regit, R.id.regit_repwd, "secret");
        click(regit, R.id.regit_regit);
        // With matching passwords the request is sent; the server refuses the taken email and the
        // screen stays open.
        idleUntil(() -> text(R.string.error_net_10014).equals(toast()));
        assertFalse(regit.isFinishing());
        click(regit, R.id.back_bt);
        // Back finishes the screen with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(regit).getResultCode());
        assertTrue(regit.isFinishing());
    }

    @Test
    public void logInReachesTheMainScreenAndSaysWhatIsWrong() throws Exception {
        register("lea@example.com");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Both fields empty gives error_help_02; with only the email filled, error_help_03
        // follows.
        click(login, R.id.login_login);
        assertEquals(text(R.string.error_help_02), toast());
        type(login, R.id.emailAutoCompleteTextView1, "lea@example.com");
        click(login, R.id.login_login);
        assertEquals(text(R.string.error_help_03), toast());

        type(login, R.id.login_pwd, "wrong");
        click(login, R.id.login_login);
        // A wrong password shows the loading dialog with dialog_net_title2, then the
        // error_net_10016 toast, an emptied password field and a dismissed dialog.
        assertEquals(text(R.string.dialog_net_title2), loadingText());
        idleUntil(() -> text(R.string.error_net_10016).equals(toast()));
        assertEquals("", ((EditText) login.findViewById(R.id.login_pwd)).getText().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        type(login, R.id.login_pwd, "secret");
        click(login, R.id.login_login);
        idleUntil(login::isFinishing);
        next(MainActivity.class);
        // A successful log-in stores both the login status and the email.
        assertTrue(SharedPreferencesUtils.getInstance().getLoginStatus());
        assertEquals("lea@example.com", SharedPreferencesUtils.getInstance().getLoginUserEmail());
    }

    /**
     * A log-in screen left before the server refuses the password takes the refusal all the same.
     */
    @Test
    public void logInRefusedAfterTheScreenIsGone() throws Exception {
        register("lou@example.com");
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        type(screen.get(), R.id.emailAutoCompleteTextView1, "lou@example.com");
        type(screen.get(), R.id.login_pwd, "wrong");
        // performClick without idling, so the screen is torn down before any posted work runs.
        screen.get().findViewById(R.id.login_login).performClick();
        screen.pause().stop().destroy();
        // The refusal toast still appears after the screen has been destroyed.
        idleUntil(() -> text(R.string.error_net_10016).equals(toast()));
    }

    @Test
    public void logInWithTheServerDownSaysItCannotReachIt() throws Exception {
        // Stopping the server inside the test leaves the field null, and the next test's up()
        // starts a new server.
        serverDown();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.emailAutoCompleteTextView1, "lea@example.com");
        type(login, R.id.login_pwd, "secret");
        click(login, R.id.login_login);
        // Only the error_net_10011 prefix is checked, so any text that follows it in the toast
        // does not matter.
        idleUntil(() -> toast() != null && toast().startsWith(text(R.string.error_net_10011)));
        assertFalse(login.isFinishing());
    }

    @Test
    public void passwordResetIsRequestedAndAnswered() throws Exception {
        register("pia@example.com");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.login_find_pwd);
        ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
        // The reset screen uses the same request code 10 as registering.
        assertEquals(10, asked.requestCode);
        FindPwdActivity find = Robolectric.buildActivity(FindPwdActivity.class, asked.intent).setup().get();
        type(find, R.id.emailAutoCompleteTextView1, "nobody@example.com");
        click(find, R.id.find_pwd_send);
        assertEquals(text(R.string.dialog_net_title3), loadingText());
        // An email the server does not know gives the error_net_100 toast, and the reset screen
        // stays open.
        idleUntil(() -> text(R.string.error_net_100).equals(toast()));

        type(find, R.id.emailAutoCompleteTextView1, "pia@example.com");
        click(find, R.id.find_pwd_send);
        idleUntil(find::isFinishing);
        assertEquals(text(R.string.find_pwd_sent), toast());
        // The server records a reset time above zero for the account that asked.
        assertTrue(server.getPasswordResetTime("pia@example.com") > 0);
        // not a log-in: the log-in screen stays
        shadowOf(login).receiveResult(asked.intent, shadowOf(find).getResultCode(), null);
        assertFalse(login.isFinishing());
    }
}
