/*
 * Lets the user post a check-in with optional text and the last location held by
 * ApplicationService. initView shows that location's address, and initEvent attaches the click
 * listener to the check-in button. checkIn disables the button and posts the user id, the text, a
 * place name and the coordinates to sign/addSign, with the reply going to CheckInCallback.
 */
package com.lanvotia.dearyou.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvotia.dearyou.R;
import com.lanvotia.dearyou.model.LocationInfo;
import com.lanvotia.dearyou.model.UserInfo;
import com.lanvotia.dearyou.prefs.UserConfigPrefs;
import com.lanvotia.dearyou.service.ApplicationService;
import com.lanvotia.dearyou.util.Logger;
import com.lanvotia.dearyou.util.ServerConfig;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

/**
 * CheckInActivity
 */
public class CheckInActivity extends BaseActivity {

    private EditText mEditTxtCheckInContent = null;
    Button mBtnCheckIn = null;
    private TextView mTxtAddress = null;
    private View.OnClickListener mListener = null;

    /**
     * 签到
     */
    final void checkIn() {

        showProgressDialog("正在发送...");

        LocationInfo loc = ApplicationService.getLastLocation();

        // A missing location is only logged; the request is still sent with an empty place name
        // and coordinates "0".
        if (loc == null) {
            Logger.logDebug("APP", "通信数据管道为null");
        }

        // Disabled before sending so a second tap cannot start another request; nothing in this
        // method enables it again.
        mBtnCheckIn.setEnabled(false);

        UserInfo ui = UserInfo.getUserInfo(this.getApplicationContext());
        UserConfigPrefs.load(this.getApplicationContext(), ui);

        String content = mEditTxtCheckInContent.getText().toString();

        // Empty input is replaced with a default phrase, so content is never empty.
        if (content.isEmpty()) {
            content = "我在这里";
        }

        HttpUtils http = new HttpUtils();

        RequestParams params = new RequestParams();

        params.addBodyParameter("userId", ui.getUserId());
        params.addBodyParameter("content", content);
        // Joining two strings always gives a non-null result, so whenever loc is set the value
        // sent is loc.name itself.
        params.addBodyParameter("llName", loc == null ? ""
                : ((loc.address == null ? "" : loc.address) + loc.name) == null ? ""
                : loc.name);
        // Coordinates are sent as text, so a longitude of 116.4 becomes "116.4".
        params.addBodyParameter("longitude", loc == null ? "0" : "" + loc.longitude);
        params.addBodyParameter("latitude", loc == null ? "0" : "" + loc.latitude);

        String url = ServerConfig.apiBaseUrl + "sign/addSign";

        http.send(HttpMethod.POST, url, params, new CheckInCallback(this));
    }

    /**
     * 初始化事件
     */
    private void initEvent() {

        if (mListener == null) {
            mListener = new CheckInClickListener(this);
        }

        if (mBtnCheckIn != null) {
            mBtnCheckIn.setOnClickListener(mListener);
        }
    }

    /**
     * 初始化界面
     */
    private void initView() {
        setTitleText(R.string.txt_title_checkin);
        mBtnCheckIn = (Button) findViewById(R.id.id_btn_imhere);
        mEditTxtCheckInContent = (EditText) findViewById(R.id.id_editxt_imhere);
        mTxtAddress = (TextView) findViewById(R.id.id_txt_imhere);

        LocationInfo loc = ApplicationService.getLastLocation();

        // With no location the address view keeps its layout text.
        if (loc == null) {
            Logger.logDebug("APP", "通信数据管道为null");
            return;
        } else {
            if ((loc.address != null) && (!loc.address.isEmpty())) {
                mTxtAddress.setText(loc.address);
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkin);

        // initView must run first because it sets mBtnCheckIn; otherwise initEvent's null check
        // would skip attaching the listener.
        initView();
        initEvent();
    }//EOF

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }//EOF
}
