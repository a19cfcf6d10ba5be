/*
 * Runs a password-reset screen where the user enters a phone number, requests a verification code,
 * then submits that code with a new password. onGetCodeClicked checks the phone field, first for
 * emptiness and then with AppHelper's format check, before posting the number to the code
 * endpoint. updatePassword posts phone, code and new password to the update endpoint. Each request
 * reports to its own callback class, which is given this activity. onCreate sets the layout, finds
 * the views, then attaches listeners, and that order is required because the listeners are
 * attached to the found views.
 */
package com.lanvotia.dearyou.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvotia.dearyou.R;
import com.lanvotia.dearyou.util.AppHelper;
import com.lanvotia.dearyou.util.ServerConfig;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class ForgetPasswordActivity extends Activity {

	EditText phoneInput, codeInput, passwordInput;
	TextView getCodeView;
	private Button registButton;
	VerifyCodeCountDownTimer codeTimer = null;

	private void initView() {
		phoneInput = (EditText) findViewById(R.id.regist_phone);
		codeInput = (EditText) findViewById(R.id.regist_code);
		passwordInput = (EditText) findViewById(R.id.regist_password);
		getCodeView = (TextView) findViewById(R.id.regist_getcode);
		registButton = (Button) findViewById(R.id.id_btn_regist);
	}

	private void requestValidCode(String phoneNumber) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("phoneNumber", phoneNumber);

		String url = ServerConfig.apiBaseUrl + "userInfo/getValidCode";
		httpUtils.send(HttpMethod.POST, url, params, new SendVerifyCodeCallback(this));
	}

	private void initEvent() {
		getCodeView.setOnClickListener(new ForgetPasswordGetCodeListener(this));
		registButton.setOnClickListener(new ForgetPasswordSubmitListener(this));
	}

	/**
	 * Package access with final lets the listener classes in this package call it.
	 */
	final void onGetCodeClicked() {
		final String phoneString = phoneInput.getText().toString();
		// An empty field gets focus and a prompt toast, and nothing is sent.
		if (TextUtils.isEmpty(phoneString)) {
			phoneInput.requestFocus();
			Toast.makeText(getApplicationContext(), "请输入手机号码!", Toast.LENGTH_SHORT).show();
			return;
		} else if (!AppHelper.getInstance().isValidPhone(phoneString)) {
			AppHelper.getInstance().showToast(getString(R.string.tip_phone_fail), getApplicationContext());
			return;
		} else {
			// The request goes out before the control is locked, and the result arrives later in
			// SendVerifyCodeCallback.
			requestValidCode(phoneString); // 获取手机验证码

			// The control is disabled through every touch and focus flag and greyed out, so
			// further taps cannot send duplicate code requests.
			getCodeView.setClickable(false);
			getCodeView.setText(this.getString(R.string.verify_getingcode));
			getCodeView.setFocusable(false);
			getCodeView.setEnabled(false);
			getCodeView.setFocusableInTouchMode(false);
			getCodeView.setBackground(getResources().getDrawable(R.drawable.corner_theme_gray));
		}
	}

	public void updatePassword(String phoneNumber, String validCode, String password) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("phoneNumber", phoneNumber);
		// The body keys are passWord and validCode. The method takes the code before the password,
		// but adding the fields in the other order has no effect on a form body.
		params.addBodyParameter("passWord", password);
		params.addBodyParameter("validCode", validCode);

		String url = ServerConfig.apiBaseUrl + "userInfo/updatePassword";
		httpUtils.send(HttpMethod.POST, url, params, new ResetPasswordCallback(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetpassword);
		initView();
		initEvent();
	}

}
