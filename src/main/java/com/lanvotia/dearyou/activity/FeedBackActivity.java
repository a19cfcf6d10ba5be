/*
 * Shows a feedback form with a back control and a submit button, each handled by its own listener
 * class that receives this activity. adivcefeedback posts the user id and feedback text as form
 * fields to the server's feedback endpoint and passes the reply to FeedBackResponseCallback.
 * onCreate must set the layout before initView looks up views, and initView must run before
 * initEvent attaches listeners to them.
 */
package com.lanvotia.dearyou.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvotia.dearyou.R;
import com.lanvotia.dearyou.util.ServerConfig;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class FeedBackActivity extends BaseActivity {

	/**
	 * Package access lets other classes in this package, such as the listeners, reach the entered
	 * text.
	 */
	EditText question;
	private TextView title_back;
	private Button submit;

	private void initEvent() {
		title_back.setOnClickListener(new FeedBackCloseListener(this));
		submit.setOnClickListener(new FeedBackSubmitListener(this));
	}

	private void initView() {
		title_back = (TextView) findViewById(R.id.title_back);
		question = (EditText) findViewById(R.id.question);
		submit = (Button) findViewById(R.id.btn_submit);
	}

	public void adivcefeedback(String userid, String feedbackContent) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", userid);
		params.addBodyParameter("feedbackContent", feedbackContent);

		String url = ServerConfig.apiBaseUrl + "adivcefeedback/insertAdivcefeedback";
		// The send is asynchronous, so this method returns at once and the outcome reaches only
		// FeedBackResponseCallback.
		httpUtils.send(HttpMethod.POST, url, params, new FeedBackResponseCallback(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		setTitleText("意见反馈");
		initView();
		initEvent();
	}
}
