/*
 * Handles the xUtils HTTP reply to a feedback submission from FeedBackActivity and turns it into a
 * toast. A transport failure, unparsable JSON or resultCode "9999" all show the failure toast.
 * "10000" shows success, clears the question box and finishes the activity.
 */
package com.lanvotia.dearyou.activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import com.lanvotia.dearyou.util.AppHelper;
import com.lanvotia.dearyou.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置-反馈-请求响应
 */
class FeedBackResponseCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {

    final FeedBackActivity activity;

    FeedBackResponseCallback(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        AppHelper.getInstance().showToast("提交失败!", activity.getApplicationContext());
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            JSONObject jsonObject = new JSONObject(responseInfo.result);
            // A missing resultCode throws JSONException, which shows the failure toast.
            String resultCode = jsonObject.getString("resultCode");
            Logger.logDebug("sameway",
                    "resultCode=" + resultCode);
            // Any other code is only logged: no toast is shown and the screen stays open.
            if ("9999".equals(resultCode)) {
                AppHelper.getInstance().showToast("提交失败!",
                        activity.getApplicationContext());

            } else if ("10000".equals(resultCode)) {
                AppHelper.getInstance().showToast("提交成功!",
                        activity.getApplicationContext());
                // The question box is cleared only on success, so after any failure the user can
                // resend the same text.
                activity.question.setText("");
                activity.finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            AppHelper.getInstance().showToast("提交失败!", activity.getApplicationContext());
        }
    }
}
