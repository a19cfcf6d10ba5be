/*
 * Tests the profile screen against the stub server. The first tests load the profile, change sex,
 * birthday and nickname through their dialogs, and check each change on the server record, in the
 * local UserInfo, and in what the screen shows. They also check that a blank nickname and a future
 * birthday are refused. Other tests cover the head picture through gallery, camera and crop; the
 * QR code, decoded with zxing; the version check, from both the start screen and the profile; and
 * the feedback, protocol, FAQ and permission screens. The helpers click, wait on or idle the main
 * looper between steps, because the server's replies arrive asynchronously.
 */
package com.lanvotia.dearyou;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lanvotia.dearyou.activity.AboutMeActivity;
import com.lanvotia.dearyou.activity.FeedBackActivity;
import com.lanvotia.dearyou.activity.MainActivity;
import com.lanvotia.dearyou.activity.PermissionActivity;
import com.lanvotia.dearyou.activity.QuestionWebView;
import com.lanvotia.dearyou.activity.UserProtocolActivity;
import com.lanvotia.dearyou.model.CircleUserInfoDb;
import com.lanvotia.dearyou.model.UserInfo;
import com.lanvotia.dearyou.service.UpdateService;
import com.lanvotia.dearyou.view.DatetimePickerView;
import com.lanvotia.dearyou.view.WheelView;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.BackendServer.User;

/** Profile (J23), version check and update (J25), feedback, protocol, FAQ and permissions (J26-J29). */
public class ProfileJobsTest extends ServerTestBase {
    /**
     * The one phone number used for the profile user in every test.
     */
    static final String PHONE = "13800000001";
    /**
     * userId is set by openProfile() or by the test itself. user is the server's own record for
     * it, so a test can change that record directly and then read back what the app sent.
     */
    String userId;
    User user;

    /**
     * Adds the user, logs in, and opens the profile screen through setup(), which starts its load
     * from the server.
     */
    AboutMeActivity openProfile() {
        userId = server.addUser(PHONE, "abc123", "妈妈");
        user = server.users.get(userId);
        login(PHONE, "abc123");
        return Robolectric.buildActivity(AboutMeActivity.class).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static Dialog shownDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Fails at once if the latest dialog has already been dismissed.
        assertTrue(d.isShowing());
        return d;
    }

    static void tap(View v) {
        v.performClick();
        // The 10 ms of idling lets work posted by the click run before the next assertion.
        idleFor(10);
    }

    /** Lets the main looper run for a second, for replies that should change nothing. */
    static void settle() {
        // Waits about one second of wall-clock time. While polling, waitFor keeps the main looper
        // running, so any late reply would be handled before the caller checks that nothing
        // changed.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** A tap on the wheel's item `rows` above the centre, as a finger would. */
    static void tapWheel(WheelView wheel, int rows) {
        // Takes the wheel child `rows` positions before the selected one. With rows = 2 this is
        // the item two rows above the centre.
        View item = wheel.getChildAt(wheel.indexOfChild(wheel.getSelectedView()) - rows);
        // The tap lands on the item's centre.
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // DOWN and UP are 50 ms apart at the same point, which is a tap and not a drag.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The 1000 ms of idling lets the wheel finish scrolling to the tapped item.
        idleFor(1000);
    }

    @Test
    public void profileLoadedFromServerThenChanged() {
        userId = server.addUser(PHONE, "abc123", "妈妈");
        user = server.users.get(userId);
        login(PHONE, "abc123");
        // These are changed on the server after the login, so the screen has to fetch the profile
        // and cannot show what the login returned.
        user.nickName = "老妈";            // changed on the server after the login
        user.sex = "F";
        user.brithday = "1970-03-08";
        AboutMeActivity me = Robolectric.buildActivity(AboutMeActivity.class).setup().get();
        waitFor(() -> text(me, R.id.id_user_nickname_value).equals("老妈"));
        // F is shown as 女.
        assertEquals("女", text(me, R.id.id_txt_sex_setting_value));
        assertEquals("1970-03-08", text(me, R.id.id_txt_birthday_setting_value));
        assertEquals(PHONE, text(me, R.id.id_txt_phone_number_value));

        // Sex: the other fields are left as they are.
        click(me, R.id.id_layout_sex_setting);
        shownDialog().findViewById(R.id.sex_select_man).performClick();
        // Right after the tap, before the server replies, the local nickname is still the loaded
        // one.
        assertEquals("老妈", UserInfo.getInstance(me).getNickName());   // before the reply
        waitFor(() -> text(me, R.id.id_txt_sex_setting_value).equals("男")
                && !DataSupport.where("userId = ?", userId).find(CircleUserInfoDb.class).isEmpty());
        assertEquals("M", user.sex);
        // The sex update did not overwrite the nickname on the server.
        assertEquals("老妈", user.nickName);
        assertEquals("M", DataSupport.where("userId = ?", userId).find(CircleUserInfoDb.class).get(0).getSex());

        // Birthday: two years back on the year wheel.
        click(me, R.id.id_layout_birthday_setting);
        Dialog picker = shownDialog();
        // Tapping two rows above the centre of the year wheel moves it two years back.
        tapWheel((WheelView) picker.findViewById(R.id.picker_year), 2);
        String picked = ((TextView) picker.findViewById(R.id.picker_datetime_tv)).getText().toString();
        // The picker shows the date as yyyy-MM-dd, the form later compared with the server's
        // birthday.
        assertTrue(picked, picked.matches("\\d{4}-\\d\\d-\\d\\d"));
        tap(picker.findViewById(R.id.ok_btn));
        waitFor(() -> picked.equals(user.brithday) && text(me, R.id.id_txt_birthday_setting_value).equals(picked));
        // OK dismisses the picker once the date is accepted.
        assertFalse(picker.isShowing());

        // Nickname through the dialog's input.
        click(me, R.id.id_user_nickname_value);
        Dialog d = shownDialog();
        ((EditText) d.findViewById(android.R.id.edit)).setText(" 妈咪 ");
        tap(d.findViewById(android.R.id.button1));
        waitFor(() -> "妈咪".equals(user.nickName) && text(me, R.id.id_user_nickname_value).equals("妈咪"));
        assertEquals("妈咪", UserInfo.getInstance(me).getNickName());
        // Earlier changes are kept when the nickname is sent.
        assertEquals(picked, user.brithday);
        assertEquals("M", user.sex);
    }

    @Test
    public void emptyNicknameAndFutureBirthdayAreRefused() {
        AboutMeActivity me = openProfile();
        waitFor(() -> text(me, R.id.id_user_nickname_value).equals("妈妈"));
        click(me, R.id.id_user_nickname_value);
        Dialog d = shownDialog();
        ((EditText) d.findViewById(android.R.id.edit)).setText("   ");
        tap(d.findViewById(android.R.id.button1));
        // Input made only of spaces is refused with a toast.
        assertEquals("不能为空格", ShadowToast.getTextOfLatestToast());
        // The dialog stays open so the user can correct the input.
        assertTrue(d.isShowing());
        assertEquals("妈妈", UserInfo.getInstance(me).getNickName());
        // button2, the negative button, closes the dialog without sending anything.
        tap(d.findViewById(android.R.id.button2));
        // A later change of another field sends no empty nickname either.
        click(me, R.id.id_layout_sex_setting);
        shownDialog().findViewById(R.id.sex_select_woman).performClick();
        // The refused nickname is not sent along with the sex change either.
        assertEquals("妈妈", UserInfo.getInstance(me).getNickName());
        waitFor(() -> "F".equals(user.sex));

        // A birthday is set, then a date after today is refused and the set one stays.
        click(me, R.id.id_layout_birthday_setting);
        Dialog picker = shownDialog();
        tapWheel((WheelView) picker.findViewById(R.id.picker_year), 1);
        tap(picker.findViewById(R.id.ok_btn));
        // Waits for the server to store a first birthday, which the refused date must not replace.
        waitFor(() -> !user.brithday.isEmpty());
        String birthday = user.brithday;
        click(me, R.id.id_layout_birthday_setting);
        Dialog picker2 = shownDialog();
        ((DatetimePickerView) picker2.findViewById(R.id.picker)).set(System.currentTimeMillis() + 2 * 86400000L);
        // performClick is used without idling, so the refusal toast is checked at once.
        picker2.findViewById(R.id.ok_btn).performClick();
        assertEquals("所选时间大于当前时间，请重新选择时间！", ShadowToast.getTextOfLatestToast());
        assertEquals(birthday, text(me, R.id.id_txt_birthday_setting_value));
        assertEquals(birthday, UserInfo.getInstance(me).getBirthday());
        // After a second of running the looper, the dialog is still open and neither the screen
        // nor the server shows a new birthday.
        settle();
        assertTrue(picker2.isShowing());
        assertEquals(birthday, text(me, R.id.id_txt_birthday_setting_value));
        assertEquals(birthday, user.brithday);
    }

    @Test
    public void photoFromGalleryCroppedAndUploaded() throws Exception {
        AboutMeActivity me = openProfile();
        click(me, R.id.id_user_headpic);
        tap(shownDialog().findViewById(R.id.img_btn));
        // The gallery is opened with ACTION_PICK and request code 4.
        IntentForResult pick = shadowOf(me).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(4, pick.requestCode);
        Uri image = Uri.parse("content://media/external/images/media/7");
        // The gallery answers with a content URI, and that URI is then handed to the crop.
        shadowOf(me).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
        IntentForResult crop = shadowOf(me).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(image, crop.intent.getData());
        // The crop uses request code 3, for both gallery and camera images.
        assertEquals(3, crop.requestCode);
        Bitmap cropped = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        // The crop returns its 60x60 bitmap in the data extra.
        shadowOf(me).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        // The upload is done once the server record has a head icon.
        waitFor(() -> !user.headIcon.isEmpty());
        byte[] stored = server.images.get(user.headIcon);
        // The bytes the server stored equal user_head.jpg on external storage, so the upload is
        // that saved file.
        assertArrayEquals(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "user_head.jpg").toPath()), stored);
        // Guards against the trivial case in which both sides are empty.
        assertTrue(stored.length > 0);
        waitFor(() -> user.headIcon.equals(UserInfo.getInstance(me).getHeadIcon()));
        // A picture upload leaves the nickname unchanged.
        assertEquals("妈妈", user.nickName);

        // The camera writes dearyou.jpg, which goes to the same crop.
        click(me, R.id.id_user_headpic);
        tap(shownDialog().findViewById(R.id.camera_btn));
        IntentForResult shot = shadowOf(me).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        File photo = new File(Environment.getExternalStorageDirectory(), "dearyou.jpg");
        // The camera is told to write to dearyou.jpg through EXTRA_OUTPUT.
        assertEquals(Uri.fromFile(photo), shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The camera's result carries no intent, so the crop has to take the file URI itself.
        shadowOf(me).receiveResult(shot.intent, Activity.RESULT_OK, null);
        IntentForResult crop2 = shadowOf(me).getNextStartedActivityForResult();
        assertEquals(Uri.fromFile(photo), crop2.intent.getData());
        assertEquals(3, crop2.requestCode);
    }

    @Test
    public void myQrCodeCarriesThePhoneNumber() throws Exception {
        AboutMeActivity me = openProfile();
        click(me, R.id.id_user_qrcode_ico);
        ImageView code = (ImageView) shownDialog().findViewById(R.id.id_img_qrcode_image);
        Bitmap b = ((BitmapDrawable) code.getDrawable()).getBitmap();
        // The pixels are read as ARGB ints and passed to zxing's luminance source.
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        BinaryBitmap bin = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)));
        // The decoded text must be the phone number.
        assertEquals(PHONE, new QRCodeReader().decode(bin).getText());
    }

    @Test
    public void newerVersionOfferedOnceADayAtStartAndDownloaded() throws Exception {
        // The server offers version code 2, with name 2.0 and these release notes.
        server.setLatestVersion(2, "2.0", "修复定位问题");
        server.addUser(PHONE, "abc123", "妈妈");
        // login() returns the intent that starts the main screen, and it is reused for the second
        // start.
        Intent mainIntent = login(PHONE, "abc123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        // Waits for a dialog that has a title view, which is how the update dialog is told apart
        // from others.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(android.R.id.title) != null);
        Dialog d = shownDialog();
        assertEquals("版本更新2.0", ((TextView) d.findViewById(android.R.id.title)).getText().toString());
        assertEquals("修复定位问题", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        // Accepting closes the dialog and starts the download service.
        tap(d.findViewById(android.R.id.button1));
        assertFalse(d.isShowing());
        Intent update;
        do update = shadowOf(main).getNextStartedService(); // the location service was started first
        while (!UpdateService.class.getName().equals(update.getComponent().getClassName()));

        // The service is created and started with flags 0 and start id 1, as the system would
        // start it.
        ServiceController<UpdateService> service = Robolectric.buildService(UpdateService.class, update).create().startCommand(0, 1);
        Intent install = installStarted(service.get());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(Environment.getExternalStorageDirectory(), "dearyou.apk");
        // The downloaded apk holds exactly the bytes the server served for 2.0.
        assertEquals("update package 2.0\n", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));

        // A second start on the same day asks no more.
        Robolectric.buildActivity(MainActivity.class, mainIntent).setup();
        settle();
        // The latest dialog is still the same object, so the second start on the same day opened
        // no new one.
        assertSame(d, ShadowDialog.getLatestDialog());
    }

    /** The installer started by the service (screens started before it are skipped). */
    static Intent installStarted(android.app.Service s) {
        // A one-element array holds the polled intent, because the lambda cannot assign a local
        // variable.
        Intent[] next = new Intent[1];
        // Intents that are not ACTION_VIEW are skipped until the installer's one appears.
        waitFor(() -> (next[0] = shadowOf(s).getNextStartedActivity()) != null && Intent.ACTION_VIEW.equals(next[0].getAction()));
        return next[0];
    }

    @Test
    public void profileBadgeAndCheckRowOfferTheUpdate() {
        server.setLatestVersion(2, "2.0", "修复定位问题");
        AboutMeActivity me = openProfile();
        // The installed version is shown as V1.0.
        assertEquals("V1.0", text(me, R.id.id_txt_update_verson));
        // The new-version badge appears once the server reports a higher version code.
        waitFor(() -> me.findViewById(R.id.id_new_version_img).getVisibility() == View.VISIBLE);
        click(me, R.id.id_layout_update_check);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(android.R.id.title) != null);
        Dialog d = shownDialog();
        assertEquals("版本更新2.0", ((TextView) d.findViewById(android.R.id.title)).getText().toString());
        tap(d.findViewById(android.R.id.button1));
        Intent update = shadowOf(me).getNextStartedService();
        assertEquals(UpdateService.class.getName(), update.getComponent().getClassName());
        // The download address points at the stub server's HTTP port.
        assertTrue(update.getStringExtra("uploadAddr").startsWith("http://127.0.0.1:" + server.httpPort() + "/"));
    }

    @Test
    public void noNewerVersion() {
        // The latest version code equals the installed one, so no update is offered.
        server.setLatestVersion(1, "1.0", "");
        AboutMeActivity me = openProfile();
        click(me, R.id.id_layout_update_check);
        waitFor(() -> "暂无最新版本!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, me.findViewById(R.id.id_new_version_img).getVisibility());
        // No dialog of any kind was shown.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void feedbackSentAndEmptyOrLongRefused() {
        AboutMeActivity me = openProfile();
        click(me, R.id.id_layout_about_advice);
        FeedBackActivity fb = Robolectric.buildActivity(FeedBackActivity.class, nextStarted(me)).setup().get();
        click(fb, R.id.btn_submit);
        // Submitting an empty text is refused.
        assertEquals("请输入反馈意见!", ShadowToast.getTextOfLatestToast());
        // 256 copies of one character exceed the allowed length.
        type(fb, R.id.question, new String(new char[256]).replace('\0', '字'));
        click(fb, R.id.btn_submit);
        assertEquals("输入的内容字数过长!", ShadowToast.getTextOfLatestToast());
        // The surrounding spaces are trimmed before sending, since the server stores the bare
        // text.
        type(fb, R.id.question, "  希望能显示电量 ");
        click(fb, R.id.btn_submit);
        waitFor(fb::isFinishing);
        assertEquals("提交成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.feedback.size());
        assertEquals("希望能显示电量", server.feedback.get(0).get("feedbackContent"));
        // The feedback is sent with the logged-in user's id.
        assertEquals(userId, server.feedback.get(0).get("userId"));
    }

    static String texts(View v) {
        // A TextView contributes its text and a newline. A group contributes its children's texts
        // in order, depth first, and any other view contributes nothing.
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    @Test
    public void protocolFaqAndPermissionScreensShowTheirContent() throws Exception {
        AboutMeActivity me = openProfile();
        click(me, R.id.id_layout_about_us);
        UserProtocolActivity protocol = Robolectric.buildActivity(UserProtocolActivity.class, nextStarted(me)).setup().get();
        String content = text(protocol, R.id.tv_content);
        assertTrue(content, content.startsWith("DearYou使用协议"));
        // The protocol text contains no "<", so it is shown as rendered text and not as raw
        // markup.
        assertFalse(content.contains("<"));
        assertEquals("使用协议", text(protocol, R.id.title_text));

        click(me, R.id.id_layout_questions);
        QuestionWebView faq = Robolectric.buildActivity(QuestionWebView.class, nextStarted(me)).setup().get();
        // The FAQ page is loaded from the stub server's HTTP port.
        String url = shadowOf((WebView) faq.findViewById(R.id.id_question_web_view)).getLastLoadedUrl();
        assertEquals("http://127.0.0.1:" + server.httpPort() + "/dearyou/html/questions.html", url);

        click(me, R.id.id_layout_about_permission);
        PermissionActivity permission = Robolectric.buildActivity(PermissionActivity.class, nextStarted(me)).setup().get();
        // Collects every text shown on the permission screen's window, so the check does not
        // depend on view ids.
        String shown = texts(permission.getWindow().getDecorView());
        assertTrue(shown, shown.contains("权限设置") && shown.contains("位置：获取您的位置"));
    }
}
