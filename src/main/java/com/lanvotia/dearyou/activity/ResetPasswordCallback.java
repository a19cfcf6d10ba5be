/*
 * Turns the server reply to a password reset from ForgetPasswordActivity into feedback for the
 * user. A transport failure shows a network toast. Otherwise the body is parsed as JSON and
 * resultCode is matched against known codes, each with its own toast. Only "10000" finishes the
 * activity; every other outcome leaves the form open so the user can correct it and resubmit.
 */
package com.lanvotia.dearyou.activity;

import android.widget.Toast;

import com.lanvotia.dearyou.R;
import com.lanvotia.dearyou.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

class ResetPasswordCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
    final ForgetPasswordActivity activity;

    ResetPasswordCallback(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // Only a toast is shown here: the form keeps its input, so the same request can be sent
        // again.
        Toast.makeText(activity.getApplicationContext(),
                R.string.tip_network_fail, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            JSONObject response = new JSONObject(responseInfo.result);
            Logger.logDebug("APP", "重置密码返回信息" + response.toString());
            // getString converts a number to text, so a numeric 10000 in the JSON becomes "10000"
            // and still matches the string comparisons below.
            String resultCode = response.getString("resultCode");
            if ("10000".equals(resultCode)) { // 成功
                Toast.makeText(activity.getApplicationContext(),
                        "重置密码成功!", Toast.LENGTH_SHORT).show();
                activity.finish();
                // Each handled code returns early so the generic error toast at the end is
                // skipped.
                return;
            } else if ("20004".equals(resultCode)) { // 密码长度不符合
                Toast.makeText(activity.getApplicationContext(),
                        R.string.regist_pwd_length_not_fit,
                        Toast.LENGTH_SHORT).show();
                return;
            } else if ("20006".equals(resultCode)) { // 密码不符合规则
                Toast.makeText(activity.getApplicationContext(),
                        R.string.regist_pwd_not_fit, Toast.LENGTH_SHORT)
                        .show();
                return;
            } else if ("20005".equals(resultCode)) { // 验证码错误
                Toast.makeText(activity.getApplicationContext(),
                        R.string.regist_verifycode_uncorrect,
                        Toast.LENGTH_SHORT).show();
                return;
            } else if ("9996".equals(resultCode)) { // 账号不存在
                Toast.makeText(activity.getApplicationContext(),
                        "账号不存在!", Toast.LENGTH_SHORT).show();
                return;
            } else if ("9999".equals(resultCode)) { // 服务器错误
                Toast.makeText(activity.getApplicationContext(),
                        R.string.server_error, Toast.LENGTH_SHORT)
                        .show();
                // An unmatched code falls through to a toast showing the raw value, for example
                // resultCode 12345 shows "ERROR CODE : 12345".
                return;
            }
            //其他错误
            Toast.makeText(activity.getApplicationContext(),
                    "ERROR　CODE : " + resultCode, Toast.LENGTH_SHORT)
                    .show();

        } catch (JSONException e) {
            // Bad JSON or a missing resultCode counts as a server error.
            e.printStackTrace();
            Toast.makeText(activity.getApplicationContext(),
                    R.string.server_error, Toast.LENGTH_SHORT).show();
        }
    }
}
