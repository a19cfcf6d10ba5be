/*
 * A click handler on the login screen that opens ForgetPasswordActivity. LoginActivity is not
 * finished, so back returns to it.
 */
package com.lanvotia.dearyou.activity;

import android.content.Intent;
import android.view.View;

// 重写 View处理事点击件
class ForgetPasswordClickListener implements View.OnClickListener {
    final LoginActivity activity;

    ForgetPasswordClickListener(LoginActivity loginActivity) {
        activity = loginActivity;
    }
    
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ForgetPasswordActivity.class);
        activity.startActivity(intent);
    }
}
