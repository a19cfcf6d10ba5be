/*
 * Keeps the IM connection in a started service. Each start connects in the background only if the
 * login has set DearYouApplication.loggedIn, and destroying the service disconnects. START_STICKY
 * asks the system to restart it after it is killed, and binding is not offered.
 */
package com.lanvotia.dearyou.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lanvotia.dearyou.common.DearYouApplication;
import com.lanvotia.qinzn.im.IMManager;

/**
 * The background home of the IM connection: connects the logged-in user when started again, and
 * closes the connection when it ends. The login itself connects the user.
 */
public class DearSocketService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (DearYouApplication.loggedIn) {
            IMManager.getInstance(this).connectInBackground();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        IMManager.getInstance(this).disconnect();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
