/*
 * Forwards taps on the forgot-password screen's get-code button to the activity; it keeps no state
 * beyond that reference.
 */
package com.lanvotia.dearyou.activity;

import android.view.View;

/**
 * <ul>
 * <li>忘记密码"获取验证码"点击事件监听器</li>
 * </ul>
 */
class ForgetPasswordGetCodeListener implements View.OnClickListener {

    final ForgetPasswordActivity activity;

    ForgetPasswordGetCodeListener(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    /**
     * Only delegates; the get-code logic is in ForgetPasswordActivity.onGetCodeClicked().
     */
    @Override
    public void onClick(View v) {
        activity.onGetCodeClicked();
    }
}
