/*
 * Gives Robolectric tests a fresh in-process BackendServer and clean app singletons for every
 * test. startServer runs before each test. It nulls the static instance field of UserInfo and
 * IMManager, starts the server on system-chosen ports, and writes its URLs and IM port into
 * ServerConfig's static fields. stopServer undoes this afterwards. Subclasses drive screens
 * through type, click and login, and use waitFor to spin the main looper while replies from
 * network threads come in. post talks to the server directly, without going through the app.
 */
package com.lanvotia.dearyou;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.lanvotia.dearyou.activity.LoginActivity;
import com.lanvotia.dearyou.activity.MainActivity;
import com.lanvotia.dearyou.model.UserInfo;
import com.lanvotia.dearyou.util.ServerConfig;
import com.lanvotia.qinzn.im.IMManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import stubserver.BackendServer;

/** Starts the backend replacement on free loopback ports and points the app's settings at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        // The app makes each singleton once a process; every test has a new Application.
        for (Class<?> c : new Class<?>[] { UserInfo.class, IMManager.class }) {
            // A null instance makes the next getInstance build a new object for this test's
            // Application; getDeclaredField throws, failing setup, if a class has no field by that
            // name.
            java.lang.reflect.Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Port 0 for both the HTTP and IM listeners lets the system pick free ports.
        server = BackendServer.start(0, 0);
        // These are assigned before any test body builds an activity, so the app's requests go to
        // this server.
        ServerConfig.apiBaseUrl = server.apiBaseUrl();
        ServerConfig.imgBaseUrl = server.imgBaseUrl();
        ServerConfig.imHost = "127.0.0.1";
        ServerConfig.imPort = server.imPort();
    }

    @After
    public void stopServer() {
        IMManager.getInstance(RuntimeEnvironment.getApplication()).disconnect();
        server.stop();
    }

    /** A form POST to the server, as another member's app sends it. */
    protected JSONObject post(String path, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        // kv alternates keys and values, e.g. "a","1","b","c d" gives a=1&b=c+d; only values are
        // encoded, and an odd count throws on the last key.
        for (int i = 0; i < kv.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.apiBaseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.toString().getBytes("UTF-8"));
        // The \A delimiter makes Scanner read the whole reply as one token; a non-JSON body makes
        // JSONObject throw.
        return new JSONObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
    }

    /** Runs the main looper until the condition holds (HTTP replies arrive from other threads). */
    public static void waitFor(BooleanSupplier condition) {
        // A real wall-clock deadline of 20 seconds, because replies come from real threads; each
        // pass idles the looper so posted callbacks run.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    public static void idleFor(long millis) {
        // Advances the paused looper's clock and runs messages due in that span, without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the activity to start another screen and returns that intent. */
    public static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent from the queue, so the one-element array keeps
        // the one found on the successful poll.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Logs in through the login screen as a user would; returns the main screen's intent. */
    protected Intent login(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.id_editxt_phone, phone);
        type(login, R.id.id_editxt_password, password);
        click(login, R.id.id_btn_login);
        Intent main = nextStarted(login);
        if (!MainActivity.class.getName().equals(main.getComponent().getClassName())) fail("no main screen");
        return main;
    }
}
