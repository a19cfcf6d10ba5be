/*
 * Works the gesture-lock screens with synthetic touch events. The first test switches the lock on
 * in the stored UserInfo and sets a pattern on GestureLockChangeActivity: a first drawing, a
 * second that does not match, then a matching one. It checks the saved pattern, then starts the
 * splash screen, which has to send the user to GestureLockActivity. There, only the right pattern
 * may lead on to MainActivity. The second test follows the lock screen's two links.
 */
package com.lanvotia.dearyou;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lanvotia.dearyou.activity.GestureLockActivity;
import com.lanvotia.dearyou.activity.GestureLockChangeActivity;
import com.lanvotia.dearyou.activity.GuidPageActivity;
import com.lanvotia.dearyou.activity.LoginActivity;
import com.lanvotia.dearyou.activity.MainActivity;
import com.lanvotia.dearyou.model.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The gesture lock: set by drawing it twice, then asked for at the start. */
public class GestureLockJobTest extends ServerTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Runs a finger over the dots of the 3x3 grid (numbered row by row) and lifts it. */
    private static void draw(View lock, String pattern) {
        // The cell size is taken from the shorter side, so the 3x3 grid is square and centred. For
        // a 300x400 view the cell is 100, and the grid is offset by 0 horizontally and by
        // (400-300)/2 = 50 vertically.
        float cell = Math.min(lock.getWidth(), lock.getHeight()) / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < pattern.length(); i++) {
            // Each character is a dot from 0 to 8. Its column is dot % 3 and its row is dot / 3.
            int dot = pattern.charAt(i) - '0';
            float x = (lock.getWidth() - 3 * cell) / 2 + cell * (dot % 3 + 0.5f);
            // Dot 5 in the 300x400 view is column 2, row 1. It is touched at x = 0 + 100 * 2.5 =
            // 250 and y = 50 + 100 * 1.5 = 200.
            float y = (lock.getHeight() - 3 * cell) / 2 + cell * (dot / 3 + 0.5f);
            // The first dot gets ACTION_DOWN and the others ACTION_MOVE. All events share the time
            // t.
            lock.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            // The finger is lifted on the last dot, at the same point, which ends the drawing.
            if (i == pattern.length() - 1) lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        }
        // Idling for 100 ms lets the view's completion handling and its toast run before the
        // caller checks the toast.
        idleFor(100);
    }

    private static String started(Activity a) {
        // Returns only the class name of the next screen started, for a direct comparison.
        return nextStarted(a).getComponent().getClassName();
    }

    @Test
    public void setPatternTwiceThenUnlockAtStart() {
        String id = server.addUser("13800000001", "abc123", "爸爸");
        UserInfo user = UserInfo.getInstance(app);
        user.setLoginPhone("13800000001");
        user.setLoginPassword("abc123");
        user.setIsGraphicPassword("0");   // the lock switched on, as the settings screen does
        user.save(app);

        // The empty Intent starts the screen in setting mode with no extras.
        GestureLockChangeActivity set = Robolectric.buildActivity(GestureLockChangeActivity.class, new Intent()).setup().get();
        View setView = set.findViewById(R.id.gesSetLockView);
        draw(setView, "0124");
        // A first drawing alone only asks for a repeat.
        assertEquals("请再设置一次!", ShadowToast.getTextOfLatestToast());
        draw(setView, "0125");
        assertEquals("两次设置不一致,请重新设置！", ShadowToast.getTextOfLatestToast());
        // A mismatch keeps the screen open, so the user can try again.
        assertFalse(set.isFinishing());
        draw(setView, "0124");
        assertEquals("设置手势密码成功！", ShadowToast.getTextOfLatestToast());
        // The third drawing matches the first, "0124", and the screen finishes with a result.
        assertTrue(set.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
        assertEquals("true", shadowOf(set).getResultIntent().getStringExtra("result"));
        // The pattern is stored as its string of dot numbers under user_lock_password in
        // UserConfig_Preferences.
        assertEquals("0124", app.getSharedPreferences("UserConfig_Preferences", 0).getString("user_lock_password", null));

        GuidPageActivity splash = Robolectric.buildActivity(GuidPageActivity.class).setup().get();
        // 2000 ms gives the splash screen time for its delayed move to the next screen.
        idleFor(2000);
        Intent next = nextStarted(splash);
        assertEquals(GestureLockActivity.class.getName(), next.getComponent().getClassName());
        GestureLockActivity lock = Robolectric.buildActivity(GestureLockActivity.class, next).setup().get();
        View lockView = lock.findViewById(R.id.gesLockView);
        draw(lockView, "0125");
        assertEquals("验证失败！", ShadowToast.getTextOfLatestToast());
        // After a wrong pattern, nothing is started even 500 ms later.
        idleFor(500);
        assertNull(shadowOf(lock).getNextStartedActivity());
        draw(lockView, "0124");
        assertEquals(MainActivity.class.getName(), started(lock));
        // The user id was never set locally, so this equality shows that the unlock logged in with
        // the stored phone and password.
        assertEquals(id, UserInfo.getInstance(app).getUserId());
    }

    @Test
    public void lockScreenLinksToChangePatternAndSwitchAccount() {
        GestureLockActivity lock = Robolectric.buildActivity(GestureLockActivity.class).setup().get();
        click(lock, R.id.lockChangePwd);
        assertEquals(GestureLockChangeActivity.class.getName(), started(lock));
        // The change-pattern link leaves the lock screen open beneath the new one.
        assertFalse(lock.isFinishing());
        click(lock, R.id.lockChangelogin);
        assertEquals(LoginActivity.class.getName(), started(lock));
        // Switching account finishes the lock screen.
        assertTrue(lock.isFinishing());
    }
}
