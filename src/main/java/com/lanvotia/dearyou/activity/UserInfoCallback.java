/*
 * Response handler for AboutMeActivity's profile request. On a resultCode of 10000 it copies the
 * user id, head icon, nickname, sex, type and birthday from the result object into UserInfo and
 * saves it. It then sends message 0 to the activity's mHandler. Any other code does nothing, and a
 * network failure shows a toast.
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

class UserInfoCallback extends RequestCallBack<String> {
	final   AboutMeActivity activity;
	UserInfoCallback(AboutMeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		AppHelper.getInstance().showToast(
				activity.getString(R.string.tip_network_fail),
				activity.getApplicationContext());
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			JSONObject jsonObject = new JSONObject(responseInfo.result);
			int resultCode = jsonObject.getInt("resultCode");
			Logger.logDebug("APP",
					"获取用户返回信息" + jsonObject.toString());
			if (resultCode == 10000) {
				
				JSONObject result = jsonObject.getJSONObject("result");
				// optString returns an empty string for a missing key, so an absent field
				// overwrites the stored value with an empty string.
				String userId = result.optString("userId");
				String headIcon = result.optString("headIcon");
				String nickName = result.optString("nickName");
				String sex = result.optString("sex");
				String type = result.optString("type");
				String brithday = result.optString("brithday");
				UserInfo tmpUserInfo = UserInfo.getUserInfo(activity
						.getApplicationContext());
				tmpUserInfo.setUserId(userId);
				tmpUserInfo.setHeadIcon(headIcon);
				tmpUserInfo.setNickName(nickName);
				tmpUserInfo.setSex(sex);
				tmpUserInfo.setBirthday(brithday);
				tmpUserInfo.setType(type);
				tmpUserInfo.save(activity.getApplicationContext());
				// Sent after save so the handler reads the updated UserInfo.
				activity.mHandler.sendEmptyMessage(0);
				
				
			} else if ("9995".equals(resultCode)) {
				
			} else if ("9999".equals(resultCode)) {
			
			}
		} catch (JSONException e) {
			// Malformed JSON or a missing resultCode or result key ends up here, with no message
			// to the user.
			e.printStackTrace();
		}
	}
}
