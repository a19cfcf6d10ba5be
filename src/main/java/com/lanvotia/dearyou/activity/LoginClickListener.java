/*
 * Routes taps on the login screen. The register button opens RegistActivity on top of
 * LoginActivity, and the login button calls the activity's attemptLogin. Views with any other id
 * are ignored.
 */
package com.lanvotia.dearyou.activity;

import android.content.Intent;
import android.view.View;

import com.lanvotia.dearyou.R;

/**
 * 
 * 类描述   登录页按钮事件分发
 */
class LoginClickListener implements android.view.View.OnClickListener {
    final LoginActivity activity;

    LoginClickListener(LoginActivity loginactivity) {
        super();
        this.activity = loginactivity;
    }

    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.id_btn_regist: // 注册
            activity.startActivity(new Intent(activity, RegistActivity.class));
            break;
        case R.id.id_btn_login: // 开始登录
            activity.attemptLogin();
            break;
        }
    }
}
