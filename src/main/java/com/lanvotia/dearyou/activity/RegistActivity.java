/*
 * Registration screen: the phone number is validated before a verification code is requested. The
 * phone, code and password are validated in a fixed order before the registration request is
 * posted. Both requests are sent through HttpUtils, and the replies are handled by
 * RegistCodeCallback and RegistResultCallback, which receive this activity. Destroying the screen
 * stops ApplicationService.
 */
package com.lanvotia.dearyou.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvotia.dearyou.R;
import com.lanvotia.dearyou.service.ApplicationService;
import com.lanvotia.dearyou.util.AppHelper;
import com.lanvotia.dearyou.util.ServerConfig;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

/*
 * 用户注册Activity
 */
public class RegistActivity extends Activity {

	private Button registButton = null;
	private EditText phoneEdit = null;
	private EditText codeEdit = null;
	private EditText passwordEdit = null;

	TextView getCodeText = null;
	private View.OnClickListener clickListener = null;

	CodeCountDownTimer codeTimer = null;
	Handler handler = new Handler();

	private void initView() {

		registButton = (Button) findViewById(R.id.id_btn_regist);
		phoneEdit = (EditText) findViewById(R.id.regist_phone);
		codeEdit = (EditText) findViewById(R.id.regist_valid_code);
		passwordEdit = (EditText) findViewById(R.id.regist_password);
		getCodeText = (TextView) findViewById(R.id.regist_getcode);

	}

	private void requestValidCode(String phoneNumber) {

		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("phoneNumber", phoneNumber);
		String url = ServerConfig.apiBaseUrl + "userInfo/getValidCode";
		httpUtils.send(HttpRequest.HttpMethod.POST, url,
				params, new RegistCodeCallback(this));
	}

	private void registerUser(String phoneNumber, String password, String code) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("phoneNumber", phoneNumber);
		params.addBodyParameter("passWord", password);
		params.addBodyParameter("validCode", code);
		String url = ServerConfig.apiBaseUrl + "userInfo/registeredUser";
		// The callback also gets the phone number and password as entered.
		httpUtils.send(HttpRequest.HttpMethod.POST, url,
				params, new RegistResultCallback(this, phoneNumber, password));
	}

	/**
	 * One listener instance serves both views; the null checks skip views that are missing from
	 * the layout.
	 */
	private void initListeners() {
		if (clickListener == null)
			clickListener = new RegistClickListener(this);
		if (registButton != null)
			registButton.setOnClickListener(clickListener);
		if (getCodeText != null)
			getCodeText.setOnClickListener(clickListener);
	}

	/**
	 * An invalid number only shows a toast. A valid one sends the request, then disables and grays
	 * the get-code text so that further taps send no repeated requests while it stays disabled.
	 */
	final void onGetCodeClick() {
		String phoneNumber = phoneEdit.getText().toString();

		if (!AppHelper.getInstance().isValidPhone(phoneNumber)) {
			AppHelper.getInstance().showToast(
					getString(R.string.tip_phone_fail),
					getApplicationContext());
		} else {
			requestValidCode(phoneNumber);
			getCodeText.setClickable(false);
			getCodeText.setText(getString(R.string.verify_getingcode));
			getCodeText.setFocusable(false);
			getCodeText.setEnabled(false);
			getCodeText.setFocusableInTouchMode(false);
			getCodeText.setBackground(getResources().getDrawable(
					R.drawable.corner_theme_gray));
		}
	}

	/**
	 * Checks run in this order and only the first failure is reported: phone empty, phone invalid,
	 * code empty, code not exactly 6 characters, password empty, password length outside 6 to 12
	 * inclusive, password not alphanumeric. For example, a valid phone with code "123456" and
	 * password "abc12" fails the length check at 5 characters.
	 */
	final void onRegistClick() {
		String password = passwordEdit.getText().toString();
		String phoneNumber = phoneEdit.getText().toString();
		String code = codeEdit.getText().toString();

		// Only the three empty-field cases move the focus to the field.
		if (TextUtils.isEmpty(phoneNumber)) {
			phoneEdit.requestFocus();
			Toast.makeText(getApplicationContext(), R.string.empty_phone,
					Toast.LENGTH_SHORT).show();
		} else if (!AppHelper.getInstance().isValidPhone(phoneNumber)) {
			Toast.makeText(getApplicationContext(), "请输入11位手机号码!",
					Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(code)) {
			codeEdit.requestFocus();
			Toast.makeText(getApplicationContext(), R.string.empty_code,
					Toast.LENGTH_SHORT).show();
		} else if (code.length() != 6) {
			Toast.makeText(getApplicationContext(), "验证码输入有误，请重新输入!",
					Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(password)) {
			passwordEdit.requestFocus();
			Toast.makeText(getApplicationContext(), R.string.empty_password,
					Toast.LENGTH_SHORT).show();
		} else if (password.length() < 6 || password.length() > 12) {
			Toast.makeText(getApplicationContext(), R.string.password_mord_or_low,
					Toast.LENGTH_SHORT).show();
		} else if (!AppHelper.getInstance().isAlphanumeric(password)) {
			Toast.makeText(getApplicationContext(),
					R.string.password_only_abc_sign, Toast.LENGTH_SHORT)
					.show();
		} else {
			registerUser(phoneNumber, password, code);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		// Fade animations replace the default enter transition.
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		initView();
		initListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops ApplicationService when this screen is destroyed, whether or not registration
		// succeeded.
		stopService(new Intent(this, ApplicationService.class));
	}
}
