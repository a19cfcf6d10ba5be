/*
 * Tests the usual-places list screen and the place editor it opens for a result. It also tests the
 * reach and leave reminders that location fixes raise for saved places. Each test clears
 * ApplicationService's static last location and logs a user in through the login screen. editSlot1
 * plays the system's part: it builds the started GeoFenceTextActivity from the real intent, runs a
 * user script on it, and hands its result back to the list. Saved places are checked both in the
 * server's list and in the user_usalplace1 pref, a colon-joined record in the field order of
 * assertSlot1MatchesServer.
 */
package com.lanvotia.dearyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvotia.dearyou.activity.GeoFenceTextActivity;
import com.lanvotia.dearyou.activity.UsalPlaceActivity;
import com.lanvotia.dearyou.model.MessageDb;
import com.lanvotia.dearyou.model.UserInfo;
import com.lanvotia.dearyou.service.ApplicationService;
import com.lanvotia.dearyou.util.ServerConfig;

import org.junit.Before;
import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import java.util.List;
import java.util.function.Consumer;

import stubserver.BackendServer;

/** Usual places with address search (J17) and the reach/leave reminders they set (J18). */
public class UsualPlacesJobTest extends ServerTestBase {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("UserConfig_Preferences", 0);
    /**
     * Id of the logged-in user; reminders are looked up by it.
     */
    private String a;
    private UsalPlaceActivity places;
    private TextView slot1;

    @Before
    public void loggedIn() {
        // Leaves the app with no known position, so each test's first fix starts fresh.
        org.robolectric.util.ReflectionHelpers.setStaticField(ApplicationService.class, "lastLocation", null);
        a = server.addUser("13800000001", "abc123", "爸爸");
        login("13800000001", "abc123");
    }

    private void openPlaces() {
        places = Robolectric.buildActivity(UsalPlaceActivity.class).setup().get();
        slot1 = places.findViewById(R.id.id_txt_usal_place_1);
    }

    /** Taps slot 1, lets the user work the place screen, and hands its result back. */
    private void editSlot1(Consumer<GeoFenceTextActivity> user) {
        slot1.performClick();
        // The list opens the editor for slot 1 with request code 1.
        ShadowActivity.IntentForResult started = shadowOf(places).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        // Building from the started intent carries the slot's current data, so a second edit shows
        // the saved name.
        GeoFenceTextActivity screen = Robolectric.buildActivity(GeoFenceTextActivity.class, started.intent).setup().get();
        idleFor(100);
        user.accept(screen);
        // Only a finished editor has a result to return, so a script that leaves it open fails
        // here.
        assertTrue(screen.isFinishing());
        // Passing the editor's own result code and intent mimics the system calling
        // onActivityResult.
        shadowOf(places).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** Types a name, searches the address, picks the first result and saves. */
    private static Consumer<GeoFenceTextActivity> place(String name, String search, boolean toggleReach) {
        return screen -> {
            type(screen, R.id.id_edittxt_usal_place_name, name);
            type(screen, R.id.id_edittxt_usal_place_address, search);
            // Search results appear only after looper time passes.
            idleFor(100);
            ListView results = screen.findViewById(R.id.id_list_view_usal_place_search);
            // Picking a result is what supplies the longitude and latitude; a typed address alone
            // does not.
            results.performItemClick(null, 0, 0);
            idleFor(100);
            // Reach starts on; one tap turns it off, saved as reach flag "1".
            if (toggleReach) click(screen, R.id.id_tx_usal_place_getposition_by_another_reach);
            click(screen, R.id.id_btn_usal_place_add);
        };
    }

    /** Slot 1 as saved equals the server's place, in the slot's field order. */
    private void assertSlot1MatchesServer() {
        BackendServer.Place p = server.places.get(0);
        // Field order: name, longitude, latitude, address name, place id, reach flag, leave flag,
        // range.
        assertEquals(p.name + ":" + p.longitude + ":" + p.latitude + ":" + p.llName + ":" + p.placeId + ":" + p.reachRemind
                + ":" + p.leaveRemind + ":" + p.range, prefs.getString("user_usalplace1", null));
        assertEquals(p.name, slot1.getText().toString());
    }

    @Test
    public void addEditThenDeleteAUsualPlace() throws Exception {
        UserInfo user = UserInfo.getInstance(app);   // left from an earlier session; the server no longer has it
        user.setUsalPlace1("旧地址:116.4:39.9:北京:99:0:0:200");
        user.save(app);
        openPlaces();
        // The stale slot becomes the empty string once the server's list returns without it.
        waitFor(() -> "".equals(prefs.getString("user_usalplace1", null)));
        assertEquals("创建", slot1.getText().toString());

        editSlot1(screen -> {
            type(screen, R.id.id_edittxt_usal_place_address, "北京");
            idleFor(100);
            ListView results = screen.findViewById(R.id.id_list_view_usal_place_search);
            // More than two results make a second row exist, so its numbering prefix can be
            // checked.
            assertTrue(results.getAdapter().getCount() > 2);
            TextView second = (TextView) results.getAdapter().getView(1, null, results).findViewById(R.id.item_usal_place_search);
            assertTrue(second.getText().toString(), second.getText().toString().startsWith("2、"));
            place("家", "天安门", true).accept(screen);
        });
        waitFor(() -> "家".equals(slot1.getText().toString()));
        // Reach "1" comes from toggling the switch off; leave stays "0" and the range is 200.
        assertEquals("家|北京市东城区东长安街天安门|116.397477|39.908692|1|0|200", server.places.get(0).name + "|"
                + server.places.get(0).llName + "|" + server.places.get(0).longitude + "|" + server.places.get(0).latitude
                + "|" + server.places.get(0).reachRemind + "|" + server.places.get(0).leaveRemind + "|" + server.places.get(0).range);
        assertSlot1MatchesServer();

        editSlot1(screen -> {
            assertEquals("家", ((TextView) screen.findViewById(R.id.id_edittxt_usal_place_name)).getText().toString());
            // A typed address has no point until a result is picked.
            type(screen, R.id.id_edittxt_usal_place_address, "故宫");
            click(screen, R.id.id_btn_usal_place_add);
            assertEquals("经纬度不能为空", ShadowToast.getTextOfLatestToast());
            assertFalse(screen.isFinishing());
            place("我家", "故宫", false).accept(screen);
        });
        waitFor(() -> prefs.getString("user_usalplace1", "").startsWith("我家:"));
        // The address name follows the newly picked result; reach stays "1" because this script
        // leaves the switch alone.
        assertEquals("北京市东城区景山前街4号故宫博物院|1", server.places.get(0).llName + "|" + server.places.get(0).reachRemind);
        assertSlot1MatchesServer();

        assertTrue(slot1.performLongClick());
        // A long click asks to delete the slot; button1 confirms.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        // Deleting removes the place from the server and empties the slot pref.
        waitFor(() -> server.places.isEmpty() && "".equals(prefs.getString("user_usalplace1", null)));
        assertEquals("创建", slot1.getText().toString());

        // Offline, the stored places show: the third one too, with the second gone.
        user.setUsalPlace3("学校:116.3:39.9:北京:3:0:0:200");
        user.save(app);
        // Opening and closing a socket on port 0 yields a port with no listener, so the app's
        // requests fail to connect.
        ServerSocket gone = new ServerSocket(0);
        ServerConfig.apiBaseUrl = "http://127.0.0.1:" + gone.getLocalPort() + "/dearyou/app/";
        gone.close();
        openPlaces();
        waitFor(() -> app.getString(R.string.tip_network_fail).equals(ShadowToast.getTextOfLatestToast()));
        TextView slot3 = places.findViewById(R.id.id_txt_usal_place_3);
        // Slot 3 comes from the stored user data although the server cannot be reached.
        assertEquals("学校|" + View.VISIBLE, slot3.getText() + "|" + slot3.getVisibility());
    }

    private List<MessageDb> reminders() {
        // Local reminder rows addressed to this user, oldest first.
        return DataSupport.where("toUser = ?", a).order("id").find(MessageDb.class);
    }

    @Test
    public void crossingIntoAPlaceRemindsOnlyWithItsSwitchOn() {
        // The service is created before any fix, so it is running when the fixes below arrive.
        Robolectric.buildService(ApplicationService.class).create();
        openPlaces();
        editSlot1(place("家", "天安门", false));   // switches left as shown: on
        waitFor(() -> prefs.getString("user_usalplace1", "").startsWith("家:"));
        // Reach flag "0" means the reach reminder is on.
        assertEquals("0", server.places.get(0).reachRemind);

        LocationJobsTest.fix(39.902842, 116.427048);   // 北京站: the first fix only sets where the user is
        LocationJobsTest.fix(39.908692, 116.397477);   // into 天安门
        LocationJobsTest.fix(39.903842, 116.427048);   // out again
        List<MessageDb> rows = reminders();
        // Entering and then leaving gives two rows, type "1" then type "2".
        assertEquals(2, rows.size());
        // The content is split on its separator; field 1 must be the place name, and the sender is
        // the user.
        assertEquals("1|家|" + a, rows.get(0).getType() + "|" + rows.get(0).getContent().split("!\\$@@\\$!")[1] + "|" + rows.get(0).getFromUser());
        assertEquals("2", rows.get(1).getType());

        editSlot1(screen -> {
            click(screen, R.id.id_tx_usal_place_getposition_by_another_reach);   // reach off
            click(screen, R.id.id_btn_usal_place_add);
        });
        // The pref tail ":1:0:200" means reach off, leave on, range 200.
        waitFor(() -> "1".equals(server.places.get(0).reachRemind) && prefs.getString("user_usalplace1", "").contains(":1:0:200"));
        // Back outside first, so the next fix is a fresh crossing into the place.
        LocationJobsTest.fix(39.902842, 116.427048);
        LocationJobsTest.fix(39.908692, 116.397477);   // into 天安门 again: no reminder
        // Still two rows: with reach off, entering adds no reminder.
        assertEquals(2, reminders().size());
    }
}
