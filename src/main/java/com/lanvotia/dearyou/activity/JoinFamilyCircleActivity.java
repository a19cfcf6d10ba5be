/*
 * Offers two actions, joining an existing family circle and creating a new one, and routes both to
 * one shared click listener. Creating a circle opens a cancelable dialog whose buttons go to a
 * dialog listener. createGroup then reloads the saved user config and posts the name and user id
 * to the circle insert endpoint, and CreateCircleCallback handles the reply. When a launched
 * screen returns RESULT_OK with join_status 1, this screen closes as well.
 */
package com.lanvotia.dearyou.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanvotia.dearyou.R;
import com.lanvotia.dearyou.model.UserInfo;
import com.lanvotia.dearyou.prefs.UserConfigPrefs;
import com.lanvotia.dearyou.util.ServerConfig;
import com.lanvotia.dearyou.view.CustomDialog;
import com.lidroid.xutils.http.client.HttpRequest;

public class JoinFamilyCircleActivity extends BaseActivity {
	private TextView mTxtViewJoinInFamily = null;
	private Button mBtnCreateFamily = null;
	private View.OnClickListener mListener = null;

	CustomDialog.Builder builder = null;

	private void initView() {
		mTxtViewJoinInFamily = (TextView) findViewById(R.id.id_txt_add_to_group_after_login);
		mBtnCreateFamily = (Button) findViewById(R.id.id_btn_create_group);
	}

	private void initEvent() {
		// The listener is created only once, so both views report their clicks to the same
		// instance.
		if (mListener == null) {
			mListener = new JoinFamilyCircleClickListener(JoinFamilyCircleActivity.this);
		}

		if (mTxtViewJoinInFamily != null) {
			mTxtViewJoinInFamily.setOnClickListener(mListener);
		}

		if (mBtnCreateFamily != null) {
			mBtnCreateFamily.setOnClickListener(mListener);
		}
	}

	private DialogInterface.OnClickListener dialogButtonClickListener = new CreateGroupDialogListener(this);

	final void showCreateGroupDialog()
	{
		builder = new CustomDialog.Builder(this);

		builder.setTitle("创建家庭圈");
		builder.setPositiveButton("确定", dialogButtonClickListener);
		builder.setNegativeButton("取消", dialogButtonClickListener);
		builder.setCancelable(true);
		builder.create().show();
	}

	/**
	 * Loads the saved prefs into the shared UserInfo before reading the user id, so the request
	 * carries the stored id.
	 */
	final void createGroup(final String name)
	{
        UserInfo userInfo = UserInfo.getInstance(getApplicationContext());
        UserConfigPrefs.load(getApplicationContext(), userInfo);

		com.lidroid.xutils.HttpUtils httpUtils = new com.lidroid.xutils.HttpUtils();
		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();

		params.addBodyParameter("name", name);
		params.addBodyParameter("userId", userInfo.getUserId());

        String url = ServerConfig.apiBaseUrl + "circle/insertCircle";
        httpUtils.send(HttpRequest.HttpMethod.POST,
                url, params, new CreateCircleCallback(this, name));
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_join_circle);

		initView();

		initEvent();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// join_status defaults to 0 when the extra is missing, so only an explicit 1 closes this
		// screen.
		if (resultCode == RESULT_OK && data.getIntExtra("join_status", 0) == 1) {
			finish();
		}

	}

}
