/*
 * Checks a version reply only to reveal the activity's new-version badge. A resultCode of 21000
 * makes the badge visible. Failures, other codes and malformed JSON leave it as it was and show no
 * message.
 */
package com.lanvotia.dearyou.activity;

import android.view.View;

import com.lanvotia.dearyou.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class NewVersionCallback extends RequestCallBack<String> {
    final AboutMeActivity activity;

    NewVersionCallback(AboutMeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            JSONObject response = new JSONObject(responseInfo.result);
            // A missing resultCode throws, and the exception is only printed.
            String resultCode = response.getString("resultCode");
            Logger.logDebug("APP", "resultCode=" + resultCode);
            if ("21000".equals(resultCode)) {
                // The badge is only ever shown here, never hidden.
                this.activity.mImgNewVersion.setVisibility(View.VISIBLE);
                Logger.logDebug("APP", "存在新版本");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
