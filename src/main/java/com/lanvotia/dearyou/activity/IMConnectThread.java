/*
 * Background thread that disconnects the IM manager and then connects it again with the stored
 * user id, using the application context.
 */
package com.lanvotia.dearyou.activity;

import android.content.Context;

import com.lanvotia.dearyou.model.UserInfo;
import com.lanvotia.qinzn.im.IMManager;

class IMConnectThread extends Thread {
    final BaseActivity activity;

    IMConnectThread(final BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Context context = activity.getApplicationContext();
        IMManager.getInstance(context).disconnect();
        IMManager.getInstance(context).connect(UserInfo.getInstance(context).getUserId(), context);
    }
}
