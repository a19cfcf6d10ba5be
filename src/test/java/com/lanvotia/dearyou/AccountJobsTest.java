package com.lanvotia.dearyou;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanvotia.dearyou.activity.ForgetPasswordActivity;
import com.lanvotia.dearyou.activity.GuidPageActivity;
import com.lanvotia.dearyou.activity.LeadPageActivity;
import com.lanvotia.dearyou.activity.LoginActivity;
import com.lanvotia.dearyou.activity.MainActivity;
import com.lanvotia.dearyou.activity.RegistActivity;
import com.lanvotia.dearyou.model.UserInfo;
import com.lanvotia.dearyou.service.DearSocketService;
import com.lanvotia.dearyou.util.ServerConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The account jobs against the server replacement: start, intro pages, login, register, password reset. */
public class AccountJobsTest extends ServerTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    private static String started(Activity a) {
        return nextStarted(a).getComponent().getClassName();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Runs the main looper until the toast shows (server replies come from other threads). */
    private static void toast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void startOpensIntroPagesOnFreshInstallAndMainWithSavedLogin() {
        GuidPageActivity splash = Robolectric.buildActivity(GuidPageActivity.class).setup().get();
        assertEquals(DearSocketService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        idleFor(1900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idleFor(200);
        assertEquals(LeadPageActivity.class.getName(), started(splash));
        assertTrue(splash.isFinishing());

        String id = server.addUser("13800000001", "abc123", "爸爸");
        UserInfo user = UserInfo.getInstance(app);
        user.setLoginPhone("13800000001");
        user.setLoginPassword("abc123");
        user.save(app);
        splash = Robolectric.buildActivity(GuidPageActivity.class).setup().get();
        idleFor(2000);
        assertEquals(MainActivity.class.getName(), started(splash));
        assertEquals(id, UserInfo.getInstance(app).getUserId());
        assertEquals(server.users.get(id).token, UserInfo.getInstance(app).getToken());

        // A saved pair that the server no longer takes leads to the login screen.
        server.users.get(id).passWord = "xyz789";
        splash = Robolectric.buildActivity(GuidPageActivity.class).setup().get();
        idleFor(2000);
        assertEquals(LoginActivity.class.getName(), started(splash));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void introPagesShowEnterOnLastPageOnlyAndOpenLogin() {
        LeadPageActivity lead = Robolectric.buildActivity(LeadPageActivity.class).setup().get();
        ViewPager pager = (ViewPager) lead.findViewById(R.id.id_image_lead_page_container);
        View enter = lead.findViewById(R.id.id_button_lead_page_enter);
        assertEquals(3, pager.getAdapter().getCount());
        for (int page = 0; page < 3; page++) {
            pager.setCurrentItem(page);
            idleFor(1000);
            assertEquals(page == 2, enter.isShown());
        }
        pager.setCurrentItem(1);
        assertFalse(enter.isShown());
        pager.setCurrentItem(2);
        click(lead, R.id.id_button_lead_page_enter);
        assertEquals(LoginActivity.class.getName(), started(lead));
        assertTrue(lead.isFinishing());
    }

    @Test
    public void loginChecksInputLogsInAndRemembersPassword() {
        String id = server.addUser("13800000001", "abc123", "爸爸");
        server.addUser("12345678901", "abc123", "无效");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // An invalid phone is refused on the screen: the server, which knows it, never sees it.
        type(login, R.id.id_editxt_phone, "12345678901");
        type(login, R.id.id_editxt_password, "abc123");
        click(login, R.id.id_btn_login);
        assertEquals(login.getString(R.string.phone_format), ShadowToast.getTextOfLatestToast());
        idleFor(500);
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", server.userByPhone("12345678901").token);

        type(login, R.id.id_editxt_phone, "13800000001");
        type(login, R.id.id_editxt_password, "abc12");
        click(login, R.id.id_btn_login);
        assertEquals(login.getString(R.string.password_format), ShadowToast.getTextOfLatestToast());

        type(login, R.id.id_editxt_phone, "13800000009");
        type(login, R.id.id_editxt_password, "abc123");
        click(login, R.id.id_btn_login);
        toast("该手机号尚未注册");

        type(login, R.id.id_editxt_phone, "13800000001");
        type(login, R.id.id_editxt_password, "abc999");
        click(login, R.id.id_btn_login);
        toast("密码错误");
        assertNull(shadowOf(login).getNextStartedActivity());

        type(login, R.id.id_editxt_password, "abc123");
        click(login, R.id.cb_remeber_password);
        click(login, R.id.id_btn_login);
        assertEquals(MainActivity.class.getName(), started(login));
        assertEquals(id + " " + server.users.get(id).token, UserInfo.getInstance(app).getUserId() + " " + UserInfo.getInstance(app).getToken());
        waitFor(() -> server.isOnline(id));

        // Next time the phone and password are filled in, the box is ticked, and one tap clears it.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("13800000001", text(login, R.id.id_editxt_phone));
        assertEquals("abc123", text(login, R.id.id_editxt_password));
        CheckBox remember = (CheckBox) login.findViewById(R.id.cb_remeber_password);
        assertTrue(remember.isChecked());
        click(login, R.id.cb_remeber_password);
        assertFalse(remember.isChecked());
        click(login, R.id.id_btn_login);
        nextStarted(login);
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("", text(login, R.id.id_editxt_password));

        click(login, R.id.id_btn_regist);
        assertEquals(RegistActivity.class.getName(), started(login));
        click(login, R.id.id_login_txtview_forgot_pwd);
        assertEquals(ForgetPasswordActivity.class.getName(), started(login));
    }

    @Test
    public void registerWithTheIssuedCodeThenLogsIn() {
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        type(regist, R.id.regist_phone, "13900000002");
        click(regist, R.id.regist_getcode);
        toast(regist.getString(R.string.verifycode_sendsuccess));
        idleFor(1000);
        TextView getCode = (TextView) regist.findViewById(R.id.regist_getcode);
        assertEquals("59秒", getCode.getText().toString());
        assertFalse(getCode.isEnabled());

        String code = server.lastCode("13900000002");
        type(regist, R.id.regist_valid_code, code.equals("000000") ? "000001" : "000000");
        type(regist, R.id.regist_password, "pass01");
        click(regist, R.id.id_btn_regist);
        toast(regist.getString(R.string.regist_verifycode_uncorrect));
        assertNull(server.userByPhone("13900000002"));
        idleFor(59000);
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isEnabled());

        type(regist, R.id.regist_valid_code, code);
        click(regist, R.id.id_btn_regist);
        assertEquals(MainActivity.class.getName(), started(regist));
        assertEquals("pass01", server.userByPhone("13900000002").passWord);
        assertEquals(server.userByPhone("13900000002").userId, UserInfo.getInstance(app).getUserId());
    }

    @Test
    public void passwordResetWithTheIssuedCode() {
        server.addUser("13800000001", "abc123", "爸爸");
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(forget, R.id.regist_phone, "13800000001");
        click(forget, R.id.regist_getcode);
        toast(forget.getString(R.string.verifycode_sendsuccess));
        type(forget, R.id.regist_code, server.lastCode("13800000001"));
        type(forget, R.id.regist_password, "new456");
        click(forget, R.id.id_btn_regist);
        toast("重置密码成功!");
        assertTrue(forget.isFinishing());
        assertEquals("new456", server.userByPhone("13800000001").passWord);

        // When the code can't be asked for, the get-code button comes back.
        forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        ServerConfig.apiBaseUrl = "http://127.0.0.1:1/dearyou/app/";
        type(forget, R.id.regist_phone, "13800000001");
        click(forget, R.id.regist_getcode);
        TextView getCode = (TextView) forget.findViewById(R.id.regist_getcode);
        toast(forget.getString(R.string.tip_network_fail));
        assertTrue(getCode.isEnabled());
        assertEquals(forget.getString(R.string.verify_regetcode), getCode.getText().toString());
    }
}
