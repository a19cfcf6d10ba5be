/*
 * Handles the server's answer to the login request that LoginManager sends. A success code fills
 * UserInfo from the JSON result, saves it, marks the app logged in, connects the IM and opens
 * MainActivity in place of the calling screen. Every other outcome, including network failure and
 * unparsable JSON, goes through refused. refused shows a toast and moves on to LoginActivity only
 * when called from GuidPageActivity.
 */
package com.lanvotia.dearyou.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanvotia.dearyou.R;
import com.lanvotia.dearyou.activity.GuidPageActivity;
import com.lanvotia.dearyou.activity.LoginActivity;
import com.lanvotia.dearyou.activity.MainActivity;
import com.lanvotia.dearyou.common.DearYouApplication;
import com.lanvotia.dearyou.model.UserInfo;
import com.lanvotia.qinzn.im.IMManager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录回调
 */
class LoginCallback extends RequestCallBack<String> {
    /**
     * The screen that started the login; it supplies strings and the application context, opens
     * the next screen and is finished on success.
     */
    final Activity activity;
    /**
     * The credentials as typed, kept so they can be stored in UserInfo, since the response fields
     * read below don't include them.
     */
    final String phone;
    final String password;

    LoginCallback(Activity activity, String phone, String password) {
        this.activity = activity;
        this.phone = phone;
        this.password = password;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        refused(activity.getString(R.string.tip_network_fail));
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            JSONObject rs = new JSONObject(responseInfo.result);
            Logger.logDebug("APP", "登录返回信息" + rs.toString());
            // getString throws JSONException when resultCode is missing, which lands in the catch
            // and shows the server-error toast. The code is compared as text, so a numeric 10000
            // in the JSON still matches "10000".
            String resultCode = rs.getString("resultCode");
            if ("10000".equals(resultCode)) {
                // getJSONObject also throws when result is absent. The optString reads below give
                // an empty string for any missing field, so only the result object itself is
                // required.
                JSONObject result = rs.getJSONObject("result");
                Context context = activity.getApplicationContext();
                UserInfo userInfo = UserInfo.getInstance(context);
                userInfo.setLoginPhone(phone);
                userInfo.setLoginPassword(password);
                userInfo.setUserId(result.optString("userId"));
                userInfo.setToken(result.optString("token"));
                userInfo.setNickName(result.optString("nickName"));
                userInfo.setHeadIcon(result.optString("headIcon"));
                userInfo.setSex(result.optString("sex"));
                userInfo.setBirthday(result.optString("brithday"));
                userInfo.setType(result.optString("type"));
                userInfo.setCircleCode(result.optString("circleCode"));
                userInfo.setCircleName(result.optString("circleName"));
                userInfo.setCirclePhoto(result.optString("circlePhoto"));
                userInfo.setIsCloseCircle(result.optString("isCloseCircle"));
                userInfo.setRole(result.optString("role"));
                // Saved and flagged before the IM connects and the main screen opens, so
                // DearSocketService, which checks loggedIn, connects on its next start.
                userInfo.save(context);
                DearYouApplication.loggedIn = true;
                IMManager.getInstance(context).connectInBackground();
                activity.startActivity(new Intent(activity, MainActivity.class));
                activity.finish();
            } else if ("9996".equals(resultCode)) {
                refused("该手机号尚未注册");
            } else if ("20007".equals(resultCode)) {
                refused("密码错误");
            } else if ("9999".equals(resultCode)) {
                refused(activity.getString(R.string.server_error));
            } else {
                refused("ERROR　CODE : " + resultCode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            refused(activity.getString(R.string.server_error));
        }
    }

    /** The splash screen's saved login failed: the login screen takes over. */
    private void refused(String text) {
        AppHelper.getInstance().showToast(text, activity.getApplicationContext());
        if (activity instanceof GuidPageActivity) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            activity.finish();
        }
    }
}
