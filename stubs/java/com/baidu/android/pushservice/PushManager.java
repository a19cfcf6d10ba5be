// Stand-in for Baidu push's PushManager (an outside push service), written for this project: it keeps
// what it is given and registers with no server.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {
    static int loginType;
    static String apiKey;
    static final java.util.Map<Integer, CustomPushNotificationBuilder> builders = new java.util.HashMap<Integer, CustomPushNotificationBuilder>();

    public static void startWork(Context context, int loginType, String apiKey) {
        PushManager.loginType = loginType;
        PushManager.apiKey = apiKey;
    }

    public static void setNotificationBuilder(Context context, int builderId, CustomPushNotificationBuilder builder) {
        builders.put(builderId, builder);
    }
}
