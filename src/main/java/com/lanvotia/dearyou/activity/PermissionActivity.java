/*
 * Shows the permission layout and sets its title text to the permission-settings heading.
 */
package com.lanvotia.dearyou.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.lanvotia.dearyou.R;

public class PermissionActivity extends BaseActivity{
	private TextView title_back;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.permission);
		title_back = (TextView) findViewById(R.id.title_back);
		title_back.setText("权限设置");
	}
}
