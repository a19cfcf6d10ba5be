/*
 * Counts down after a code is sent. Each tick disables the get-code view, greys it and shows the
 * seconds left; onFinish restores the enabled blue view with its original label.
 */
package com.lanvotia.dearyou.activity;

import android.os.CountDownTimer;

import com.lanvotia.dearyou.R;

class VerifyCodeCountDownTimer extends CountDownTimer {
    final ForgetPasswordActivity activity;

    public VerifyCodeCountDownTimer(ForgetPasswordActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.getCodeView.setText("获取验证码");
        activity.getCodeView.setClickable(true);
        activity.getCodeView.setEnabled(true);
        activity.getCodeView.setBackground(activity.getResources().getDrawable(R.drawable.corner_theme_blue2));
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The disabled state is set again on every tick, so the view stays locked even if
        // something re-enables it during the countdown.
        activity.getCodeView.setClickable(false);
        activity.getCodeView.setEnabled(false);
        activity.getCodeView.setBackground(activity.getResources().getDrawable(R.drawable.corner_theme_gray));
        // Integer division truncates, so 59999 ms left shows "59秒" and anything under 1000 ms
        // shows "0秒".
        activity.getCodeView.setText(millisUntilFinished / 1000 + "秒");
    }
}
