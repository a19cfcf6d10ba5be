/*
 * Sets ActivityStack.needReconnect when the screen turns off and ignores every other broadcast;
 * this receiver only ever sets the flag to true.
 */
package com.lanvotia.dearyou.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanvotia.dearyou.common.ActivityStack;

/**
 * The connection may drop while the screen is off: the screen resumed when it comes back on
 * reconnects the IM.
 */
public class ScreenActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            ActivityStack.needReconnect = true;
        }
    }
}
