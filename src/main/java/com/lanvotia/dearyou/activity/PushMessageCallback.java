/*
 * Handles the reply to a push-message request from HistoryTrackActivity. On success it hides the
 * progress dialog and only logs the reply, and the resultCode it reads drives nothing. On network
 * failure it shows a toast and does not call hideProgressDialog.
 */
package com.lanvotia.dearyou.activity;

import android.widget.Toast;

import com.lanvotia.dearyou.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class PushMessageCallback extends RequestCallBack<String> {
    final HistoryTrackActivity activity;

    PushMessageCallback(HistoryTrackActivity historyTrackActivity) {
        activity = historyTrackActivity;
    }
    
    @Override
    public void onFailure(HttpException error, String msg) {
        Toast.makeText(activity.context, "网络异常，暂时无法获取数据", Toast.LENGTH_SHORT).show();
    }
    
    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        
    }
    
    @Override
    public void onStart() {
        
    }
    
    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            activity.hideProgressDialog();
            JSONObject response = new JSONObject(responseInfo.result);
            // A body without resultCode throws here before logging and is caught below.
            int resultCode = response.getInt("resultCode");
            Logger.logDebug("APP===>推送消息", response.toString());
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
}
