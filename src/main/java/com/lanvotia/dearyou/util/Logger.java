/*
 * Writes debug log lines; String.valueOf turns a null message into the text null instead of
 * passing null to Log.d.
 */
package com.lanvotia.dearyou.util;

import android.util.Log;

public class Logger {
    public static void logDebug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
