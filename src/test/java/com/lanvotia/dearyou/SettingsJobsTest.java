/*
 * Tests the settings screen's switches and logout, and the WeChat entry activity's request
 * callbacks, against the test server. openSettings registers a user, logs in through the login
 * screen and builds SettingActivity, keeping the user id for server checks. on reads a switch from
 * its row's right-hand icon, and pref reads the saved value from the app's preferences file. In
 * these preferences "0" always goes with the on icon and "1" with off.
 */
package com.lanvotia.dearyou;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.lanvotia.dearyou.activity.GestureLockChangeActivity;
import com.lanvotia.dearyou.activity.GuidPageActivity;
import com.lanvotia.dearyou.activity.LoginActivity;
import com.lanvotia.dearyou.activity.SettingActivity;
import com.lanvotia.dearyou.model.CircleUserInfoDb;
import com.lanvotia.dearyou.model.UserInfo;
import com.lanvotia.dearyou.wxapi.WXEntryActivity;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import stubserver.BackendServer.User;

/** Settings and logout (J24), the WeChat callback (J30). */
public class SettingsJobsTest extends ServerTestBase {
    static final String PHONE = "13800000002";
    /**
     * Id from addUser; the key into server.users and for isOnline.
     */
    String userId;

    SettingActivity openSettings() {
        userId = server.addUser(PHONE, "abc123", "爸爸");
        login(PHONE, "abc123");
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    static String pref(Activity a, String key) {
        // Mode 0 is MODE_PRIVATE; a key never written, or removed, gives null.
        return a.getSharedPreferences("UserConfig_Preferences", 0).getString(key, null);
    }

    /** Whether the row shows the "on" icon. */
    static boolean on(Activity a, int id) {
        // Index 2 of getCompoundDrawables is the right-hand drawable; the assertion makes an
        // unknown icon fail instead of counting as off.
        int res = shadowOf(((TextView) a.findViewById(id)).getCompoundDrawables()[2]).getCreatedFromResId();
        assertTrue(res == R.drawable.add_to_ico_open || res == R.drawable.add_to_ico_close);
        return res == R.drawable.add_to_ico_open;
    }

    @Test
    public void soundAndVibrateSwitchesAreSaved() {
        SettingActivity s = openSettings();
        assertFalse(on(s, R.id.id_txt_setting_sound_switch));
        click(s, R.id.id_txt_setting_sound_switch);
        assertTrue(on(s, R.id.id_txt_setting_sound_switch));
        assertEquals("0", pref(s, "user_is_sounded"));
        click(s, R.id.id_txt_setting_vibrade_switch);
        assertTrue(on(s, R.id.id_txt_setting_vibrade_switch));
        assertEquals("0", pref(s, "user_is_vibrade"));
        click(s, R.id.id_txt_setting_sound_switch);
        assertFalse(on(s, R.id.id_txt_setting_sound_switch));
        assertEquals("1", pref(s, "user_is_sounded"));
        // A new screen shows what was saved.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The new screen reads what s saved: sound was turned back off, vibrate stayed on.
        assertFalse(on(again, R.id.id_txt_setting_sound_switch));
        assertTrue(on(again, R.id.id_txt_setting_vibrade_switch));
    }

    @Test
    public void locationSharingSwitchedOnServerAndRevertedWhenRefused() {
        SettingActivity s = openSettings();
        int row = R.id.id_txt_setting_getposition_by_another;
        assertTrue(on(s, row));
        click(s, row);
        // The switch change goes through the server, so the test polls until both the server
        // user's type and the pref read "1".
        waitFor(() -> "1".equals(server.users.get(userId).type) && "1".equals(pref(s, "user_getgeobyanother")));
        assertFalse(on(s, row));

        // The server refuses (no such user): the switch stays off, locally and on the screen.
        User user;
        // With the user removed, the server has no one to update, so the next change is refused;
        // the object is kept to put back later.
        synchronized (server) { user = server.users.remove(userId); }
        click(s, row);
        // The expected outcome is no change, so there is nothing to poll for and a fixed settle is
        // used instead.
        ProfileJobsTest.settle();
        assertFalse(on(s, row));
        assertEquals("1", pref(s, "user_getgeobyanother"));

        // Once the server takes it again, the next tap turns it on.
        synchronized (server) { server.users.put(userId, user); }
        click(s, row);
        waitFor(() -> "0".equals(server.users.get(userId).type) && "0".equals(pref(s, "user_getgeobyanother")));
        assertTrue(on(s, row));
    }

    @Test
    public void gestureLockSwitch() {
        SettingActivity s = openSettings();
        int row = R.id.id_txt_setting_password_switch;
        // No pattern yet: the pattern screen opens, and the lock is on once a pattern comes back.
        click(s, row);
        // With no stored pattern, the tap opens GestureLockChangeActivity for a result instead of
        // switching.
        IntentForResult set = shadowOf(s).getNextStartedActivityForResult();
        assertEquals(GestureLockChangeActivity.class.getName(), set.intent.getComponent().getClassName());
        assertFalse(on(s, row));
        assertEquals("1", pref(s, "user_is_graphic_password"));
        // A RESULT_OK carrying result=true stands for a pattern being set, which turns the switch
        // on.
        shadowOf(s).receiveResult(set.intent, Activity.RESULT_OK, new Intent().putExtra("result", "true"));
        assertTrue(on(s, row));
        assertEquals("0", pref(s, "user_is_graphic_password"));
        click(s, row);
        assertFalse(on(s, row));
        assertEquals("1", pref(s, "user_is_graphic_password"));
        // With a pattern stored, the switch turns on at once.
        while (shadowOf(s).getNextStartedActivity() != null) ;
        UserInfo.getInstance(s).setLockPassword("0,1,2,5,8");
        click(s, row);
        assertTrue(on(s, row));
        assertEquals("0", pref(s, "user_is_graphic_password"));
        assertNull(shadowOf(s).getNextStartedActivity());
    }

    @Test
    public void logoutClearsTheUserAndDisconnects() {
        SettingActivity s = openSettings();
        // Waiting until the user is online first makes the final check that logout goes offline
        // meaningful.
        waitFor(() -> server.isOnline(userId));
        CircleUserInfoDb member = new CircleUserInfoDb();
        member.setUserId(userId);
        // A saved member row lets the test check that logout empties this table.
        member.save();
        click(s, R.id.id_txt_setting_exit_switch);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("确定要退出当前账号吗？", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        // button2 is the negative button; cancelling leaves the user logged in.
        d.findViewById(android.R.id.button2).performClick();
        assertFalse(d.isShowing());
        assertEquals(userId, UserInfo.getInstance(s).getUserId());

        click(s, R.id.id_txt_setting_exit_switch);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        Intent next;
        // Other screens may start first, so started intents are consumed until LoginActivity
        // appears.
        do next = nextStarted(s);
        while (!LoginActivity.class.getName().equals(next.getComponent().getClassName()));
        assertTrue(s.isFinishing());
        // The user id becomes the empty string in memory and prefs, while the password key is
        // removed entirely.
        assertEquals("", UserInfo.getInstance(s).getUserId());
        assertEquals("", pref(s, "user_id"));
        assertNull(pref(s, "login_password"));
        assertTrue(DataSupport.findAll(CircleUserInfoDb.class).isEmpty());
        waitFor(() -> !server.isOnline(userId));
    }

    @Test
    public void wechatRequestRelaunchesAndShowRequestToasts() {
        WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // An empty media message is enough for the get-message request to start the guide page.
        wx.onGetMessageFromWXReq(new WXMediaMessage());
        Intent launch = shadowOf(wx).getNextStartedActivity();
        assertEquals(GuidPageActivity.class.getName(), launch.getComponent().getClassName());
        WXMediaMessage show = new WXMediaMessage();
        WXAppExtendObject ext = new WXAppExtendObject();
        // The extInfo text of this object is what the show-message callback shows as a toast.
        ext.extInfo = "圈码：123456";
        show.mediaObject = ext;
        wx.onShowMessageFromWXReq(show);
        assertEquals("圈码：123456", ShadowToast.getTextOfLatestToast());
    }
}
