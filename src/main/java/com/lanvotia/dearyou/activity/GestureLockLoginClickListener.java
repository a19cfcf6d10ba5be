/*
 * Switches account by starting LoginActivity with the application context and then finishing the
 * GestureLockActivity, which removes the lock screen from the back stack.
 */
package com.lanvotia.dearyou.activity;

import android.content.Intent;
import android.view.View;

/**
 * 手势密码-验证-登录按钮点击事件
 */
class GestureLockLoginClickListener implements View.OnClickListener {

    final GestureLockActivity activity;

    GestureLockLoginClickListener(GestureLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 切换帐号
        activity.startActivity(
                new Intent(activity.getApplication(), LoginActivity.class));
        activity.finish();
    }
}
