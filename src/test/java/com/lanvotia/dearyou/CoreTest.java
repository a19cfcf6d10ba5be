package com.lanvotia.dearyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.lanvotia.dearyou.activity.LoginActivity;
import com.lanvotia.dearyou.activity.MainActivity;
import com.lanvotia.dearyou.common.DearYouApplication;
import com.lanvotia.dearyou.model.MessageDb;
import com.lanvotia.dearyou.model.UserInfo;
import com.lanvotia.dearyou.service.ApplicationService;
import com.lanvotia.dearyou.util.LoginManager;
import com.lanvotia.dearyou.util.TimeUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The core's rules through the app's own calls: login, UserInfo, IM messages, location, fences, times. */
public class CoreTest extends ServerTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        ReflectionHelpers.setStaticField(ApplicationService.class, "lastLocation", null);
        DearYouApplication.loggedIn = false;
    }

    /** Calls LoginManager as the login screen does. */
    private LoginActivity logIn(String phone, String password) {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginManager.getInstance().login(screen, phone, password, new Handler(Looper.getMainLooper()));
        return screen;
    }

    /** Logs the user in and waits until the IM connection is up. */
    private void online(String phone, String userId) {
        nextStarted(logIn(phone, "abc123"));
        waitFor(() -> server.isOnline(userId));
    }

    private List<String> broadcasts() {
        List<String> actions = new ArrayList<>();
        for (Intent i : new ArrayList<>(shadowOf(app).getBroadcastIntents())) actions.add(i.getAction());
        return actions;
    }

    private void assertBothBroadcasts() {
        waitFor(() -> broadcasts().contains("com.lanvotia.dearyou.NEWMESSAGEREDIS"));
        assertTrue(broadcasts().contains("com.lanvotia.dearyou.MESSAGEACTION"));
    }

    @Test
    public void loginFillsUserInfoConnectsImAndOpensMain() throws Exception {
        String a = server.addUser("13800000001", "abc123", "爸爸");
        String code = post("circle/insertCircle", "userId", a, "name", "我家").getJSONObject("result").getString("circleCode");

        LoginActivity screen = logIn("13800000001", "abc123");
        assertEquals(MainActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertTrue(DearYouApplication.loggedIn);
        UserInfo user = UserInfo.getInstance(app);
        assertEquals(a + "|爸爸|13800000001|abc123|" + code + "|我家|1|" + server.users.get(a).token,
                user.getUserId() + "|" + user.getNickName() + "|" + user.getPhone() + "|" + user.getPassword() + "|"
                        + user.getFamilyId() + "|" + user.getCircleName() + "|" + user.getRole() + "|" + user.getToken());
        SharedPreferences prefs = app.getSharedPreferences("UserConfig_Preferences", 0);
        assertEquals(a, prefs.getString("user_id", null));
        assertEquals(code, prefs.getString("user_groupnumber", null));
        waitFor(() -> server.isOnline(a));
    }

    @Test
    public void refusedLoginShowsToastAndNoMainScreen() {
        server.addUser("13800000001", "abc123", "爸爸");
        String[][] cases = {{"13800000009", "abc123", "该手机号尚未注册"}, {"13800000001", "abc999", "密码错误"}};
        for (String[] c : cases) {
            LoginActivity screen = logIn(c[0], c[1]);
            waitFor(() -> c[2].equals(ShadowToast.getTextOfLatestToast()));
            assertNull(shadowOf(screen).getNextStartedActivity());
            assertFalse(screen.isFinishing());
        }
        assertNull(UserInfo.getInstance(app).getUserId());
        assertFalse(DearYouApplication.loggedIn);
    }

    @Test
    public void userInfoAliasesShareOneFieldAndSurviveReload() {
        UserInfo user = UserInfo.getInstance(app);
        user.setCircleCode("123456");
        user.setGestureKey("14789");
        user.setPlaceSlot2("家:116.3:39.9:海淀:3:1:0:200");
        user.setGetByAnother("1");
        user.setNickName("妈妈");
        user.setRemember(true);
        user.setVersionCode(12);
        user.setRole("1");
        user.setToken("t1");
        assertEquals("123456|123456|14789|家:116.3:39.9:海淀:3:1:0:200|1|妈妈",
                user.getFamilyId() + "|" + user.getGroupNumber() + "|" + user.getKey() + "|" + user.getUsalPlace2()
                        + "|" + user.getGeoByAnother() + "|" + user.getNickname());
        user.save(app);

        ReflectionHelpers.setStaticField(UserInfo.class, "instance", null);
        UserInfo fresh = UserInfo.getCurrent(app);
        assertNotSame(user, fresh);
        assertEquals("123456|123456|14789|家:116.3:39.9:海淀:3:1:0:200|1|妈妈|true|12|1|1|t1",
                fresh.getCircleQrContent() + "|" + fresh.getCircleCode() + "|" + fresh.getGesturePassword() + "|"
                        + fresh.getUsalPlace2() + "|" + fresh.getByAnotherFlag() + "|" + fresh.getNickName() + "|"
                        + fresh.isRemember() + "|" + fresh.getSavedVersionCode() + "|" + fresh.getOwnerFlag() + "|"
                        + fresh.getRole() + "|" + fresh.getToken());

        // Leaving the account (SettingActivity): clear, then save an empty user; nothing old comes back.
        fresh.clear(app);
        fresh.setUserId("");
        fresh.save(app);
        ReflectionHelpers.setStaticField(UserInfo.class, "instance", null);
        UserInfo after = UserInfo.getUserInfo(app);
        assertEquals("|null|null|null", after.getUserId() + "|" + after.getFamilyId() + "|" + after.getKey() + "|" + after.getToken());
    }

    @Test
    public void imMessageBecomesRowWithBothBroadcasts() throws Exception {
        String a = server.addUser("13800000001", "abc123", "爸爸");
        String b = server.addUser("13800000002", "abc123", "妈妈");
        String code = post("circle/insertCircle", "userId", b, "name", "妈妈家").getJSONObject("result").getString("circleCode");
        online("13800000001", a);

        assertEquals("10000", post("userCircle/insertUserCircle", "userId", b, "type", "1", "phoneNum", "13800000001",
                "circleCode", code, "isJoin", "0").getString("resultCode"));
        waitFor(() -> DataSupport.where("toUser = ?", a).find(MessageDb.class).size() == 1);
        MessageDb row = DataSupport.findAll(MessageDb.class).get(0);
        assertEquals(b + "|5", row.getFromUser() + "|" + row.getType());
        assertTrue(row.getContent(), row.getContent().endsWith("邀请你加入圈子“妈妈家”!$@@$!" + code));
        assertTrue(row.getTs(), row.getTs().matches("\\d{13}"));
        assertBothBroadcasts();
        waitFor(() -> server.outbox.get(a).isEmpty());   // acked
    }

    /** Feeds a GPS fix to the service and lets the reverse geocoding answer. */
    private static void fix(LocationManager lm, double lat, double lon) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setAccuracy(5);
        l.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(l);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void locationRequestIsAnsweredFromTheLastFix() throws Exception {
        String a = server.addUser("13800000001", "abc123", "爸爸");
        String b = server.addUser("13800000002", "abc123", "妈妈");
        online("13800000001", a);
        server.locationTimeoutMs = 1000;
        // No fix yet: no answer, the asker's request runs out.
        assertEquals("9998", post("message/queryUserPlace", "sendUserId", a, "revUserId", b).getString("resultCode"));

        Robolectric.buildService(ApplicationService.class).create();
        fix((LocationManager) app.getSystemService(Context.LOCATION_SERVICE), 39.908692, 116.397477);
        assertEquals("北京市东城区东长安街天安门", ApplicationService.getLastLocation().name);
        JSONObject reply = post("message/queryUserPlace", "sendUserId", a, "revUserId", b);
        assertEquals("10000", reply.getString("resultCode"));
        assertEquals("北京市东城区东长安街天安门:39.908692:116.397477", reply.getJSONObject("result").getString("currentPlace"));
        assertEquals(b, reply.getJSONObject("result").getString("revUserId"));
    }

    @Test
    public void reachAndLeaveCrossingsCreateTheirMessages() {
        UserInfo user = UserInfo.getInstance(app);
        user.setUserId("5");
        // name:lon:lat:llName:placeId:reach:leave:range
        user.setUsalPlace1("天安门:116.397477:39.908692:北京市东城区东长安街天安门:1:0:1:200");
        user.setUsalPlace2("故宫:116.397155:39.916345:北京市东城区景山前街4号故宫博物院:2:1:0:200");
        Robolectric.buildService(ApplicationService.class).create();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

        fix(lm, 39.916345, 116.397155);   // first fix in 故宫: only sets where the user is
        assertEquals(0, DataSupport.findAll(MessageDb.class).size());
        fix(lm, 39.908700, 116.397480);   // reach 天安门, leave 故宫 (flags "0": on)
        List<MessageDb> rows = DataSupport.where("toUser = ?", "5").order("type").find(MessageDb.class);
        assertEquals(2, rows.size());
        assertEquals("1|天安门", rows.get(0).getType() + "|" + rows.get(0).getContent().split("!\\$@@\\$!")[1]);
        assertEquals("2|故宫", rows.get(1).getType() + "|" + rows.get(1).getContent().split("!\\$@@\\$!")[1]);
        assertEquals(rows.get(0).getTs(), rows.get(0).getContent().split("!\\$@@\\$!")[0]);
        assertBothBroadcasts();
        fix(lm, 39.916300, 116.397150);   // leave 天安门, reach 故宫 (flags "1": off): nothing
        assertEquals(2, DataSupport.findAll(MessageDb.class).size());
    }

    @Test
    public void relativeTimes() {
        long now = System.currentTimeMillis();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        yesterday.set(Calendar.HOUR_OF_DAY, 0);
        yesterday.set(Calendar.MINUTE, 0);
        yesterday.set(Calendar.SECOND, 0);
        long[] times = {now - 10000, now - 5 * 60000 - 1000, now - 3 * 3600000 - 1000, yesterday.getTimeInMillis()};
        StringBuilder got = new StringBuilder();
        for (long t : times) got.append(TimeUtils.formatParsedTime(app, TimeUtils.dateFormat.format(t))).append('|');
        got.append(TimeUtils.formatParsedTime(app, "2015-03-08 10:00:00")).append('|').append(TimeUtils.formatParsedTime(app, "?"));
        assertEquals("刚刚|5分钟前|3小时前|昨天 00:00|2015-03-08|?", got.toString());
    }
}
