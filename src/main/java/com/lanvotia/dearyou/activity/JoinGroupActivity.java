/*
 * Lets the user join a family circle either by typing its code or by scanning a QR code in another
 * screen. Both controls share one click listener, and a scan comes back through onActivityResult
 * with request code 1 and the code in the result extra. joinGroup reloads the saved user config,
 * then posts the user id, the phone, the flags isJoin 1 and type 0 and the circle code to the join
 * endpoint, where JoinGroupCallback handles the reply.
 */
package com.lanvotia.dearyou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvotia.dearyou.R;
import com.lanvotia.dearyou.model.UserInfo;
import com.lanvotia.dearyou.prefs.UserConfigPrefs;
import com.lanvotia.dearyou.util.AppHelper;
import com.lanvotia.dearyou.util.ServerConfig;
import com.lidroid.xutils.http.client.HttpRequest;

public class JoinGroupActivity extends BaseActivity {
	/**
	 * This value is matched in onActivityResult to pick out the scan result.
	 */
	final static int SCANCODE_REQUEST_CODE = 1;
	private View mScanQR = null;
	private TextView mTxtViewJoin = null;
	EditText mEditTxtGroupNumber = null;
	private View.OnClickListener mListener = null;
	Handler mHandler = null;

	private void initView() {
		setTitleText(R.string.txt_title_join_group);
		if (mScanQR == null) {
			mScanQR = findViewById(R.id.id_layout_scanqrcode_join_group);
		}
		mTxtViewJoin = (TextView) findViewById(R.id.id_btntxt_search_group);
		mEditTxtGroupNumber = (EditText) findViewById(R.id.id_editxt_search_group);
	}

	private void initEvent() {
		if (mListener == null) {
			mListener = new JoinGroupClickListener(JoinGroupActivity.this);
		}

		if (mScanQR != null) {
			mScanQR.setOnClickListener(mListener);
		}

		if (mTxtViewJoin != null)
		{
			mTxtViewJoin.setOnClickListener(mListener);
		}

		// Created after the listeners are attached, and package-visible so other classes in this
		// package can reach it.
		mHandler = new JoinGroupHandler(this);
	}

	final void joinGroup(String circleCode) {
	    
        // Reloads the saved prefs into the shared UserInfo so the user id and phone sent below are
        // the stored ones.
        UserInfo userInfo = UserInfo.getInstance(getApplicationContext());
        UserConfigPrefs.load(getApplicationContext(), userInfo);

		// A null code is ignored with no message, while an empty code shows a toast and sends
		// nothing.
		if (circleCode != null) {
			if (!circleCode.isEmpty()) {
				com.lidroid.xutils.HttpUtils httpUtils = new com.lidroid.xutils.HttpUtils();
				com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();

				params.addBodyParameter("userId", userInfo.getUserId());
				params.addBodyParameter("phoneNum", userInfo.getPhone());
				params.addBodyParameter("isJoin", "1");
				params.addBodyParameter("type", "0");
				params.addBodyParameter("circleCode", circleCode);

				String url = ServerConfig.apiBaseUrl + "userCircle/insertUserCircle";
				httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new JoinGroupCallback(this, userInfo, circleCode));
			}
			else {
				AppHelper.getInstance().showToast(getString(R.string.family_code_empty), getApplicationContext());
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_join);

		initView();

		initEvent();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK, such as a cancelled scan, is ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case SCANCODE_REQUEST_CODE: {
					String scanResult = data.getStringExtra("result");
					joinGroup(scanResult);
				}
				break;
				default:
					break;
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
}
