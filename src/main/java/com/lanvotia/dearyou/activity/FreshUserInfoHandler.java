/*
 * Calls AboutMeActivity.freshUserInfo for every message it receives, whatever its what value, on
 * the looper of the thread that created it.
 */
package com.lanvotia.dearyou.activity;

import android.os.Handler;
import android.os.Message;

class FreshUserInfoHandler extends Handler {
    final AboutMeActivity activity;

    FreshUserInfoHandler(AboutMeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        this.activity.freshUserInfo();
    }
}
