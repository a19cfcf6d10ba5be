package com.lanvotia.dearyou.activity;

import android.widget.Toast;

import com.lanvotia.dearyou.R;
import com.lanvotia.dearyou.util.LoginManager;
import com.lanvotia.dearyou.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 类描述   注册自动登陆回调
 */
class RegistResultCallback extends RequestCallBack<String> {
    final RegistActivity activity;
	final String phone;
	final String password;

	RegistResultCallback(RegistActivity registactivity, String phone,String password) {
		super();
		activity = registactivity;
		this.phone = phone;
		this.password = password;
	}

	public void onFailure(HttpException error, String msg) {
        Toast.makeText(activity.getApplicationContext(), R.string.tip_network_fail, Toast.LENGTH_SHORT)
                .show();
	}

	public void onSuccess(ResponseInfo<String> responseInfo) {
		JSONObject rs;

		try {
			rs = new JSONObject(responseInfo.result);
			Logger.logDebug("APP", "手机注册返回信息"+rs.toString());
			// resultCode is read with getString, which also turns a numeric JSON value into text,
			// so 10000 sent as a number still matches "10000".
			String resultCode = rs.getString("resultCode");
			if ("10000".equals(resultCode)) {
				LoginManager.getInstance().login(activity, phone, password, activity.handler);
				
			} else if ("20006".equals(resultCode)) { // 密码不符合规则
				Toast.makeText(activity.getApplicationContext(), R.string.regist_pwd_not_fit,
						Toast.LENGTH_SHORT).show();

			} else if ("FFFFFFFFFFF".equals(resultCode)) {
				Toast.makeText(activity.getApplicationContext(), R.string.regist_call_timeout,
						Toast.LENGTH_SHORT).show();

			} else if ("20004"
					.equals(resultCode)) { // 密码长度填写错误
				Toast.makeText(activity.getApplicationContext(),
						R.string.regist_pwd_length_not_fit, Toast.LENGTH_SHORT).show();
			}

			else if ("20005".equals(resultCode)) { // 验证码错误
				Toast.makeText(activity.getApplicationContext(),
						R.string.regist_verifycode_uncorrect, Toast.LENGTH_SHORT).show();
			} else if ("0".equals(resultCode)) { // 已被注册
				Toast.makeText(activity.getApplicationContext(), R.string.regist_has_been_registed,
						Toast.LENGTH_SHORT).show();

			} else if ("9999".equals(resultCode)) {
				Toast.makeText(activity.getApplicationContext(), R.string.server_error,
						Toast.LENGTH_SHORT).show();
			} else {

				Toast.makeText(activity.getApplicationContext(), "ERROR　CODE : " + resultCode,
						Toast.LENGTH_SHORT).show();
			}

		} catch (JSONException e) {

			// A malformed reply shows nothing to the user; only the stack trace is printed.
			e.printStackTrace();
		}
	}	
}
