/*
 * One process-wide registry of live activities. Screens add and remove themselves, and finishAll
 * closes them all at once; two static flags carry app-wide state alongside it.
 */
package com.lanvotia.dearyou.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open screens, so that logout can close them all.
 */
public class ActivityStack {
    /** Set when the app left the foreground; the next screen resumed reconnects the IM. */
    public static boolean needReconnect = false;
    public static boolean running = false;

    private static final ActivityStack instance = new ActivityStack();
    private final List<Activity> activities = new ArrayList<Activity>();

    public static ActivityStack getInstance() {
        return instance;
    }

    /**
     * Adding the same activity twice keeps a single entry, so repeated calls from lifecycle
     * methods leave the list unchanged.
     */
    public synchronized void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Works on a copy, since finish() removes each screen from the list. */
    public void finishAll() {
        List<Activity> copy;
        synchronized (this) {
            copy = new ArrayList<Activity>(activities);
            activities.clear();
        }
        for (Activity activity : copy) {
            // Screens already finishing are skipped, so finish() is not called on them a second
            // time.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
