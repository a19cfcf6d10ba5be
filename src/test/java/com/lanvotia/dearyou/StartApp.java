/*
 * Drives the whole app from the guide page through login in one JUnit method. Each new screen is
 * captured along the way. follow turns the next started intent into a built activity, and show
 * waits, renders the decor view into a bitmap, saves a numbered PNG and prints the texts the
 * screen shows. NATIVE graphics mode gives real pixels when drawing, and the qualifiers fix the
 * screen size used for layout.
 */
package com.lanvotia.dearyou;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvotia.dearyou.activity.GuidPageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README), not a test: the backend replacement on 127.0.0.1, then the launcher under
 * Robolectric as the app's host. It follows each screen the app opens, writes its screenshot to
 * target/screens/NN-Name.png and prints its visible texts. Its only input is what a user gives:
 * on a fresh install, swiping the intro pages, then typing a registered phone and password.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends ServerTestBase {
    /**
     * shots numbers the PNGs in order; toasts keeps the toast count from the previous show, so
     * only a new toast is printed.
     */
    private int shots, toasts;

    @Test
    public void start() throws Exception {
        server.addUser("13800000001", "abc123", "爸爸");
        System.out.println("server " + server.apiBaseUrl() + ", user 13800000001 / abc123");
        Activity a = show(Robolectric.buildActivity(GuidPageActivity.class).setup().get());
        // Two seconds of looper time let the guide page's delayed work start the next screen.
        idleFor(2000);
        a = follow(a);
        ViewPager pager = (ViewPager) a.findViewById(R.id.id_image_lead_page_container);
        // Page 0 was captured when follow showed this screen, so only pages 1 and 2 remain.
        for (int i = 1; i < 3; i++) {
            pager.setCurrentItem(i);
            show(a);
        }
        click(a, R.id.id_button_lead_page_enter);
        a = follow(a);
        type(a, R.id.id_editxt_phone, "13800000001");
        type(a, R.id.id_editxt_password, "abc123");
        show(a);
        // After this tap, the loop keeps following screens until one starts nothing.
        click(a, R.id.id_btn_login);
        while (a != null) a = follow(a);
    }

    /** Builds and shows the screen that the activity started, as the host does; null if none. */
    private Activity follow(Activity from) throws Exception {
        // Settling first lets replies arrive, so the screen gets to start its next activity.
        settle();
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) return null;
        Class<?> c = Class.forName(next.getComponent().getClassName());
        // Building with the started intent keeps its extras for the new screen; asSubclass throws
        // if the class is not an Activity.
        return show(Robolectric.buildActivity(c.asSubclass(Activity.class), next).setup().get());
    }

    /** Lets a second go by, with the main looper running and the server's replies coming in. */
    private static void settle() {
        long end = System.currentTimeMillis() + 1000;
        // waitFor idles the main looper about every 20 ms until the deadline, so replies are
        // handled during the second.
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Writes the screenshot and prints the texts shown, and a toast that came up. */
    private Activity show(Activity a) throws Exception {
        // Looper time first, then real time, so both delayed messages and network replies land
        // before the shot.
        idleFor(1000);
        settle();
        View v = a.getWindow().getDecorView();
        // The decor view's laid-out size sets the bitmap; 360 by 640 dp at xhdpi's 2x density is
        // about 720 by 1280 pixels.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        // %02d pads the counter, e.g. the third shot of LoginActivity is
        // target/screens/03-LoginActivity.png, so files sort in order.
        File f = new File(String.format("target/screens/%02d-%s.png", ++shots, a.getClass().getSimpleName()));
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        texts(v, texts);
        // Several new toasts print only the latest text.
        boolean toast = ShadowToast.shownToastCount() > toasts;
        toasts = ShadowToast.shownToastCount();
        System.out.println(f + ":" + texts + (toast ? "\n  toast: " + ShadowToast.getTextOfLatestToast() : ""));
        return a;
    }

    private static void texts(View v, StringBuilder out) {
        // isShown also checks ancestors, so hidden views and everything under them are skipped.
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            // Empty text falls back to the hint; otherwise the transformation applies, so a
            // password field prints its masked form.
            CharSequence s = t.getText().length() == 0 ? t.getHint() : t.getTransformationMethod() == null
                    ? t.getText() : t.getTransformationMethod().getTransformation(t.getText(), t);
            if (s != null && s.length() > 0) out.append(" [").append(s).append(']');
        } else if (v.getContentDescription() != null) {
            out.append(" [").append(v.getContentDescription()).append(']');
        }
        if (v instanceof ViewGroup) {
            // Depth-first in child order, so texts appear roughly in layout order.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
