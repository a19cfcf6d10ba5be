package com.lanvotia.dearyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lanvotia.dearyou.activity.JoinFamilyCircleActivity;
import com.lanvotia.dearyou.activity.JoinGroupActivity;
import com.lanvotia.dearyou.activity.MainActivity;
import com.lanvotia.dearyou.model.UserInfo;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ListView;
import com.lanvotia.dearyou.activity.AddMemberActivity;
import com.lanvotia.dearyou.activity.AddMemberFromContactsActivity;
import com.lanvotia.dearyou.model.MessageDb;
import org.litepal.crud.DataSupport;
import java.util.Collections;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.widget.Button;
import com.lanvotia.dearyou.activity.FamilyCircleSettingActivity;
import com.lanvotia.dearyou.model.CircleUserInfoDb;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Scanner;

/** The circle jobs of the main screen, driven as a user does, against the backend replacement. */
public class CircleJobsTest extends ServerTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    /** A form POST to the server, as another member's app sends it. */
    private JSONObject post(String path, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.apiBaseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.toString().getBytes("UTF-8"));
        return new JSONObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
    }

    private ActivityController<MainActivity> mainScreen;

    /** Logs in on the login screen and brings up the main screen. */
    private MainActivity main(String phone) {
        mainScreen = Robolectric.buildActivity(MainActivity.class, login(phone, "abc123")).setup();
        return mainScreen.get();
    }

    /** Follows the screen the activity opened. */
    private static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent next = nextStarted(from);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for a dialog that shows the text (in its title or message). */
    private static Dialog waitDialog(int id, String text) {
        waitFor(() -> {
            Dialog d = dialog();
            TextView v = d == null || !d.isShowing() ? null : d.findViewById(id);
            return v != null && v.getText().toString().equals(text);
        });
        return dialog();
    }

    private static void press(Dialog d, int id) {
        d.findViewById(id).performClick();
        idleFor(10);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void waitToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Tile i of a grid (or row i of a list), as the grid shows it. */
    private static View tile(Activity screen, int gridId, int i) {
        AdapterView<?> grid = screen.findViewById(gridId);
        return grid.getAdapter().getView(i, null, (ViewGroup) grid);
    }

    /** The grid's tiles as the user reads them. */
    private static String tiles(Activity screen, int gridId, int textId) {
        AdapterView<?> grid = screen.findViewById(gridId);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View tile = grid.getAdapter().getView(i, null, (ViewGroup) grid);
            s.append(i == 0 ? "" : ",").append(((TextView) tile.findViewById(textId)).getText());
        }
        return s.toString();
    }

    @Test
    public void createCircleShowsItOnTheHomeTab() {
        String a = server.addUser("13800000001", "abc123", "爸爸");
        MainActivity main = main("13800000001");
        assertTrue(((RadioButton) main.findViewById(R.id.radio_me)).isChecked());
        JoinFamilyCircleActivity join = open(main, JoinFamilyCircleActivity.class);

        click(join, R.id.id_btn_create_group);
        Dialog d = dialog();
        ((EditText) d.findViewById(android.R.id.edit)).setText("我们快乐的一家人");   // 8 characters are allowed
        ((EditText) d.findViewById(android.R.id.edit)).setText("我们快乐幸福的一家");
        press(d, android.R.id.button1);
        assertEquals(app.getString(R.string.tip_name_too_long), ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        ((EditText) d.findViewById(android.R.id.edit)).setText(" 我家 ");
        press(d, android.R.id.button1);
        waitFor(join::isFinishing);

        String code = server.circleOf(a).circleCode;
        assertEquals("我家", server.circleOf(a).name);
        assertEquals(code, UserInfo.getInstance(app).getFamilyId());
        assertEquals(code, app.getSharedPreferences("UserConfig_Preferences", 0).getString("user_groupnumber", null));
        // The broadcast has the home tab fetch the circle; back on the main screen it shows.
        waitFor(() -> text(main, R.id.circle_numbre).equals("圈码：" + code));
        mainScreen.pause().resume();
        idleFor(10);
        assertTrue(((RadioButton) main.findViewById(R.id.radio_track)).isChecked());
        assertEquals("我家", text(main, R.id.user_circle_name));
        assertEquals("爸爸,添加成员", tiles(main, R.id.family_circle_img, R.id.choose_text));
    }

    private String receivers() {
        StringBuilder s = new StringBuilder();
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) s.append(w.broadcastReceiver.getClass().getSimpleName()).append(' ');
        return s.toString();
    }

    private static boolean shows(View v) {
        return v.getVisibility() == View.VISIBLE;
    }

    @Test
    public void mainScreenTabsBadgeBackTwiceAndDailyVersionPrompt() throws Exception {
        String a = server.addUser("13800000001", "abc123", "爸爸");
        post("circle/insertCircle", "userId", a, "name", "我家");
        server.setLatestVersion(999, "2.0", "新功能");
        Intent intent = login("13800000001", "abc123").putExtra("jumpto", 1);
        mainScreen = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity main = mainScreen.get();
        assertTrue(((RadioButton) main.findViewById(R.id.radio_message)).isChecked());
        press(waitDialog(android.R.id.title, "版本更新2.0"), android.R.id.button2);

        View badge = main.findViewById(R.id.new_message_img);
        click(main, R.id.radio_track);
        assertTrue(((RadioButton) main.findViewById(R.id.radio_track)).isChecked());
        app.sendBroadcast(new Intent(MainActivity.newMessageRedDis));
        idleFor(10);
        assertTrue(shows(badge));
        click(main, R.id.radio_message);
        assertFalse(shows(badge));
        app.sendBroadcast(new Intent(MainActivity.newMessageRedDis));
        idleFor(10);
        assertFalse(shows(badge));

        main.onBackPressed();
        assertEquals("再按一次退出程序 ", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertTrue(receivers(), receivers().contains("NewMessageReceiver"));
        mainScreen.destroy();
        assertEquals("", receivers());   // the screen and its tabs unregister theirs

        // Once a day: a second start the same day asks nothing.
        int shown = ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(MainActivity.class, login("13800000001", "abc123")).setup();
        idleFor(3000);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void joinByCodeAndAWrongCodeRefused() throws Exception {
        String a = server.addUser("13800000001", "abc123", "爸爸");
        String b = server.addUser("13800000002", "abc123", "妈妈");
        String code = post("circle/insertCircle", "userId", a, "name", "我家").getJSONObject("result").getString("circleCode");
        MainActivity main = main("13800000002");
        JoinFamilyCircleActivity choice = open(main, JoinFamilyCircleActivity.class);
        click(choice, R.id.id_txt_add_to_group_after_login);
        Intent forResult = nextStarted(choice);
        JoinGroupActivity join = Robolectric.buildActivity(JoinGroupActivity.class, forResult).setup().get();

        type(join, R.id.id_editxt_search_group, "999999");
        click(join, R.id.id_btntxt_search_group);
        waitToast(app.getString(R.string.family_not_exists));
        type(join, R.id.id_editxt_search_group, " " + code);
        click(join, R.id.id_btntxt_search_group);
        press(waitDialog(android.R.id.message, "加入成功"), android.R.id.button1);
        assertTrue(join.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(join).getResultCode());
        shadowOf(choice).receiveResult(forResult, Activity.RESULT_OK, shadowOf(join).getResultIntent());
        assertTrue(choice.isFinishing());

        assertEquals(Arrays.asList(a, b), server.circles.get(code).members);
        assertEquals(code, UserInfo.getInstance(app).getFamilyId());
        waitFor(() -> tiles(main, R.id.family_circle_img, R.id.choose_text).equals("爸爸,妈妈,添加成员"));
    }

    /** A circle of the first user with the others joined, made through the server as their apps do. */
    private String circle(String name, String... users) throws Exception {
        String code = post("circle/insertCircle", "userId", users[0], "name", name).getJSONObject("result").getString("circleCode");
        for (int i = 1; i < users.length; i++) {
            post("userCircle/insertUserCircle", "userId", users[i], "type", "0", "isJoin", "1", "circleCode", code, "phoneNum", "");
        }
        return code;
    }

    /** The row of the messages list that shows the text. */
    private static View row(Activity main, String text) {
        ListView list = main.findViewById(R.id.message_listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.message_location)).getText().toString().contains(text)) return row;
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void inviteByPhoneAndTheInviteeAcceptsFromTheMessagesTab() throws Exception {
        String a = server.addUser("13800000001", "abc123", "爸爸");
        String b = server.addUser("13800000002", "abc123", "妈妈");
        String c = server.addUser("13800000003", "abc123", "外婆");
        String code = circle("我家", a);
        String other = circle("外婆家", c);
        MainActivity main = main("13800000001");
        waitFor(() -> tiles(main, R.id.family_circle_img, R.id.choose_text).equals("爸爸,添加成员"));
        tile(main, R.id.family_circle_img, 1).findViewById(R.id.choose_image).performClick();
        AddMemberActivity add = open(main, AddMemberActivity.class);
        type(add, R.id.id_editxt_search, "13800000002");
        click(add, R.id.id_btntxt_search);
        waitDialog(android.R.id.message, "请求已经发送，等待对方确认");
        assertEquals(Collections.singleton(code), server.invitations.get(b));
        post("userCircle/insertUserCircle", "userId", c, "type", "1", "isJoin", "0", "circleCode", other, "phoneNum", "13800000002");

        // The invitee logs in on the phone; the invitations arrive over the IM while the tab shows.
        MainActivity inviteeMain = Robolectric.buildActivity(MainActivity.class,
                login("13800000002", "abc123").putExtra("jumpto", 1)).setup().get();
        ListView list = inviteeMain.findViewById(R.id.message_listview);
        waitFor(() -> list.getAdapter().getCount() == 2);
        row(inviteeMain, "外婆家").findViewById(R.id.cancel_txt).performClick();
        assertEquals(1, DataSupport.where("toUser = ?", b).find(MessageDb.class).size());
        View invitation = row(inviteeMain, "爸爸邀请你加入圈子“我家”");
        assertEquals("验证消息", ((TextView) invitation.findViewById(R.id.user_name)).getText().toString());
        invitation.findViewById(R.id.agree_txt).performClick();
        waitToast("加入圈子成功");
        assertEquals(Arrays.asList(a, b), server.circles.get(code).members);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, DataSupport.where("toUser = ?", b).find(MessageDb.class).size());
        waitFor(() -> code.equals(UserInfo.getInstance(app).getFamilyId()));
    }

    /** The phone's contacts: two people, the first of whom uses the app. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                MatrixCursor people = new MatrixCursor(new String[] {ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
                people.addRow(new Object[] {1, "妈妈"});
                people.addRow(new Object[] {2, "邻居"});
                return people;
            }
            MatrixCursor phones = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER});
            phones.addRow(new Object[] {selection.endsWith("=1") ? "+8613800000002" : "13900000009"});
            return phones;
        }

        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void addFromContactsInvitesUsersAndTextsOthers() throws Exception {
        String a = server.addUser("13800000001", "abc123", "爸爸");
        String b = server.addUser("13800000002", "abc123", "妈妈");
        String code = circle("我家", a);
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        login("13800000001", "abc123");
        AddMemberActivity add = Robolectric.buildActivity(AddMemberActivity.class).setup().get();
        click(add, R.id.id_layout_contacts);
        AddMemberFromContactsActivity contacts = open(add, AddMemberFromContactsActivity.class);
        assertTrue(add.isFinishing());
        ListView list = contacts.findViewById(R.id.id_list_view_add_member_from_contacts);
        waitFor(() -> list.getAdapter() != null);
        View mum = tile(contacts, R.id.id_list_view_add_member_from_contacts, 0);
        View neighbour = tile(contacts, R.id.id_list_view_add_member_from_contacts, 1);
        assertEquals("妈妈 13800000002 添加|邻居 13900000009 邀请",
                text(mum, R.id.id_txt_contacts_name) + " " + text(mum, R.id.id_txt_contacts_phone) + " " + text(mum, R.id.id_btntxt_contacts_add) + "|"
                        + text(neighbour, R.id.id_txt_contacts_name) + " " + text(neighbour, R.id.id_txt_contacts_phone) + " " + text(neighbour, R.id.id_btntxt_contacts_add));

        mum.findViewById(R.id.id_btntxt_contacts_add).performClick();
        waitDialog(android.R.id.message, "请求已经发送，等待对方确认");
        assertEquals(Collections.singleton(code), server.invitations.get(b));
        neighbour.findViewById(R.id.id_btntxt_contacts_add).performClick();
        Intent sms = nextStarted(contacts);
        assertEquals(Intent.ACTION_SENDTO + " smsto:13900000009 " + app.getString(R.string.txt_sms_content),
                sms.getAction() + " " + sms.getData() + " " + sms.getStringExtra("sms_body"));
    }

    /** Long-presses a member tile and picks "删除该成员" on the sheet. */
    private static void removeTile(Activity screen, int gridId, int imageId, int i) {
        tile(screen, gridId, i).findViewById(imageId).performLongClick();
        Button remove = dialog().findViewById(R.id.camera_btn);
        assertEquals("删除该成员", remove.getText().toString());
        remove.performClick();
        idleFor(10);
    }

    @Test
    public void removeMembersAndANonOwnerRefused() throws Exception {
        String a = server.addUser("13800000001", "abc123", "爸爸");
        String b = server.addUser("13800000002", "abc123", "妈妈");
        String c = server.addUser("13800000003", "abc123", "小宝");
        String code = circle("我家", a, b, c);
        MainActivity member = main("13800000002");
        waitFor(() -> tiles(member, R.id.family_circle_img, R.id.choose_text).equals("爸爸,妈妈,小宝,添加成员"));
        removeTile(member, R.id.family_circle_img, R.id.choose_image, 2);
        assertEquals("您不是圈主,没有修改权限", ShadowToast.getTextOfLatestToast());

        MainActivity owner = main("13800000001");
        waitFor(() -> tiles(owner, R.id.family_circle_img, R.id.choose_text).equals("爸爸,妈妈,小宝,添加成员"));
        removeTile(owner, R.id.family_circle_img, R.id.choose_image, 0);
        assertEquals("不能踢出自己", ShadowToast.getTextOfLatestToast());
        removeTile(owner, R.id.family_circle_img, R.id.choose_image, 1);
        waitToast("踢出成功");
        assertEquals(Arrays.asList(a, c), server.circles.get(code).members);
        assertEquals("爸爸,小宝,添加成员", tiles(owner, R.id.family_circle_img, R.id.choose_text));
        assertEquals(0, DataSupport.where("userId = ?", b).find(CircleUserInfoDb.class).size());

        // The circle settings grid: the member's tile opens its history with the phone, a long press removes it.
        click(owner, R.id.user_profile_photo);
        FamilyCircleSettingActivity settings = open(owner, FamilyCircleSettingActivity.class);
        assertEquals(3, ((AdapterView<?>) settings.findViewById(R.id.family_circle_gridview)).getAdapter().getCount());
        tile(settings, R.id.family_circle_gridview, 1).findViewById(R.id.choose_circle_image).performClick();
        Intent history = nextStarted(settings);
        assertEquals(c + " 13800000003", history.getStringExtra("friendId") + " " + history.getStringExtra("friendPhone"));
        ShadowToast.reset();
        removeTile(settings, R.id.family_circle_gridview, R.id.choose_circle_image, 1);
        waitToast("踢出成功");
        assertEquals(Collections.singletonList(a), server.circles.get(code).members);
        assertEquals(2, ((AdapterView<?>) settings.findViewById(R.id.family_circle_gridview)).getAdapter().getCount());
        waitFor(() -> tiles(owner, R.id.family_circle_img, R.id.choose_text).equals("爸爸,添加成员"));
    }

    @Test
    public void renameRephotoAndCloseTheCircle() throws Exception {
        String a = server.addUser("13800000001", "abc123", "爸爸");
        server.users.get(a).headIcon = "head/a.png";
        String code = circle("我家", a);
        MainActivity main = main("13800000001");
        waitFor(() -> tiles(main, R.id.family_circle_img, R.id.choose_text).equals("爸爸,添加成员"));
        click(main, R.id.user_profile_photo);
        FamilyCircleSettingActivity settings = open(main, FamilyCircleSettingActivity.class);
        SharedPreferences prefs = app.getSharedPreferences("UserConfig_Preferences", 0);

        click(settings, R.id.family_circle_name);
        ((EditText) dialog().findViewById(android.R.id.edit)).setText("新家");
        press(dialog(), android.R.id.button1);
        waitFor(() -> "新家".equals(prefs.getString("user_groupname", null)));
        assertEquals("新家", server.circles.get(code).name);
        assertEquals("新家", text(settings, R.id.circle_name_txt));
        assertEquals("新家", text(main, R.id.user_circle_name));
        assertEquals("爸爸,添加成员", tiles(main, R.id.family_circle_img, R.id.choose_text));

        click(settings, R.id.family_circle_switch);
        waitFor(() -> "1".equals(prefs.getString("user_isclosecircle", null)));
        assertEquals("1", server.circles.get(code).isCloseCircle);

        // The photo: the chooser, the gallery, the crop, then the upload.
        click(settings, R.id.family_circle_img);
        press(dialog(), R.id.img_btn);
        Intent pick = nextStarted(settings);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = nextStarted(settings);
        assertEquals("com.android.camera.action.CROP content://media/external/images/media/7", crop.getAction() + " " + crop.getData());
        Bitmap cropped = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        shadowOf(settings).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        waitFor(() -> !server.circles.get(code).headIcon.isEmpty());
        String icon = server.circles.get(code).headIcon;
        waitFor(() -> icon.equals(prefs.getString("circle_photo", null)));
        assertEquals("head/a.png", UserInfo.getInstance(app).getHeadIcon());
    }

    @Test
    public void quitAsMemberAndDissolveAsOwner() throws Exception {
        String a = server.addUser("13800000001", "abc123", "爸爸");
        String b = server.addUser("13800000002", "abc123", "妈妈");
        String code = circle("我家", a, b);
        MainActivity member = main("13800000002");
        click(member, R.id.radio_me);
        click(member, R.id.id_layout_family_group_setting);
        FamilyCircleSettingActivity settings = open(member, FamilyCircleSettingActivity.class);
        assertEquals("退出圈子", text(settings, R.id.dismiss_circle));
        click(settings, R.id.dismiss_circle);
        press(waitDialog(android.R.id.message, "确定退出圈子吗?"), android.R.id.button1);
        waitToast("退出成功");
        assertEquals(Collections.singletonList(a), server.circles.get(code).members);
        assertEquals("", UserInfo.getInstance(app).getFamilyId());
        assertEquals(0, DataSupport.findAll(CircleUserInfoDb.class).size());
        assertEquals(JoinFamilyCircleActivity.class.getName(), nextStarted(settings).getComponent().getClassName());
        assertTrue(settings.isFinishing());

        MainActivity owner = main("13800000001");
        waitFor(() -> tiles(owner, R.id.family_circle_img, R.id.choose_text).equals("爸爸,添加成员"));
        click(owner, R.id.user_profile_photo);
        settings = open(owner, FamilyCircleSettingActivity.class);
        assertEquals("解散圈子", text(settings, R.id.dismiss_circle));
        click(settings, R.id.dismiss_circle);
        press(waitDialog(android.R.id.message, "确定解散圈子吗?"), android.R.id.button1);
        waitToast("解散成功");
        assertFalse(server.circles.containsKey(code));
        assertEquals("|0", UserInfo.getInstance(app).getFamilyId() + "|" + UserInfo.getInstance(app).getRole());
        assertEquals(JoinFamilyCircleActivity.class.getName(), nextStarted(settings).getComponent().getClassName());

        // Without a circle the settings screen offers to create one.
        settings = Robolectric.buildActivity(FamilyCircleSettingActivity.class).setup().get();
        assertEquals("创建圈子", text(settings, R.id.dismiss_circle));
        click(settings, R.id.dismiss_circle);
        assertEquals(JoinFamilyCircleActivity.class.getName(), nextStarted(settings).getComponent().getClassName());
    }
}
