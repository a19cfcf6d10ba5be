/*
 * Handles the server reply to a join-circle request from JoinGroupActivity. Code 10000 stores
 * groupId as the user's circle code, saves the user through UserInfoStore and sends empty message
 * 0 to activity.mHandler. Six other codes each show their own toast, 9999 stays silent, and
 * unlisted codes do nothing. A network failure or an unreadable body shows a toast.
 */
package com.lanvotia.dearyou.activity;

import com.lanvotia.dearyou.R;
import com.lanvotia.dearyou.data.UserInfoStore;
import com.lanvotia.dearyou.model.UserInfo;
import com.lanvotia.dearyou.util.AppHelper;
import com.lanvotia.dearyou.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class JoinGroupCallback extends RequestCallBack<String> {
    /**
     * The object the caller passed in is the one updated and saved. It is not reloaded here.
     */
    final UserInfo userInfo;
    final String groupId;
    final JoinGroupActivity activity;

    JoinGroupCallback(JoinGroupActivity joinGroupActivity, UserInfo userInfo, String groupId) {
        activity = joinGroupActivity;
        this.userInfo = userInfo;
        this.groupId = groupId;
    }
    
    @Override
    public void onFailure(HttpException error, String msg) {
        AppHelper.getInstance().showToast(activity.getString(R.string.tip_network_fail), activity.getApplicationContext());
    }
    
    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            JSONObject response = new JSONObject(responseInfo.result);
            int resultCode = response.getInt("resultCode");
            Logger.logDebug("APP", "申请入圈返回信息" + response.toString());
            if (resultCode == 10000) {
                // The saved code is the groupId given at construction. The code reads nothing from
                // the reply except resultCode.
                userInfo.setCircleCode(groupId);
                UserInfoStore.save(activity.getApplicationContext(), userInfo);
                
                // Message 0 carries no data, so the handler acts only on its arrival.
                activity.mHandler.sendEmptyMessage(0);
            }else if (10010 == resultCode) {
                AppHelper.getInstance().showToast(activity.getString(R.string.family_not_exists), activity.getApplicationContext());
            }else if (9999 == resultCode) {
                // 不提示
            }else if (10012 == resultCode) {
                AppHelper.getInstance().showToast(activity.getString(R.string.phone_not_exists), activity.getApplicationContext());
            }else if (10013 == resultCode) {
                AppHelper.getInstance().showToast(activity.getString(R.string.user_has_in_family), activity.getApplicationContext());
            }else if (10014 == resultCode) {
                AppHelper.getInstance().showToast(activity.getString(R.string.family_has_full), activity.getApplicationContext());
            }else if (10017 == resultCode) {
                AppHelper.getInstance().showToast(activity.getString(R.string.family_has_closed), activity.getApplicationContext());
            }else if (9995 == resultCode) {
                AppHelper.getInstance().showToast(activity.getString(R.string.user_info_not_exists), activity.getApplicationContext());
            }
        }catch (JSONException e) {
            // A reply that can't be read counts as a server error.
            e.printStackTrace();
            AppHelper.getInstance().showToast(activity.getString(R.string.server_error), activity.getApplicationContext());
        }
    }
}
