/*
 * Handles the reply to a verification-code request from ForgetPasswordActivity. On success it
 * starts a one-minute VerifyCodeCountDownTimer that keeps the get-code view disabled and counting
 * down. Every failure path, including transport errors, bad JSON and unknown codes, shows a toast
 * and re-enables the view through resetGetCodeView.
 */
package com.lanvotia.dearyou.activity;

import com.lanvotia.dearyou.R;
import com.lanvotia.dearyou.util.AppHelper;
import com.lanvotia.dearyou.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

class SendVerifyCodeCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {

    final ForgetPasswordActivity activity;

    SendVerifyCodeCallback(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // On network failure the get-code view is given back so the user can retry.
        AppHelper.getInstance().showToast(
                activity.getString(R.string.tip_network_fail),
                activity.getApplicationContext());

        resetGetCodeView();
    }

    /** Gives the get-code view back, enabled and blue, as the register screen does. */
    private void resetGetCodeView() {
        activity.getCodeView.setText(activity.getString(R.string.verify_regetcode));
        activity.getCodeView.setClickable(true);
        activity.getCodeView.setEnabled(true);
        activity.getCodeView.setBackground(activity.getResources().getDrawable(R.drawable.corner_theme_blue2));
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            JSONObject response = new JSONObject(responseInfo.result);
            // getInt accepts a number or a numeric string such as "10000". A missing or
            // non-numeric resultCode throws and ends in the send-failed toast below.
            int resultCode = response.getInt("resultCode");
            Logger.logDebug("APP", "忘记密码验证码返回信息" + response.toString());
            if (resultCode == 10000) { // 验证码发送成功
                AppHelper.getInstance().showToast(
                        activity.getString(R.string.verifycode_sendsuccess),
                        activity.getApplicationContext());

                // 1000 * 60 is 60000 ms, ticking every 1000 ms. The timer is stored on the
                // activity as codeTimer, and its onFinish restores the view.
                activity.codeTimer = new VerifyCodeCountDownTimer(activity, 1000 * 60, 1000);
                activity.codeTimer.start();
                return;

            } else if (resultCode == 20100) { // 验证码发送失败
                AppHelper.getInstance().showToast(
                        activity.getString(R.string.verifycode_sendfail),
                        activity.getApplicationContext());
                // On this and the 9999 path the view is re-enabled at once, so the user can ask
                // for a new code without waiting.
                resetGetCodeView();
                return;
            } else if (resultCode == 9999) {
                AppHelper.getInstance().showToast(
                        activity.getString(R.string.server_error),
                        activity.getApplicationContext());
                resetGetCodeView();
                return;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached by unknown codes and by JSON errors, because only the three handled codes return
        // early.
        AppHelper.getInstance().showToast(
                activity.getString(R.string.verifycode_sendfail),
                activity.getApplicationContext());
        resetGetCodeView();
    }
}
