/*
 * Interprets the server's reply to a version check, reading resultCode as a string. A code of 9999
 * shows a fetch-failed toast, 22000 shows a no-new-version toast, and 21000 leads to the update
 * dialog. Network failures and any other code produce no message.
 */
package com.lanvotia.dearyou.activity;

import com.lanvotia.dearyou.util.AppHelper;
import com.lanvotia.dearyou.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class CheckVersionCallback extends RequestCallBack<String> {
    final AboutMeActivity activity;

    CheckVersionCallback(AboutMeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            JSONObject response = new JSONObject(responseInfo.result);
            String resultCode = response.getString("resultCode");
            Logger.logDebug("APP", "resultCode=" + resultCode);
            if ("9999".equals(resultCode)) {
                AppHelper.getInstance().showToast("获取更新版本失败!", this.activity.getApplicationContext());
            } else if ("22000".equals(resultCode)) {
                AppHelper.getInstance().showToast("暂无最新版本!", this.activity.getApplicationContext());
            } else if ("21000".equals(resultCode)) {
                JSONObject result = response.getJSONObject("result");
                String version = result.getString("version");
                String description = result.getString("description");
                // The download address is stored on the activity before its dialog is shown. The
                // result must contain version, description and uploadAddr, or a JSONException
                // skips the dialog.
                this.activity.uploadAddr = result.getString("uploadAddr");
                this.activity.showDialog(version, description);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
