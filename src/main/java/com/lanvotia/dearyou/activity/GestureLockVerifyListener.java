/*
 * Handles a pattern check on GestureLockActivity. A correct pattern logs in again through
 * LoginManager with the account and password stored in UserInfo; a wrong one shows a failure
 * toast.
 */
package com.lanvotia.dearyou.activity;

import android.os.Handler;
import android.widget.Toast;

import com.lanvotia.dearyou.gesturelock.GestureLockListener;
import com.lanvotia.dearyou.model.UserInfo;
import com.lanvotia.dearyou.util.LoginManager;

/**
 * 手势密码-验证-登录
 */
class GestureLockVerifyListener implements GestureLockListener {

    final GestureLockActivity activity;

    GestureLockVerifyListener(GestureLockActivity activity) {
        this.activity = activity;
    }

    /**
     * Drawn patterns need no handling here; only the verification result matters.
     */
    @Override
    public void onPatternDrawn(String pattern) {

    }

    @Override
    public void onPatternVerified(boolean pass) {
        if (pass) {
            final String userName = UserInfo.getInstance(activity.getApplicationContext()).getAccount();
            final String pwd = UserInfo.getInstance(activity.getApplicationContext()).getPassword();

            // A new Handler is created on each success and bound to the looper of the thread that
            // calls this method.
            LoginManager.getInstance().login(activity, userName, pwd, new Handler());
        } else {
            Toast.makeText(activity,
                    "验证失败！", Toast.LENGTH_SHORT).show();

        }
    }
}
