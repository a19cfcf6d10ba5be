/*
 * Decides where the welcome screen goes when message 100 arrives. If the stored gesture-lock state
 * is "0" it opens GestureLockActivity. Otherwise, with a stored user name and password it logs in
 * through LoginManager. Without either, it fades to LeadPageActivity and finishes the welcome
 * screen. Other message codes are ignored.
 */
package com.lanvotia.dearyou.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lanvotia.dearyou.R;
import com.lanvotia.dearyou.model.UserInfo;
import com.lanvotia.dearyou.util.LoginManager;

/**
 * 欢迎页面的Handler事件处理类
 * 
 */
class GuidePageHandler extends Handler {
    final GuidPageActivity activity;

    GuidePageHandler(GuidPageActivity guidPageActivity) {
        activity = guidPageActivity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 100:
            // Compares the literal "0", so null or any other value takes the else branch.
            if ("0".equals(UserInfo.getInstance(activity.getApplicationContext()).getGestureLockState())) {
                Intent intent = new Intent(activity, GestureLockActivity.class);
                activity.startActivity(intent);
            }else {// 已关闭手势密码
                String userName = UserInfo.getInstance(activity.getApplicationContext()).getUserName();
                String password = UserInfo.getInstance(activity.getApplicationContext()).getPassword();
                if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
                    Intent intent = new Intent(activity, LeadPageActivity.class);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    activity.finish();
                }else {
                    // The welcome screen is not finished on this path. The new Handler has no
                    // handleMessage override, so any message LoginManager sends to it is dropped.
                    LoginManager.getInstance().login(activity, userName, password, new Handler());
                }
            }
            break;
        }
    }
}
