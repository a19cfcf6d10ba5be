// Stand-in for Baidu push's PushManager (an outside push service), written for this project: it
// registers with no server and keeps nothing.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

    public static void startWork(Context context, int loginType, String apiKey) {
    }

    public static void setNotificationBuilder(Context context, int builderId, CustomPushNotificationBuilder builder) {
    }
}
