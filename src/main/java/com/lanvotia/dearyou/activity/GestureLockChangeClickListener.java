/*
 * On click, starts GestureLockChangeActivity using the application as the intent's context; the
 * GestureLockActivity is not finished and stays underneath.
 */
package com.lanvotia.dearyou.activity;

import android.content.Intent;
import android.view.View;

/**
 * 手势密码-验证-修改手势密码监听器
 */
class GestureLockChangeClickListener implements View.OnClickListener {

    final GestureLockActivity activity;

    GestureLockChangeClickListener(GestureLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 跳转到修改手势密码界面
        activity.startActivity(
                new Intent(activity.getApplication(), GestureLockChangeActivity.class));
    }
}
