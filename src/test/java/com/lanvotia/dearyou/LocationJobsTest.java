/*
 * Tests member location between user a, who is logged in through the app, and user b, whose phone
 * is played by a ChatClient on the stub server's IM port. That phone answers each location push
 * with a fixed place string. The first test fetches b's place into HistoryTrackActivity, opens it
 * on the map, and deletes a row with a swipe before clearing the list. The second leaves b offline
 * and counts toasts, wake-up pushes and the SMS offer over five openings. The third checks in from
 * a GPS fix and reads the resulting IM message on b's phone. Static counters and the last location
 * are reset before each test, and all fake phones are disconnected after it.
 */
package com.lanvotia.dearyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.lanvotia.dearyou.activity.CheckInActivity;
import com.lanvotia.dearyou.activity.HistoryTrackActivity;
import com.lanvotia.dearyou.activity.MapActivity;
import com.lanvotia.dearyou.model.HistoryTrackDb;
import com.lanvotia.dearyou.service.ApplicationService;
import com.lanvotia.qinzn.protocol.ChatClient;
import com.lanvotia.qinzn.protocol.IMMessage;
import com.lanvotia.qinzn.protocol.ProtocolListener;
import com.lanvotia.qinzn.protocol.PushMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.BackendServer;

/** Member location and history (J15), its map (J15) and check-in (J16), between two users. */
public class LocationJobsTest extends ServerTestBase {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every ChatClient connected during a test, kept so that phonesOff() can disconnect them all.
     */
    private final List<ChatClient> phones = new ArrayList<>();
    /**
     * Server-assigned ids of the two users, set anew before each test.
     */
    private String a, b;

    @Before
    public void twoUsers() {
        ReflectionHelpers.setStaticField(ApplicationService.class, "lastLocation", null);
        // The offline test counts openings of the history screen from one, so these static fields
        // must start empty and at zero.
        ReflectionHelpers.setStaticField(HistoryTrackActivity.class, "msgFriendId", "");
        ReflectionHelpers.setStaticField(HistoryTrackActivity.class, "msgRepeatCount", 0);
        a = server.addUser("13800000001", "abc123", "爸爸");
        b = server.addUser("13800000002", "abc123", "妈妈");
        login("13800000001", "abc123");
    }

    @After
    public void phonesOff() {
        for (ChatClient c : phones) c.disconnect();
    }

    /** The member's phone on the project's ChatClient: answers a location request as its app does. */
    private void memberPhone(String userId, String place, List<IMMessage> inbox) throws IOException {
        // The same token is stored on the server's record of the user and given to ChatClient, so
        // the server accepts the connection.
        server.users.get(userId).token = "t" + userId;
        ChatClient c = new ChatClient("127.0.0.1", server.imPort(), userId, "t" + userId);
        c.addListener(new ProtocolListener() {
            // Every IM message is kept in inbox, for the check-in test to inspect.
            public void onMessageReceived(IMMessage msg) { inbox.add(msg); }
            // Every push is answered with `place`, sent back to the push's source user under the
            // push's sid. In this way a location request from a gets this fixed place as its
            // answer.
            public void onPushReceived(PushMessage msg) throws IOException { c.sendLocation(msg.getSid(), place, msg.getSrcUser()); }
        });
        phones.add(c);
        // connect must return 0 within its 5000 ms limit, or the test fails here.
        assertEquals(0, c.connect(5000));
    }

    static void fix(double lat, double lon) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setTime(System.currentTimeMillis());
        // The fix is fed through the application's LocationManager shadow, with no accuracy set.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        // Idling the main looper delivers the fix and the reverse-geocoding answer before
        // returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void row(String friendId, String place, String time) {
        HistoryTrackDb db = new HistoryTrackDb();
        db.setFriendId(friendId);
        // Place strings use the same "name:lat:lon" form as the places a phone sends back.
        db.setCurrentPalce(place);
        db.setCreateTime(time);
        db.save();
    }

    private HistoryTrackActivity open() {
        // friendPhone is the number the SMS offer in the offline test later writes to.
        Intent i = new Intent(app, HistoryTrackActivity.class).putExtra("friendId", b).putExtra("friendPhone", "13800000002");
        return Robolectric.buildActivity(HistoryTrackActivity.class, i).setup().get();
    }

    private static String place(ListView list, int position) {
        // Builds the row view straight from the adapter without attaching it to the list, just to
        // read its place text.
        View v = list.getAdapter().getView(position, null, list);
        return ((TextView) v.findViewById(R.id.message_location)).getText().toString();
    }

    private static int rows(String friendId) {
        return DataSupport.where("friendId = ?", friendId).find(HistoryTrackDb.class).size();
    }

    private static MotionEvent touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        return MotionEvent.obtain(t, t, action, x, y, 0);
    }

    @Test
    public void memberPlaceIsFetchedIntoHistoryShownOnMapThenDeletedAndCleared() throws Exception {
        // b's phone answers every request with Tiananmen, so the fetched row is the newest one.
        memberPhone(b, "天安门:39.908692:116.397477", new ArrayList<>());
        row(b, "王府井:39.914867:116.410886", "2020-01-01 08:00:00");
        // A row for id 1099 must survive the clearing at the end, since clearing touches only b.
        row("1099", "外滩:31.240018:121.490317", "2020-01-01 08:00:00");   // another member's history

        HistoryTrackActivity h = open();
        ListView list = h.findViewById(R.id.history_track_listview);
        // Two rows are expected: the one saved above and the one just fetched from b.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("天安门|王府井", place(list, 0) + "|" + place(list, 1));   // newest first
        assertEquals(2, rows(b));
        // row() sets no myId, so the only row carrying a's id is the one the screen saved after
        // the fetch.
        assertEquals(1, DataSupport.where("myId = ?", a).find(HistoryTrackDb.class).size());

        // A row opens the map with a marker at its place.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The intent the item click started is used to build the map screen.
        MapActivity map = Robolectric.buildActivity(MapActivity.class, nextStarted(h)).setup().get();
        // The marker is read from the private field mGPSMarker by reflection.
        LatLng at = ((Marker) ReflectionHelpers.getField(map, "mGPSMarker")).getPosition();
        assertEquals("39.908692,116.397477", at.latitude + "," + at.longitude);

        // Swipe the older row to the left and tap its "删除".
        waitFor(() -> list.getChildCount() == 2);
        ViewGroup old = (ViewGroup) list.getChildAt(1);
        // The swipe runs along the vertical centre of the older row.
        float y = old.getTop() + old.getHeight() / 2f;
        // It starts 5 px inside the right edge and ends at x = 5, which makes a leftward swipe.
        list.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, list.getWidth() - 5, y));
        list.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 5, y));
        list.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 5, y));
        // The delete button is the first child of the row's first child. Its parent's visibility
        // shows whether the swipe revealed it.
        TextView delete = (TextView) ((ViewGroup) old.getChildAt(0)).getChildAt(0);
        assertEquals("删除|" + View.VISIBLE, delete.getText() + "|" + ((View) delete.getParent()).getVisibility());
        delete.performClick();
        // The delete acts at once, on both the adapter and the database.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("天安门", place(list, 0));
        assertEquals(1, rows(b));

        // "清空" clears this member's history only.
        click(h, R.id.title_right);
        // button1 is the dialog's positive button and confirms the clearing.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, rows(b));
        assertEquals(1, rows("1099"));
    }

    @Test
    public void offlineMemberGetsWakeUpPushesAndSmsOfferThenRefusalIsShown() {
        // The count of toasts already shown is the baseline, so later counts are relative to it.
        int toasts = ShadowToast.shownToastCount();
        HistoryTrackActivity h = null;
        for (int i = 1; i <= 5; i++) {
            // One push is expected on tries 1 to 4, and a second arrives on try 5.
            int tries = i, pushes = i < 5 ? 1 : 2;
            // b has no phone connected in this test, so every opening finds b offline.
            h = open();
            waitFor(() -> ShadowToast.shownToastCount() == toasts + tries);
            assertEquals("该用户不在线，无法获取到最新地理位置", ShadowToast.getTextOfLatestToast());
            // Waits for at least the expected number of pushes, then the next line checks the
            // exact count, so that an extra push fails the test.
            waitFor(() -> server.outbox.getOrDefault(b, Collections.emptyList()).size() >= pushes);
            assertEquals(pushes, server.outbox.get(b).size());   // wake-up push on the 1st and 5th try
        }
        // The first queued push has type 30.
        assertEquals("30", server.outbox.get(b).get(0).get("type"));
        Dialog sms = ShadowDialog.getLatestDialog();
        assertEquals("用户不在线，需要发送短信提醒吗？", ((TextView) sms.findViewById(android.R.id.message)).getText().toString());
        // Confirming the offer starts the SMS composer.
        sms.findViewById(android.R.id.button1).performClick();
        Intent send = nextStarted(h);
        // The composer is addressed to smsto: plus friendPhone, and its body is the app string
        // txt_sms_use.
        assertEquals(Intent.ACTION_SENDTO + "|smsto:13800000002|" + app.getString(R.string.txt_sms_use),
                send.getAction() + "|" + send.getData() + "|" + send.getStringExtra("sms_body"));

        server.users.get(b).type = "1";   // the member doesn't let others get the place
        open();
        // The refusal is the sixth toast since the baseline.
        waitFor(() -> ShadowToast.shownToastCount() == toasts + 6);
        assertEquals("该用户拒绝获取您获取当前最近地理位置", ShadowToast.getTextOfLatestToast());
        // A refusal saves no history row and sends no further push.
        assertEquals(0, rows(b));
        assertEquals(2, server.outbox.get(b).size());
    }

    @Test
    public void checkInReachesTheOtherMember() throws Exception {
        // The circle is put straight into the server's map with both users as members, so no
        // invitation flow is needed.
        BackendServer.Circle circle = new BackendServer.Circle();
        circle.circleCode = "123456";
        circle.name = "我家";
        circle.owner = a;
        circle.members.add(a);
        circle.members.add(b);
        server.circles.put(circle.circleCode, circle);
        List<IMMessage> inbox = Collections.synchronizedList(new ArrayList<>());
        // The place string is empty because this phone only has to receive the check-in.
        memberPhone(b, "", inbox);
        // The service has to exist before the fix, so that the check-in screen finds a named last
        // location.
        Robolectric.buildService(ApplicationService.class).create();
        fix(39.908692, 116.397477);

        CheckInActivity screen = Robolectric.buildActivity(CheckInActivity.class).setup().get();
        // The screen shows the place name reverse-geocoded from the fix.
        assertEquals("北京市东城区东长安街天安门", ((TextView) screen.findViewById(R.id.id_txt_imhere)).getText().toString());
        click(screen, R.id.id_btn_imhere);   // no text typed: the default one goes
        waitFor(screen::isFinishing);
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        // The server received the fix's coordinates as given, with longitude and latitude as
        // separate fields.
        assertEquals("116.397477|39.908692", server.checkIns.get(0).get("longitude") + "|" + server.checkIns.get(0).get("latitude"));
        waitFor(() -> inbox.size() == 1);
        IMMessage m = inbox.get(0);
        // The message to b comes from a with type 3.
        assertEquals(a + "|3", m.getFromUser() + "|" + m.getType());
        // The content ends with the separator, the place name, the separator again, and the
        // default check-in text.
        assertTrue(m.getContent(), m.getContent().endsWith("!$@@$!北京市东城区东长安街天安门!$@@$!我在这里"));
    }
}
