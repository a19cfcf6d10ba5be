/*
 * Handles the server reply to dissolving the circle. On resultCode 10000 it deletes the locally
 * stored members, messages and history tracks, empties the member grid, resets the user's circle
 * fields with role "0" and saves them. It then opens JoinFamilyCircleActivity and closes the
 * settings screen. Code 9999 and network failures show toasts; other codes and parse errors show
 * nothing.
 */
package com.lanvotia.dearyou.activity;

import android.content.Intent;
import android.widget.Toast;

import com.lanvotia.dearyou.model.CircleUserInfoDb;
import com.lanvotia.dearyou.model.HistoryTrackDb;
import com.lanvotia.dearyou.model.MessageDb;
import com.lanvotia.dearyou.model.UserInfo;
import com.lanvotia.dearyou.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

class DissolveCircleCallback extends RequestCallBack<String> {

    final FamilyCircleSettingActivity activity;
    
    DissolveCircleCallback(final FamilyCircleSettingActivity activity) {
       this.activity = activity;
    }   




    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            JSONObject obj = new JSONObject(responseInfo.result);
            int code = obj.getInt("resultCode");
            Logger.logDebug("APP", "解散或退出圈子" + obj.toString());
            if (code == 10000) {
                Toast.makeText(activity.context, "解散成功", Toast.LENGTH_SHORT).show();
                   // Clears every row of the three tables, not only this circle's members.
                   DataSupport.deleteAll(CircleUserInfoDb.class);
                   DataSupport.deleteAll(MessageDb.class);
                   DataSupport.deleteAll(HistoryTrackDb.class);
                   // Calling removeAll with the list itself empties it, and notifyDataSetChanged
                   // then redraws the grid empty.
                   activity.circleUserInfoList.removeAll(activity.circleUserInfoList);
                   activity.adapter.notifyDataSetChanged();
                   UserInfo.getInstance(activity.context).setCircleId("");
                   UserInfo.getInstance(activity.context).setCircleName("");
                   UserInfo.getInstance(activity.context).setCirclePhoto("");
                   // Role "0" is the value QuitOrDissolveClickListener treats as a non-owner, so
                   // the next tap offers quit rather than dissolve.
                   UserInfo.getInstance(activity.context).setRole("0");
                   UserInfo.getInstance(activity.context).save(activity.context);
                   UserInfo.getInstance(activity.context).load(activity.context);
                   Intent intent = new Intent(activity.context, JoinFamilyCircleActivity.class);
                   activity.startActivity(intent);
                   activity.finish();
    
            } else if (code == 9999) {
                Toast.makeText(activity.context, "解散失败！", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // A reply that cannot be parsed is only logged, and the user sees no message.
            e.printStackTrace();
        }
    
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {

    }

    @Override
    public void onFailure(HttpException error, String msg) {
        Toast.makeText(activity.context, "网络异常！", Toast.LENGTH_SHORT).show();
    }

}
