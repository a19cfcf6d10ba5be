/*
 * Drives the family-circle features of the app end to end under Robolectric. Each test seeds users
 * and circles on the inherited in-process server, logs in, then works MainActivity or a circle
 * screen through clicks, dialogs and touch events. Helpers cover the repeated moves: following the
 * Intent a screen started, waiting for a dialog or toast text, and reading a grid or list by
 * asking its adapter for fresh row views. Assertions check three places at once: the server's
 * circle and invitation records, the LitePal tables with UserInfo and SharedPreferences on the
 * device, and what the screens show.
 */
package com.lanvotia.dearyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lanvotia.dearyou.activity.AddMemberActivity;
import com.lanvotia.dearyou.activity.AddMemberFromContactsActivity;
import com.lanvotia.dearyou.activity.FamilyCircleSettingActivity;
import com.lanvotia.dearyou.activity.JoinFamilyCircleActivity;
import com.lanvotia.dearyou.activity.JoinGroupActivity;
import com.lanvotia.dearyou.activity.MainActivity;
import com.lanvotia.dearyou.model.CircleUserInfoDb;
import com.lanvotia.dearyou.model.MessageDb;
import com.lanvotia.dearyou.model.UserInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/** The circle jobs of the main screen and the messages tab, driven as a user does, against the backend replacement. */
public class CircleJobsTest extends ServerTestBase {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Opens the app's own preference file by name in mode 0 (private), so tests can read what the
     * app stored: user_groupnumber, user_groupname, user_isclosecircle and circle_photo below.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("UserConfig_Preferences", 0);
    /**
     * Reassigned by every main() call, so pause, resume and destroy always act on the most
     * recently built main screen only.
     */
    private ActivityController<MainActivity> mainScreen;

    /** A circle of the first user with the others joined, made through the server as their apps do. */
    private String circle(String name, String... users) throws Exception {
        // The first user creates the circle and the server returns its circleCode; users[0] is
        // read unguarded, so at least one user is required.
        String code = post("circle/insertCircle", "userId", users[0], "name", name).getJSONObject("result").getString("circleCode");
        for (int i = 1; i < users.length; i++) {
            // type 0 with isJoin 1 makes each later user a member straight away, unlike the type
            // 1, isJoin 0 invitation posted in the invite test.
            post("userCircle/insertUserCircle", "userId", users[i], "type", "0", "isJoin", "1", "circleCode", code, "phoneNum", "");
        }
        return code;
    }

    /** Logs in on the login screen and brings up the main screen (jumpto 1: the messages tab). */
    private MainActivity main(String phone, int jumpto) {
        // The login Intent carries the jumpto extra into MainActivity; setup() runs create, start,
        // resume and makes it visible, so the tabs are live on return.
        mainScreen = Robolectric.buildActivity(MainActivity.class, login(phone, "abc123").putExtra("jumpto", jumpto)).setup();
        return mainScreen.get();
    }

    /** Follows the screen the activity opened. */
    private static <T extends Activity> T open(Activity from, Class<T> type) {
        // Takes the Intent the screen just started, fails the test if it targets another class,
        // and builds the new activity from that same Intent so its extras arrive.
        Intent next = nextStarted(from);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static Dialog dialog() {
        // The latest dialog Robolectric saw may already be dismissed, which is why waitDialog also
        // checks isShowing.
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for the dialog that shows the text in the view. */
    private static Dialog waitDialog(int id, String text) {
        waitFor(() -> {
            // A dismissed or absent dialog yields null, so a stale dialog with the same text never
            // ends the wait; the text must match exactly.
            TextView v = dialog() == null || !dialog().isShowing() ? null : dialog().findViewById(id);
            return v != null && v.getText().toString().equals(text);
        });
        return dialog();
    }

    private static void press(Dialog d, int id) {
        d.findViewById(id).performClick();
        // Lets the work the click queued run before the caller checks the outcome.
        idleFor(10);
    }

    /**
     * Needs a dialog with an android.R.id.edit field already showing; otherwise dialog() or the
     * view lookup is null and this throws.
     */
    private static void input(String text) {
        ((EditText) dialog().findViewById(android.R.id.edit)).setText(text);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static boolean checked(Activity screen, int id) {
        return ((RadioButton) screen.findViewById(id)).isChecked();
    }

    private static void waitToast(String text) {
        // ShadowToast keeps its latest text until reset, so a toast left by an earlier step with
        // the same text ends this wait at once.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Tile (or row) i of a grid or list, as it shows it. */
    private static View tile(Activity screen, int gridId, int i) {
        // Asks the adapter for a new view with no convertView, so the result follows the adapter's
        // current data even before the list lays out, and clicks on it reach the listeners getView
        // attaches.
        AdapterView<?> grid = screen.findViewById(gridId);
        return grid.getAdapter().getView(i, null, (ViewGroup) grid);
    }

    private static int count(Activity screen, int gridId) {
        return ((AdapterView<?>) screen.findViewById(gridId)).getAdapter().getCount();
    }

    /** The texts of a grid's tiles or a list's rows, joined. */
    private static String tiles(Activity screen, int gridId, int... textIds) {
        StringBuilder s = new StringBuilder();
        // Each pass asks the adapter again, so a count that changes between passes changes the
        // loop's bound.
        for (int i = 0; i < count(screen, gridId); i++) {
            // Puts nothing before the first text of row 0, a comma before the first text of each
            // later row and a space before the other texts; rows (爸爸) and (添加成员) with one id give
            // "爸爸,添加成员", and an empty last text leaves a trailing space as in the messages test.
            for (int id : textIds) s.append(i == 0 && id == textIds[0] ? "" : id == textIds[0] ? "," : " ").append(text(tile(screen, gridId, i), id));
        }
        return s.toString();
    }

    private void waitHome(Activity main, String members) {
        // The home grid lists the member tiles in order followed by the add tile, so "爸爸,妈妈,添加成员"
        // means two members.
        waitFor(() -> tiles(main, R.id.family_circle_img, R.id.choose_text).equals(members));
    }

    private static void assertStarted(Activity screen, Class<?> type) {
        // Only checks the target class; the started screen is not built.
        assertEquals(type.getName(), nextStarted(screen).getComponent().getClassName());
    }

    @Test
    public void createCircleShowsItOnTheHomeTab() {
        String a = server.addUser("13800000001", "abc123", "爸爸");
        MainActivity main = main("13800000001", 0);
        assertTrue(checked(main, R.id.radio_me));
        JoinFamilyCircleActivity join = open(main, JoinFamilyCircleActivity.class);
        click(join, R.id.id_btn_create_group);
        // The first name is refused with a toast while the dialog stays open; the second, padded
        // with spaces, is stored trimmed as "我家".
        Dialog d = dialog();
        input("我们快乐幸福的一家");
        press(d, android.R.id.button1);
        assertEquals(app.getString(R.string.tip_name_too_long), ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        input(" 我家 ");
        press(d, android.R.id.button1);
        // The choice screen finishes once the server has created the circle.
        waitFor(join::isFinishing);

        String code = server.circleOf(a).circleCode;
        assertEquals("我家", server.circleOf(a).name);
        // The creator is stored with the new code as family id and owner flag 1.
        assertEquals(code + " 1", UserInfo.getInstance(app).getFamilyId() + " " + UserInfo.getInstance(app).getOwnerFlag());
        assertEquals(code, prefs.getString("user_groupnumber", null));
        // The broadcast has the home tab fetch the circle; back on the main screen it shows.
        waitFor(() -> text(main, R.id.circle_numbre).equals("圈码：" + code));
        // After a pause and resume the main screen is expected on the track tab, showing the
        // circle's name and a grid of the creator plus the add tile.
        mainScreen.pause().resume();
        idleFor(10);
        assertTrue(checked(main, R.id.radio_track));
        assertEquals("我家", text(main, R.id.user_circle_name));
        assertEquals("爸爸,添加成员", tiles(main, R.id.family_circle_img, R.id.choose_text));
        // Tapping the circle number opens a dialog holding a QR code image, and sharing starts a
        // system chooser.
        click(main, R.id.circlenum_txt);
        assertNotNull(((ImageView) dialog().findViewById(R.id.id_img_qrcode_image)).getDrawable());
        click(main, R.id.shared);
        assertEquals(Intent.ACTION_CHOOSER, nextStarted(main).getAction());
    }

    private String receivers() {
        StringBuilder s = new StringBuilder();
        // Joins the class names of every registered receiver with a trailing space each; the
        // result is empty when none is left, and it also serves as the failure message below.
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) s.append(w.broadcastReceiver.getClass().getSimpleName()).append(' ');
        return s.toString();
    }

    private void badge(MainActivity main, boolean shown) {
        // Sends the new-message broadcast and checks the badge; it shows while another tab is
        // selected and stays hidden while the messages tab is.
        app.sendBroadcast(new Intent(MainActivity.newMessageRedDis));
        idleFor(10);
        assertEquals(shown, main.findViewById(R.id.new_message_img).getVisibility() == View.VISIBLE);
    }

    @Test
    public void mainScreenTabsBadgeAndBackTwice() throws Exception {
        circle("我家", server.addUser("13800000001", "abc123", "爸爸"));
        MainActivity main = main("13800000001", 1);
        assertTrue(checked(main, R.id.radio_message));

        click(main, R.id.radio_track);
        assertTrue(checked(main, R.id.radio_track));
        badge(main, true);
        click(main, R.id.radio_message);
        // Selecting the messages tab clears a badge that was showing.
        assertFalse(main.findViewById(R.id.new_message_img).getVisibility() == View.VISIBLE);
        badge(main, false);

        // The first back press only toasts (the text ends in a space) and keeps the screen; the
        // second finishes it.
        main.onBackPressed();
        assertEquals("再按一次退出程序 ", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertTrue(receivers(), receivers().contains("NewMessageReceiver"));
        // Destroying the screen must leave no receiver of any class registered.
        mainScreen.destroy();
        assertEquals("", receivers());   // the screen and its tabs unregister theirs
    }

    @Test
    public void joinByCodeAndAWrongCodeRefused() throws Exception {
        String a = server.addUser("13800000001", "abc123", "爸爸");
        String b = server.addUser("13800000002", "abc123", "妈妈");
        String code = circle("我家", a);
        MainActivity main = main("13800000002", 0);
        JoinFamilyCircleActivity choice = open(main, JoinFamilyCircleActivity.class);
        click(choice, R.id.id_txt_add_to_group_after_login);
        // The join screen is started for a result, so the test builds it from that Intent and
        // later hands its result back to the choice screen with receiveResult, which Robolectric
        // does not do by itself.
        Intent forResult = nextStarted(choice);
        JoinGroupActivity join = Robolectric.buildActivity(JoinGroupActivity.class, forResult).setup().get();

        // An unknown code is refused with a toast; the real code with a leading space still
        // matches.
        type(join, R.id.id_editxt_search_group, "999999");
        click(join, R.id.id_btntxt_search_group);
        waitToast(app.getString(R.string.family_not_exists));
        type(join, R.id.id_editxt_search_group, " " + code);
        click(join, R.id.id_btntxt_search_group);
        press(waitDialog(android.R.id.message, "加入成功"), android.R.id.button1);
        assertEquals(Activity.RESULT_OK, shadowOf(join).getResultCode());
        shadowOf(choice).receiveResult(forResult, Activity.RESULT_OK, shadowOf(join).getResultIntent());
        assertTrue(join.isFinishing() && choice.isFinishing());

        // Members are listed owner first, then the user who joined.
        assertEquals(Arrays.asList(a, b), server.circles.get(code).members);
        assertEquals(code, UserInfo.getInstance(app).getFamilyId());
        waitHome(main, "爸爸,妈妈,添加成员");
    }

    @Test
    public void inviteByPhoneAndTheInviteeAcceptsFromTheMessagesTab() throws Exception {
        String a = server.addUser("13800000001", "abc123", "爸爸");
        String b = server.addUser("13800000002", "abc123", "妈妈");
        String c = server.addUser("13800000003", "abc123", "外婆");
        String code = circle("我家", a), other = circle("外婆家", c);
        MainActivity main = main("13800000001", 0);
        waitHome(main, "爸爸,添加成员");
        // With one member, tile 1 is the add tile; its image opens the add-member screen.
        tile(main, R.id.family_circle_img, 1).findViewById(R.id.choose_image).performClick();
        AddMemberActivity add = open(main, AddMemberActivity.class);
        type(add, R.id.id_editxt_search, "13800000002");
        click(add, R.id.id_btntxt_search);
        waitDialog(android.R.id.message, "请求已经发送，等待对方确认");
        // The server records one invitation for the invitee, keyed by the invitee's id, holding
        // the circle code.
        assertEquals(Collections.singleton(code), server.invitations.get(b));
        // A second invitation to the same phone from another circle, posted as the other owner's
        // app would, with type 1 and isJoin 0.
        post("userCircle/insertUserCircle", "userId", c, "type", "1", "isJoin", "0", "circleCode", other, "phoneNum", "13800000002");

        // The invitee logs in; the invitations arrive over the IM while the messages tab shows.
        MainActivity invitee = main("13800000002", 1);
        // Both invitations must arrive before the rows are read; the later one is row 0.
        waitFor(() -> count(invitee, R.id.message_listview) == 2);
        assertEquals("验证消息 外婆邀请你加入圈子“外婆家”,验证消息 爸爸邀请你加入圈子“我家”",
                tiles(invitee, R.id.message_listview, R.id.user_name, R.id.message_location));
        // Declining row 0 deletes only that message, leaving one for the invitee, and moves the
        // "我家" invitation to row 0.
        tile(invitee, R.id.message_listview, 0).findViewById(R.id.cancel_txt).performClick();
        assertEquals(1, DataSupport.where("toUser = ?", b).find(MessageDb.class).size());
        // Accepting joins "我家" on the server and removes the last invitation both from the list
        // and from the table.
        tile(invitee, R.id.message_listview, 0).findViewById(R.id.agree_txt).performClick();
        waitToast("加入圈子成功");
        assertEquals(Arrays.asList(a, b), server.circles.get(code).members);
        assertEquals(0, count(invitee, R.id.message_listview));
        assertEquals(0, DataSupport.where("toUser = ?", b).find(MessageDb.class).size());
        // The local family id is updated after the join reply, hence the wait.
        waitFor(() -> code.equals(UserInfo.getInstance(app).getFamilyId()));
    }

    /** The phone's contacts: two people, the second (last) of whom uses the app. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                MatrixCursor people = new MatrixCursor(new String[] {ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
                people.addRow(new Object[] {1, "邻居"});
                people.addRow(new Object[] {2, "妈妈"});   // last, with the country code and a second number
                return people;
            }
            MatrixCursor phones = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER});
            phones.addRow(new Object[] {selection.endsWith("=2") ? "+86 138-0000-0002,13800000003" : "139 0000 0009"});
            return phones;
        }

        /**
         * ContentProvider declares these abstract; onCreate returns true so the provider counts as
         * loaded, and the other stubs are never reached by these tests.
         */
        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void addFromContactsInvitesUsersAndTextsOthers() throws Exception {
        String b = server.addUser("13800000002", "abc123", "妈妈");
        String code = circle("我家", server.addUser("13800000001", "abc123", "爸爸"));
        // Registering under ContactsContract.AUTHORITY routes the screen's contacts queries to the
        // provider above.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // login is called for the logged-in state it leaves; the add-member screen is then built
        // with a default Intent.
        login("13800000001", "abc123");
        AddMemberActivity add = Robolectric.buildActivity(AddMemberActivity.class).setup().get();
        click(add, R.id.id_layout_contacts);
        AddMemberFromContactsActivity contacts = open(add, AddMemberFromContactsActivity.class);
        // Opening the contacts screen finishes the add-member screen.
        assertTrue(add.isFinishing());
        int list = R.id.id_list_view_add_member_from_contacts;
        // The adapter is set only after the contacts are read, so the rows are read once it
        // exists.
        waitFor(() -> ((ListView) contacts.findViewById(list)).getAdapter() != null);
        // A number registered with the app gets the add button; any other number gets the invite
        // button.
        assertEquals("邻居 13900000009 邀请,妈妈 13800000002 添加",
                tiles(contacts, list, R.id.id_txt_contacts_name, R.id.id_txt_contacts_phone, R.id.id_btntxt_contacts_add));

        tile(contacts, list, 1).findViewById(R.id.id_btntxt_contacts_add).performClick();
        waitDialog(android.R.id.message, "请求已经发送，等待对方确认");
        assertEquals(Collections.singleton(code), server.invitations.get(b));
        // Row 0 is the neighbour, who is not a user, so the tap opens an SMS to their cleaned
        // number with the app's invite text instead of a server request.
        tile(contacts, list, 0).findViewById(R.id.id_btntxt_contacts_add).performClick();
        Intent sms = nextStarted(contacts);
        assertEquals(Intent.ACTION_SENDTO + " smsto:13900000009 " + app.getString(R.string.txt_sms_content),
                sms.getAction() + " " + sms.getData() + " " + sms.getStringExtra("sms_body"));
    }

    /** Long-presses a member tile and picks "删除该成员" on the sheet. */
    private static void removeTile(Activity screen, int gridId, int imageId, int i) {
        // The long press opens a sheet whose camera_btn carries the remove label, which is checked
        // before the click.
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
        MainActivity member = main("13800000002", 0);
        waitHome(member, "爸爸,妈妈,小宝,添加成员");
        // Only the owner may remove; a member's attempt ends at the refusal toast.
        removeTile(member, R.id.family_circle_img, R.id.choose_image, 2);
        assertEquals("您不是圈主,没有修改权限", ShadowToast.getTextOfLatestToast());

        MainActivity owner = main("13800000001", 0);
        waitHome(owner, "爸爸,妈妈,小宝,添加成员");
        // Tile 0 is the owner, who cannot remove themselves.
        removeTile(owner, R.id.family_circle_img, R.id.choose_image, 0);
        assertEquals("不能踢出自己", ShadowToast.getTextOfLatestToast());
        removeTile(owner, R.id.family_circle_img, R.id.choose_image, 1);
        waitToast("踢出成功");
        assertEquals(Arrays.asList(a, c), server.circles.get(code).members);
        assertEquals("爸爸,小宝,添加成员", tiles(owner, R.id.family_circle_img, R.id.choose_text));
        // Removing a member also deletes their local CircleUserInfoDb rows.
        assertEquals(0, DataSupport.where("userId = ?", b).find(CircleUserInfoDb.class).size());

        // The circle settings grid: a member's tile opens its history with the phone, a long press removes it.
        click(owner, R.id.user_profile_photo);
        FamilyCircleSettingActivity settings = open(owner, FamilyCircleSettingActivity.class);
        // Three tiles: the two remaining members and one more, so tile 1 is the other member and
        // opens their history with id and phone.
        assertEquals(3, count(settings, R.id.family_circle_gridview));
        tile(settings, R.id.family_circle_gridview, 1).findViewById(R.id.choose_circle_image).performClick();
        Intent history = nextStarted(settings);
        assertEquals(c + " 13800000003", history.getStringExtra("friendId") + " " + history.getStringExtra("friendPhone"));
        // Clears the earlier removal toast, which has the same text, so the wait below needs a new
        // one.
        ShadowToast.reset();
        removeTile(settings, R.id.family_circle_gridview, R.id.choose_circle_image, 1);
        waitToast("踢出成功");
        assertEquals(Collections.singletonList(a), server.circles.get(code).members);
        assertEquals(2, count(settings, R.id.family_circle_gridview));
        waitHome(owner, "爸爸,添加成员");
    }

    @Test
    public void renameRephotoAndCloseTheCircle() throws Exception {
        String a = server.addUser("13800000001", "abc123", "爸爸");
        // Gives the owner a personal photo so the end of the test can show the circle photo upload
        // leaves it alone.
        server.users.get(a).headIcon = "head/a.png";
        String code = circle("我家", a);
        MainActivity main = main("13800000001", 0);
        waitHome(main, "爸爸,添加成员");
        click(main, R.id.user_profile_photo);
        FamilyCircleSettingActivity settings = open(main, FamilyCircleSettingActivity.class);

        click(settings, R.id.family_circle_name);
        input("新家");
        press(dialog(), android.R.id.button1);
        // The rename is done once the app stores it; the server, the settings label and the main
        // screen's label must then all agree.
        waitFor(() -> "新家".equals(prefs.getString("user_groupname", null)));
        assertEquals("新家 新家 新家", server.circles.get(code).name + " " + text(settings, R.id.circle_name_txt) + " " + text(main, R.id.user_circle_name));
        assertEquals("爸爸,添加成员", tiles(main, R.id.family_circle_img, R.id.choose_text));
        // A refused name is not sent with the next update.
        click(settings, R.id.family_circle_name);
        // Seventeen characters exceed the 16-character limit; the refusal keeps the dialog, which
        // button2 then cancels.
        input("一二三四五六七八九十一二三四五六七");
        press(dialog(), android.R.id.button1);
        waitToast("名称不能超过16个字");
        press(dialog(), android.R.id.button2);

        // Toggling the switch closes the circle, stored as "1" both in preferences and on the
        // server.
        click(settings, R.id.family_circle_switch);
        waitFor(() -> "1".equals(prefs.getString("user_isclosecircle", null)));
        assertEquals("1", server.circles.get(code).isCloseCircle);
        click(settings, R.id.family_circle_code);
        assertNotNull(((ImageView) dialog().findViewById(R.id.id_img_qrcode_image)).getDrawable());

        // The photo: a cancelled shot isn't cropped; the chooser, the gallery, the crop, the upload.
        click(settings, R.id.family_circle_img);
        // Cancelling the camera result must start no crop screen.
        press(dialog(), R.id.camera_btn);
        shadowOf(settings).receiveResult(nextStarted(settings), Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(settings).getNextStartedActivity());
        click(settings, R.id.family_circle_img);
        press(dialog(), R.id.img_btn);
        Intent pick = nextStarted(settings);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The gallery returns this content Uri, and the crop request must target the same Uri.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = nextStarted(settings);
        assertEquals("com.android.camera.action.CROP " + picked, crop.getAction() + " " + crop.getData());
        // The crop result is a 150 by 150 bitmap in the "data" extra, which the screen uploads.
        Bitmap cropped = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        shadowOf(settings).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        // The server first receives a non-empty photo path, then the preference catches up to the
        // same path.
        waitFor(() -> !server.circles.get(code).headIcon.isEmpty());
        waitFor(() -> server.circles.get(code).headIcon.equals(prefs.getString("circle_photo", null)));
        assertEquals("head/a.png", UserInfo.getInstance(app).getHeadIcon());   // the user's own photo stays
    }

    @Test
    public void quitAsMemberAndDissolveAsOwner() throws Exception {
        String a = server.addUser("13800000001", "abc123", "爸爸");
        String b = server.addUser("13800000002", "abc123", "妈妈");
        server.users.get(b).headIcon = "head/b.png";
        String code = circle("我家", a, b);
        MainActivity member = main("13800000002", 0);
        click(member, R.id.radio_me);
        click(member, R.id.id_layout_family_group_setting);
        FamilyCircleSettingActivity settings = open(member, FamilyCircleSettingActivity.class);
        // A member sees the quit label; the owner below sees the dissolve label.
        assertEquals("退出圈子", text(settings, R.id.dismiss_circle));
        click(settings, R.id.dismiss_circle);
        press(waitDialog(android.R.id.message, "确定退出圈子吗?"), android.R.id.button1);
        waitToast("退出成功");
        assertEquals(Collections.singletonList(a), server.circles.get(code).members);
        // After quitting the family id is empty while the member's own photo stays.
        assertEquals("|head/b.png", UserInfo.getInstance(app).getFamilyId() + "|" + UserInfo.getInstance(app).getHeadIcon());
        // Quitting clears every local circle member row.
        assertEquals(0, DataSupport.findAll(CircleUserInfoDb.class).size());
        assertStarted(settings, JoinFamilyCircleActivity.class);

        MainActivity owner = main("13800000001", 0);
        waitHome(owner, "爸爸,添加成员");
        click(owner, R.id.user_profile_photo);
        settings = open(owner, FamilyCircleSettingActivity.class);
        assertEquals("解散圈子", text(settings, R.id.dismiss_circle));
        click(settings, R.id.dismiss_circle);
        press(waitDialog(android.R.id.message, "确定解散圈子吗?"), android.R.id.button1);
        waitToast("解散成功");
        assertFalse(server.circles.containsKey(code));
        // Dissolving leaves an empty family id and role 0.
        assertEquals("|0", UserInfo.getInstance(app).getFamilyId() + "|" + UserInfo.getInstance(app).getRole());
        assertStarted(settings, JoinFamilyCircleActivity.class);

        // Without a circle the settings screen offers to create one.
        settings = Robolectric.buildActivity(FamilyCircleSettingActivity.class).setup().get();
        assertEquals("创建圈子", text(settings, R.id.dismiss_circle));
        click(settings, R.id.dismiss_circle);
        assertStarted(settings, JoinFamilyCircleActivity.class);
    }

    private static MessageDb message(String from, String to, String type, long ts, String content) {
        MessageDb m = new MessageDb();
        m.setFromUser(from);
        m.setToUser(to);
        m.setType(type);
        m.setTs(String.valueOf(ts));
        // Stores the time, the separator literal and the text; a text holding the same separator
        // again splits into location and sign, so "公园!$@@$!你好" shows as "公园 你好".
        m.setContent(ts + "!$@@$!" + content);
        m.save();
        return m;
    }

    @Test
    public void messagesByTypeLiveSwipeDeleteAndClearTheShownOnes() throws Exception {
        String a = server.addUser("13800000001", "abc123", "爸爸");
        String b = server.addUser("13800000002", "abc123", "妈妈");
        circle("我家", a, b);
        long now = System.currentTimeMillis();
        // Of these three, the tab shows only the two addressed to the logged-in user; the third
        // goes to another user and survives the clear at the end.
        message("99", a, "3", now - 60000, "公园!$@@$!你好");   // from someone not in the circle
        message(a, a, "1", now - 120000, "学校");
        message(a, b, "3", now, "家!$@@$!别人的");
        MainActivity main = main("13800000001", 1);
        // Both circle members must be stored locally before the two rows are counted.
        waitFor(() -> DataSupport.findAll(CircleUserInfoDb.class).size() == 2);
        int list = R.id.message_listview;
        assertEquals(2, count(main, list));

        // Live: a check-in and a location request arrive over the IM while the tab shows.
        post("sign/addSign", "userId", b, "content", "到家了", "llName", "小区", "longitude", "116.3", "latitude", "39.9");
        post("baidu/sendMessage", "sendUserId", a, "revUserId", b, "type", "3");
        waitFor(() -> count(main, list) == 4);
        // Newest first: the location request as a system message, the check-in, the outside
        // message with an empty name, then the type 1 arrival with an empty sign, hence the
        // trailing space.
        assertEquals("系统消息 妈妈想查看你的位置，请打开应用 ,妈妈 小区 到家了, 公园 你好,到达消息 学校 ",
                tiles(main, list, R.id.user_name, R.id.message_location, R.id.message_sign));
        // A row reused for the message from outside the circle drops the member's picture.
        AdapterView<?> rows = main.findViewById(list);
        // Row 1 is the check-in with a member picture; it is marked with another image, then
        // reused as convertView for row 2 from outside the circle.
        View reused = rows.getAdapter().getView(1, null, rows);
        ((ImageView) reused.findViewById(R.id.user_head)).setImageResource(R.drawable.index_add);
        rows.getAdapter().getView(2, reused, rows);
        // The reused row must show the default picture rather than the mark left on it.
        assertEquals(R.drawable.dabai, shadowOf(((ImageView) reused.findViewById(R.id.user_head)).getDrawable()).getCreatedFromResId());

        // Swipe the check-in left and tap its delete button.
        idleFor(100);
        ListView listView = main.findViewById(list);
        View row = listView.getChildAt(1);
        // Every event sits at the middle height of row 1, the check-in.
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down at x 250, move to 150, up at 40: a leftward drag of 210 pixels that reveals the
        // row's delete button.
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 250}, {MotionEvent.ACTION_MOVE, 150}, {MotionEvent.ACTION_UP, 40}}) {
            listView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, e[0], e[1], y, 0));
        }
        // The delete button is the first child of the row's first child group.
        TextView delete = (TextView) ((ViewGroup) ((ViewGroup) row).getChildAt(0)).getChildAt(0);
        assertEquals("删除", delete.getText().toString());
        delete.performClick();
        assertEquals(3, count(main, list));
        // The swiped check-in is deleted from the table as well as from the list.
        assertEquals(0, DataSupport.where("type = ?", "3").find(MessageDb.class).stream().filter(m -> m.getContent().endsWith("到家了")).count());

        // Clearing deletes every message addressed to the logged-in user, while the other user's
        // message stays.
        click(main, R.id.message_clear_txt);
        press(waitDialog(android.R.id.message, "确定要清空所有？"), android.R.id.button1);
        assertEquals(0, count(main, list));
        assertEquals(0, DataSupport.where("toUser = ?", a).find(MessageDb.class).size());
        assertEquals(1, DataSupport.findAll(MessageDb.class).size());   // another user's message stays
        // Clearing an empty list only shows the no-data toast.
        click(main, R.id.message_clear_txt);
        waitToast("暂无数据");
    }
}
