/*
 * Handles the server reply to creating a family circle. On resultCode 10000 it reads the new
 * circleCode, records name, code and owner role on the UserInfo singleton, saves it, broadcasts a
 * circle-info update and closes JoinFamilyCircleActivity. A network failure shows a toast. Other
 * result codes and an unreadable body change nothing the user can see.
 */
package com.lanvotia.dearyou.activity;

import android.content.Intent;

import com.lanvotia.dearyou.R;
import com.lanvotia.dearyou.model.UserInfo;
import com.lanvotia.dearyou.util.AppHelper;
import com.lanvotia.dearyou.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class CreateCircleCallback extends RequestCallBack<String> {
    /**
     * The name the user typed. The code reads only circleCode from the reply, so the name comes
     * from here.
     */
    final String circleName;
    final JoinFamilyCircleActivity activity;

    CreateCircleCallback(JoinFamilyCircleActivity joinFamilyCircleActivity, String circleName) {
        activity = joinFamilyCircleActivity;
        this.circleName = circleName;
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
            Logger.logDebug("APP", "创建家庭圈返回信息" + response.toString());
            if (resultCode == 10000) {
                JSONObject result = response.getJSONObject("result");
                String circleCode = result.getString("circleCode");
                UserInfo user = UserInfo.getInstance(activity.getApplicationContext());
                user.setCircleName(circleName);
                user.setCircleCode(circleCode);
                // The creator owns the circle; the owner checks read the role.
                user.setRole("1");
                // Saved before the broadcast, so anything that reloads the stored user info on
                // that broadcast finds the new circle.
                user.save(activity.getApplicationContext());
                activity.sendBroadcast(new Intent("com.lanvotia.dearyou.CIRCLEINFOUPDATE"));
                activity.finish();
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
