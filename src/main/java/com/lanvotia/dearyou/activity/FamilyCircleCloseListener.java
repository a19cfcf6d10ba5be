/*
 * Click listener that closes the FamilyCircleSettingActivity it holds by calling finish, and does
 * nothing else.
 */
package com.lanvotia.dearyou.activity;

import android.view.View;

/**
 * 亲情圈设置-关闭事件监听器
 */
class FamilyCircleCloseListener implements View.OnClickListener {

    final FamilyCircleSettingActivity activity;

    FamilyCircleCloseListener(FamilyCircleSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
