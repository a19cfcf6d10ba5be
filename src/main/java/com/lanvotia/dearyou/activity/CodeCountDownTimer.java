/*
 * Drives the get-code button of RegistActivity while a code request waits. Each tick disables the
 * button, greys it and shows the seconds left. The finish restores the label, clickability and
 * blue background. RegistCodeCallback creates it with 60000 ms in total and 1000 ms ticks.
 */
package com.lanvotia.dearyou.activity;

import android.os.CountDownTimer;

import com.lanvotia.dearyou.R;

/**
 * 
 * 类描述    验证码计时器
 */
class CodeCountDownTimer extends CountDownTimer {
    final RegistActivity activity;
	

	 /*
     * @param millisInFuture
     *            毫秒单位的总的倒计时时间
     * @param countDownInterval
     *            毫秒单位的自动倒计时间隔
     */
    public CodeCountDownTimer(RegistActivity registactivity,
			long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        activity = registactivity;
	}
    
	@Override
    public void onFinish() {
        // 计时结束

    	activity.getCodeText.setText("获取验证码");
    	activity.getCodeText.setClickable(true);
    	activity.getCodeText.setEnabled(true);
    	activity.getCodeText.setBackground(activity.getResources().getDrawable(
                R.drawable.corner_theme_blue2));

    }

    @Override
    public void onTick(long millisUntilFinished) {
        // 计时中
    	activity.getCodeText.setClickable(false);
    	activity.getCodeText.setEnabled(false);
    	activity.getCodeText.setBackground(activity.getResources().getDrawable(
                R.drawable.corner_theme_gray));
        // Integer division floors the remaining time, so 59400 ms shows "59秒".
        activity.getCodeText.setText(millisUntilFinished / 1000 + "秒");

    }

}
