/*
 * Settles the result of sending the changed get-by-another setting, whose new value is already in
 * the activity's mIsGetByAnother. Only resultCode 10000 persists that value. Any other code, an
 * unparsable reply or a network failure writes the previous value back to the activity.
 */
package com.lanvotia.dearyou.activity;

import com.lanvotia.dearyou.R;
import com.lanvotia.dearyou.model.UserInfo;
import com.lanvotia.dearyou.util.AppHelper;
import com.lanvotia.dearyou.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 类描述   更改设置信息回调
 */
class SettingInfoCallback extends RequestCallBack<String> {
    final SettingActivity activity;
	final int savedValue;
	final UserInfo userInfo;
	
    /**
     * previousValue is the mIsGetByAnother value before the toggle. It is written back whenever
     * the server does not confirm the change.
     */
    SettingInfoCallback(SettingActivity settingactivity, int previousValue,
			UserInfo userinfo) {
	super();
	activity = settingactivity;
	savedValue = previousValue;
	userInfo = userinfo;
    }
	
    public void onFailure(HttpException error, String msg) {
        AppHelper.getInstance().showToast(activity.getString(
                R.string.tip_network_fail), activity.getApplicationContext());
		// The page is not refreshed on this path, unlike onSuccess, whose finally block calls
		// freshPage.
		activity.mIsGetByAnother = savedValue;
    }

    public void onSuccess(ResponseInfo<String> responseInfo) {
		JSONObject rs;
		
		try {
			rs = new JSONObject(responseInfo.result);
			int resultCode = rs.getInt("resultCode");
			Logger.logDebug("APP", "更新用户允许获取位置返回信息:"+rs.toString()+activity.mIsGetByAnother);
			if (resultCode == 10000) {
				// Example: toggled from 0 to 1, the string "1" is saved, while a reply with code
				// 9999 puts mIsGetByAnother back to 0.
				userInfo.setGetByAnother(activity.mIsGetByAnother + "");
                userInfo.save(activity.getApplicationContext());
			} else if (resultCode == 9999) {
				activity.mIsGetByAnother = savedValue;
			} else {
				activity.mIsGetByAnother = savedValue;
			}

		} catch (JSONException e) {

			 
			e.printStackTrace();
			activity.mIsGetByAnother = savedValue;
		} finally {
            // Runs after every branch, including a JSONException, so the screen shows the
            // confirmed or restored value.
            activity.freshPage();

        }
    	
	}
	
}
