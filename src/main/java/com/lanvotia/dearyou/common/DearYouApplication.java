/*
 * Sets up process-wide services when the app starts: a static application context for code that
 * has none, the image loader with default settings, and the LitePal database.
 */
package com.lanvotia.dearyou.common;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.litepal.LitePal;

public class DearYouApplication extends Application {
    /**
     * Null until onCreate runs, so getContext cannot be used before the application is created.
     */
    private static Context context;
    /** Set by LoginManager once the server accepted the user. */
    public static boolean loggedIn = false;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        loggedIn = false;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        LitePal.initialize(this);
    }

    public ActivityStack getActivityManager() {
        return ActivityStack.getInstance();
    }
}
