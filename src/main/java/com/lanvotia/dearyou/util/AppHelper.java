/*
 * Stateless helpers behind one shared instance: toasts, input checks by regular expression, and
 * connectivity and foreground queries through system services; isLeapYear alone is static.
 */
package com.lanvotia.dearyou.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import java.util.List;

public class AppHelper {
    private static final AppHelper instance = new AppHelper();

    public static AppHelper getInstance() {
        return instance;
    }

    public void showToast(String text, Context context) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** An 11-digit mobile number, 1 and then 3-9. */
    public boolean isValidPhone(String phone) {
        // matches requires the whole string to fit, so it must be exactly 11 digits with a second
        // digit of 3-9. A second digit of 0-2, a string of 10 or 12 digits, or null gives false.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    public boolean isAlphanumeric(String s) {
        return s != null && s.matches("[A-Za-z0-9]+");
    }

    public boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Whether one of this app's processes is in the foreground. */
    public boolean isAppInForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo p : processes) {
            // Only the process named exactly after the package is checked, and only
            // IMPORTANCE_FOREGROUND counts; a null process list gives false.
            if (p.processName.equals(context.getPackageName())
                    && p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    public static boolean isLeapYear(int year) {
        // Gregorian rule: 1900 is not a leap year because it is divisible by 100, 2000 is because
        // it is divisible by 400, and 2024 is because it is divisible by 4.
        return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
    }
}
