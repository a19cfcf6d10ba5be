/*
 * Applies the server's reply to a circle settings update. On resultCode 10000 it reads headIcon,
 * name and isCloseCircle from the result object, defaulting missing keys to "", "" and "0". It
 * shows the new icon, stores the values in UserInfo and broadcasts the update. Code 9999 and
 * network errors show a toast; other codes and parse errors are only logged.
 */
package com.lanvotia.dearyou.activity;

import android.content.Intent;
import android.widget.Toast;

import com.lanvotia.dearyou.model.UserInfo;
import com.lanvotia.dearyou.util.Logger;
import com.lanvotia.dearyou.util.ServerConfig;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

class UpdateCircleInfoCallback extends RequestCallBack<String> {
    
  final FamilyCircleSettingActivity activity;
    
    UpdateCircleInfoCallback(final FamilyCircleSettingActivity activity) {
        this.activity = activity;
    }   
    
    @Override
    public void onStart() {

    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {

    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            JSONObject obj = new JSONObject(responseInfo.result);
            Logger.logDebug("APP", "更新圈子信息返回：" + obj.toString());
            int code = obj.getInt("resultCode");
            if (code == 10000) {
                // getJSONObject throws if result is missing, which ends in the catch below with
                // nothing saved.
                JSONObject result = obj.getJSONObject("result");
                String headIcon = "";
                // The has() guards let a partial result still update. For example, a result
                // holding only name stores isCloseCircle as "0" and headIcon as "".
                if(result.has("headIcon")) {
                    headIcon = result.getString("headIcon");
                }
                String name = "";
                if(result.has("name")) {
                    name = result.getString("name");
                }
                String isCloseCircle = "0";
                if(result.has("isCloseCircle")) {
                    isCloseCircle = result.getString("isCloseCircle");
                }
                // load comes before the three setters and save, so the new values are the last
                // ones written.
                UserInfo.getInstance(activity.context).load(activity.context);
                // An empty headIcon loads the bare image base URL.
                ImageLoader.getInstance().displayImage(ServerConfig.imgBaseUrl + headIcon,
                        activity.family_circle_imgphoto, activity.circlePhotooption, activity.animateFirstListener);
                UserInfo.getInstance(activity.context).setCircleName(name);
                UserInfo.getInstance(activity.context).setCloseCircle(isCloseCircle);
                UserInfo.getInstance(activity.context).setCirclePhoto(headIcon);
                UserInfo.getInstance(activity.context).save(activity.context);
                // The broadcast goes out only after the new name, closed flag and icon are saved.
                activity.context.sendBroadcast(new Intent("com.lanvotia.dearyou.CIRCLEINFOUPDATEFORDB"));
            } else if (code == 9999) {
                Toast.makeText(activity.context, "更新群头像失败!", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFailure(HttpException error, String msg) {
        
        Toast.makeText(activity.context, "网络异常", Toast.LENGTH_SHORT)
        .show();
    }

}
