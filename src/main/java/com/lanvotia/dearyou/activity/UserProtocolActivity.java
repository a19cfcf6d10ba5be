/*
 * Shows the usage agreement: sets the title, attaches a back-click listener, and renders the HTML
 * string resource R.string.userprotocol as styled text with Html.fromHtml.
 */
package com.lanvotia.dearyou.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.lanvotia.dearyou.R;

public class UserProtocolActivity extends BaseActivity{
	private TextView title_back;
	private TextView contetnt; 
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userprotocol);
		setTitleText("使用协议");
		title_back = (TextView) findViewById(R.id.title_back);
		title_back.setOnClickListener(new ProtocolBackClickListener(this));
		contetnt = (TextView)findViewById(R.id.tv_content);
		String text = getResources().getString(R.string.userprotocol);
		
		contetnt.setText(Html.fromHtml(text));
	}
}
