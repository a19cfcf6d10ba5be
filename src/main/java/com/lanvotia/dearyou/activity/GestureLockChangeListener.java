/*
 * Drives the two-step pattern setup in GestureLockChangeActivity. The first drawn pattern is kept
 * in resultKey and loaded into the lock view as the key to match. The view then reports through
 * onPatternVerified whether the second drawing matched. On a match the key is saved to UserInfo
 * and the activity finishes with RESULT_OK and result "true".
 */
package com.lanvotia.dearyou.activity;

import android.app.Activity;

import com.lanvotia.dearyou.gesturelock.GestureLockListener;
import com.lanvotia.dearyou.model.UserInfo;
import com.lanvotia.dearyou.util.AppHelper;

/**
 * 手势密码-修改手势密码监听器
 */
class GestureLockChangeListener implements GestureLockListener {

    final GestureLockChangeActivity activity;
    GestureLockChangeListener(GestureLockChangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPatternDrawn(String pattern) {
        // A blank pattern clears the view and keeps it in setting mode, so the first step starts
        // over.
        if (pattern.trim().length() <= 0) {
            activity.gesSetLockView.clearPattern();
            activity.gesSetLockView.setIsSetting(true);
        } else {
            activity.resultKey = pattern;
            // 记录后将其清除
            activity.gesSetLockView.clearPattern();
            // Setting mode is switched off and the key is loaded, so the next drawing is treated
            // as a check rather than as a new pattern.
            activity.gesSetLockView.setIsSetting(false);
            activity.gesSetLockView.setKey(activity.resultKey);
            AppHelper.getInstance().showToast("请再设置一次!",
                    activity.getApplicationContext());

        }
    }

    @Override
    public void onPatternVerified(boolean verify) {
        if (verify) {
            AppHelper.getInstance().showToast(
                    "设置手势密码成功！", activity.getApplicationContext());
            UserInfo userInfo = UserInfo.getInstance(activity.getApplicationContext());
            userInfo.setGestureKey(activity.resultKey);
            userInfo.save(activity.getApplicationContext());

            activity.intent.putExtra("result", "true");
            activity.setResult(Activity.RESULT_OK, activity.intent);
            activity.finish();

        } else {
            // A mismatch does not put the view back into setting mode, so the user redraws against
            // the same first pattern.
            AppHelper.getInstance().showToast(
                    "两次设置不一致,请重新设置！",
                    activity.getApplicationContext());

        }
    }
}
