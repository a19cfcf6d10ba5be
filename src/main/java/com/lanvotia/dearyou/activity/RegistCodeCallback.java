/*
 * Handles the reply to a verification-code request on the registration screen. Only resultCode
 * 10000 starts the 60-second CodeCountDownTimer, which keeps the get-code button disabled and
 * counts down on it. Every other outcome, including a network failure or unparsable JSON, puts the
 * button back to its clickable blue state with the re-get label, so the user can ask again.
 */
package com.lanvotia.dearyou.activity;

import com.lanvotia.dearyou.R;
import com.lanvotia.dearyou.util.AppHelper;
import com.lanvotia.dearyou.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 类描述   发送验证吗的回调
 */
class RegistCodeCallback extends RequestCallBack<String> {
	final RegistActivity activity;
	
  RegistCodeCallback(RegistActivity registactivity) {
	super();
	activity = registactivity;
	}

	/**
	 * A network failure shows a toast and re-enables the button as the timer's onFinish would, but
	 * with the re-get label instead of the fixed text.
	 */
	public void onFailure(HttpException error, String msg) {
      AppHelper.getInstance().showToast(activity.getString(
              R.string.tip_network_fail), activity.getApplicationContext());
      activity.getCodeText.setText(activity.getString(R.string.verify_regetcode));
		activity.getCodeText.setClickable(true);
		activity.getCodeText.setEnabled(true);
		activity.getCodeText.setBackground(activity.getResources().getDrawable(
				R.drawable.corner_theme_blue2));
	}

	public void onSuccess(ResponseInfo<String> responseInfo) {
		
		JSONObject rs;

		try {
			rs = new JSONObject(responseInfo.result);
			int resultCode = rs.getInt("resultCode");
			Logger.logDebug("APP", "手机注册验证码返回信息"+rs.toString());
			
			switch (resultCode) {
			case 10000:
            //成功发送
                AppHelper.getInstance().showToast(activity.getString(
	                    R.string.verifycode_sendsuccess), activity.getApplicationContext()); // 验证码发送成功
				// The new timer replaces the activity's codeTimer reference; its ticks disable and
				// grey the button, and its onFinish re-enables it after 60000 ms.
				activity.codeTimer = new CodeCountDownTimer(activity,
						60000L, 1000L); // 60s
				activity.codeTimer.start();
				break;
			// 20100 and 9999 re-enable the button without any toast, unlike the default branch.
			case 20100:
				activity.getCodeText.setText(activity.getString(R.string.verify_regetcode));
				activity.getCodeText.setClickable(true);
				activity.getCodeText.setEnabled(true);
				activity.getCodeText.setBackground(activity.getResources().getDrawable(
						R.drawable.corner_theme_blue2));
				break;
			case 9999:
				activity.getCodeText.setText(activity.getString(R.string.verify_regetcode));
				activity.getCodeText.setClickable(true);
				activity.getCodeText.setEnabled(true);
				activity.getCodeText.setBackground(activity.getResources().getDrawable(
						R.drawable.corner_theme_blue2));
				break;
			default: // 其他情况之前正常请求验证码下重新按照时间也设置为可点击
                AppHelper.getInstance().showToast(activity.getString(
	                    R.string.verifycode_sendfail), activity.getApplicationContext());
				activity.getCodeText.setText(activity.getString(R.string.verify_regetcode));
				activity.getCodeText.setClickable(true);
				activity.getCodeText.setEnabled(true);
				activity.getCodeText.setBackground(activity.getResources().getDrawable(
						R.drawable.corner_theme_blue2));
				break;			
			}
	   
		} catch (JSONException e) {
			e.printStackTrace();
			// A reply that is not valid JSON or has no int resultCode is treated like an unknown
			// code: a fail toast, then the button is re-enabled.
			AppHelper.getInstance().showToast(activity.getString(
					R.string.verifycode_sendfail), activity.getApplicationContext());
			activity.getCodeText.setText(activity.getString(R.string.verify_regetcode));
			activity.getCodeText.setClickable(true);
			activity.getCodeText.setEnabled(true);
			activity.getCodeText.setBackground(activity.getResources().getDrawable(
					R.drawable.corner_theme_blue2));
		}
		
	}

	
	
}
