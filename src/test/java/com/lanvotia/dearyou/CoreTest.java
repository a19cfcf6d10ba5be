/*
 * Drives the app's core paths end to end against the stub server in `server`. A user is logged in
 * through LoginManager and the test waits for the IM connection; a circle invitation posted over
 * HTTP must then arrive as one stored MessageDb row, with two broadcasts and an emptied outbox. A
 * second test answers a location query from the last GPS fix that ApplicationService
 * reverse-geocoded. A third feeds timestamps through TimeUtils and checks its relative labels.
 * Static state is reset before each test, so one test's fix or login cannot leak into the next.
 */
package com.lanvotia.dearyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.lanvotia.dearyou.activity.LoginActivity;
import com.lanvotia.dearyou.common.DearYouApplication;
import com.lanvotia.dearyou.model.MessageDb;
import com.lanvotia.dearyou.service.ApplicationService;
import com.lanvotia.dearyou.util.LoginManager;
import com.lanvotia.dearyou.util.TimeUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The core's rules through the app's own calls: IM messages, location requests, times. */
public class CoreTest extends ServerTestBase {
    /**
     * The Robolectric application: broadcasts() reads the intents recorded on it, and it is the
     * Context for TimeUtils and the location manager.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        // lastLocation is static on ApplicationService and outlives a test, so a fix left by an
        // earlier test would answer the first query in locationRequestIsAnsweredFromTheLastFix
        // instead of letting it run out.
        ReflectionHelpers.setStaticField(ApplicationService.class, "lastLocation", null);
        // The logged-in flag is static too; clearing it makes every test log in from scratch.
        DearYouApplication.loggedIn = false;
    }

    /** Calls LoginManager as the login screen does. */
    private LoginActivity logIn(String phone, String password) {
        // setup() takes the activity through create, start and resume, so it can act as the
        // Context and starting screen for the login.
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The Handler is bound to the main looper, so the login's callbacks run only when the test
        // lets that looper run.
        LoginManager.getInstance().login(screen, phone, password, new Handler(Looper.getMainLooper()));
        return screen;
    }

    /** Logs the user in and waits until the IM connection is up. */
    private void online(String phone, String userId) {
        // Every user in these tests is added with the password abc123. The login must go as far as
        // starting its next screen, and the IM connection comes up on its own, so the test polls
        // the server until it reports the user online.
        nextStarted(logIn(phone, "abc123"));
        waitFor(() -> server.isOnline(userId));
    }

    private List<String> broadcasts() {
        List<String> actions = new ArrayList<>();
        // Reads a snapshot of the recorded broadcast intents and keeps only their actions, so that
        // callers can test for an action string with contains().
        for (Intent i : new ArrayList<>(shadowOf(app).getBroadcastIntents())) actions.add(i.getAction());
        return actions;
    }

    private void assertBothBroadcasts() {
        // Only NEWMESSAGEREDIS is waited for, and MESSAGEACTION is then checked at once, so
        // MESSAGEACTION must be sent no later than NEWMESSAGEREDIS.
        waitFor(() -> broadcasts().contains("com.lanvotia.dearyou.NEWMESSAGEREDIS"));
        assertTrue(broadcasts().contains("com.lanvotia.dearyou.MESSAGEACTION"));
    }

    @Test
    public void imMessageBecomesRowWithBothBroadcasts() throws Exception {
        String a = server.addUser("13800000001", "abc123", "爸爸");
        String b = server.addUser("13800000002", "abc123", "妈妈");
        // User b owns the new circle. The circleCode the server returns must later appear at the
        // end of the message content.
        String code = post("circle/insertCircle", "userId", b, "name", "妈妈家").getJSONObject("result").getString("circleCode");
        online("13800000001", a);

        // b invites a's phone number into the circle. The server has to accept the request with
        // 10000 before any IM message to a is looked for.
        assertEquals("10000", post("userCircle/insertUserCircle", "userId", b, "type", "1", "phoneNum", "13800000001",
                "circleCode", code, "isJoin", "0").getString("resultCode"));
        // Polls the local database until exactly one row addressed to a exists.
        waitFor(() -> DataSupport.where("toUser = ?", a).find(MessageDb.class).size() == 1);
        MessageDb row = DataSupport.findAll(MessageDb.class).get(0);
        // Sender and type are joined into one string, so a failure shows both values at once.
        assertEquals(b + "|5", row.getFromUser() + "|" + row.getType());
        // The content must end with the invitation text, the separator !$@@$! and the circle code.
        // The content is passed as the message, so a failure prints it in full.
        assertTrue(row.getContent(), row.getContent().endsWith("邀请你加入圈子“妈妈家”!$@@$!" + code));
        // Thirteen digits fits a millisecond epoch timestamp, not one in seconds.
        assertTrue(row.getTs(), row.getTs().matches("\\d{13}"));
        assertBothBroadcasts();
        // The outbox for a is polled until it is empty, which this test takes as the sign that the
        // app acknowledged the message.
        waitFor(() -> server.outbox.get(a).isEmpty());   // acked
    }

    /** Feeds a GPS fix to the service and lets the reverse geocoding answer. */
    private static void fix(LocationManager lm, double lat, double lon) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        // An accuracy of 5 metres is set, together with a current timestamp, on the simulated fix.
        l.setAccuracy(5);
        l.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(l);
        // Running the main looper until it is idle delivers the fix to the listener, and lets the
        // reverse-geocoding answer arrive, before the caller asserts anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void locationRequestIsAnsweredFromTheLastFix() throws Exception {
        String a = server.addUser("13800000001", "abc123", "爸爸");
        String b = server.addUser("13800000002", "abc123", "妈妈");
        online("13800000001", a);
        // A 1000 ms timeout keeps the unanswered query that follows short.
        server.locationTimeoutMs = 1000;
        // No fix yet: no answer, the asker's request runs out.
        assertEquals("9998", post("message/queryUserPlace", "sendUserId", a, "revUserId", b).getString("resultCode"));

        // The service is created before the fix is fed, so that it is there to receive the fix.
        Robolectric.buildService(ApplicationService.class).create();
        fix((LocationManager) app.getSystemService(Context.LOCATION_SERVICE), 39.908692, 116.397477);
        // The name is produced by reverse geocoding the coordinates of the fix.
        assertEquals("北京市东城区东长安街天安门", ApplicationService.getLastLocation().name);
        JSONObject reply = post("message/queryUserPlace", "sendUserId", a, "revUserId", b);
        assertEquals("10000", reply.getString("resultCode"));
        // currentPlace joins the place name, latitude and longitude with colons. The numbers are
        // exactly those given to fix().
        assertEquals("北京市东城区东长安街天安门:39.908692:116.397477", reply.getJSONObject("result").getString("currentPlace"));
        assertEquals(b, reply.getJSONObject("result").getString("revUserId"));
    }

    @Test
    public void relativeTimes() {
        // The expected labels are: 10 s ago gives 刚刚, 5 min 1 s gives 5分钟前, 3 h 1 s gives 3小时前,
        // and yesterday at midnight gives 昨天 00:00.
        long now = System.currentTimeMillis();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        // Hour, minute and second are zeroed, so the label for yesterday shows 00:00.
        yesterday.set(Calendar.HOUR_OF_DAY, 0);
        yesterday.set(Calendar.MINUTE, 0);
        yesterday.set(Calendar.SECOND, 0);
        long[] times = {now - 10000, now - 5 * 60000 - 1000, now - 3 * 3600000 - 1000, yesterday.getTimeInMillis()};
        StringBuilder got = new StringBuilder();
        // Each time is first formatted with TimeUtils.dateFormat, so formatParsedTime gets the
        // same string form it parses.
        for (long t : times) got.append(TimeUtils.formatParsedTime(app, TimeUtils.dateFormat.format(t))).append('|');
        // A date from a year long past is shown as its date alone, and "?" cannot be parsed, so it
        // comes back unchanged.
        got.append(TimeUtils.formatParsedTime(app, "2015-03-08 10:00:00")).append('|').append(TimeUtils.formatParsedTime(app, "?"));
        assertEquals("刚刚|5分钟前|3小时前|昨天 00:00|2015-03-08|?", got.toString());
    }
}
