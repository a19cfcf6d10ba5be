/*
 * Shows a questions page in a WebView. initView builds the page URL from the API base URL by
 * removing "app/" and appending html/questions.html. String.replace removes every occurrence of
 * "app/", so a base ending in /app/ yields a sibling html/ path.
 */
package com.lanvotia.dearyou.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.lanvotia.dearyou.R;
import com.lanvotia.dearyou.util.ServerConfig;

/**
 * 内嵌问答展示
 */
public class QuestionWebView  extends BaseActivity{

	private WebView mWebView = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question);
		initView();
		initEvent();
		
	}
	
	private void initView(){
		mWebView = (WebView)findViewById(R.id.id_question_web_view);
		mWebView.loadUrl(ServerConfig.apiBaseUrl.replace("app/", "") + "html/questions.html");
	}
	
	private void initEvent(){
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
}
