package com.lanvotia.dearyou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvotia.dearyou.R;
import com.lanvotia.dearyou.model.UserInfo;
import com.lanvotia.dearyou.prefs.UserConfigPrefs;
import com.lanvotia.dearyou.util.AppHelper;
import com.lanvotia.dearyou.util.Logger;
import com.lanvotia.dearyou.util.ServerConfig;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class AddMemberActivity extends BaseActivity {
    /**
     * Scanner request code. The scanned text comes back in the "result" extra.
     */
    static final int SCANCODE_REQUEST_CODE = 1;
    private TextView mTxtViewAdd = null;
    EditText mEditTxtPhone = null;
    // 扫描二维码和从通讯录中添加
    private View mAddFromContacts = null;
    private View mScanQR = null;

    /**
     * addMember(向服务器传递增加圈子成员请求)
     */
    final void addMember(String phoneNumber,int isJoin) {
        UserInfo userInfo = UserInfo.getInstance(getApplicationContext());
        UserConfigPrefs.load(getApplicationContext(),userInfo);
        // A missing or empty circle code stops here with a toast, before any progress dialog is
        // shown.
        if(userInfo.getCircleCode() == null){
            AppHelper.getInstance().showToast("本机用户暂无圈子", getApplicationContext());
            return;
        } else if(userInfo.getCircleCode().isEmpty()){
            AppHelper.getInstance().showToast("本机用户暂无圈子", getApplicationContext());
            return;
        }
        showProgressDialog("正在添加...");
        com.lidroid.xutils.HttpUtils httpUtils = new com.lidroid.xutils.HttpUtils();
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        params.addBodyParameter("phoneNum", phoneNumber);
        params.addBodyParameter("circleCode", userInfo.getCircleCode());
        // isJoin is sent as a string, so 1 becomes "1". The scan path always passes 1.
        params.addBodyParameter("isJoin", "" + isJoin);
        params.addBodyParameter("userId", userInfo.getUserId());
        params.addBodyParameter("type", "1");

        Logger.logDebug("APP", phoneNumber+ ":" + userInfo.getCircleCode()
                + ":" + isJoin + ":" + userInfo.getUserId());
        String url = ServerConfig.apiBaseUrl + "userCircle/insertUserCircle";
        httpUtils.send(HttpMethod.POST, url, params, new AddMemberCallback(this,userInfo,isJoin));
    }

    private void initEvent() {
        if (mScanQR != null) {
            mScanQR.setOnClickListener(new ScanQrClickListener(this));
        }
        if (mTxtViewAdd != null) {
            mTxtViewAdd.setOnClickListener(new AddPhoneClickListener(this));
        }
        if (mAddFromContacts != null) {
            mAddFromContacts.setOnClickListener(new ContactsClickListener(this));
        }
    }

    private void initView() {
        setTitleText(R.string.txt_title_add_member);
        // Looked up only when it has not been set yet.
        if (mScanQR == null) {
            mScanQR = findViewById(R.id.id_layout_scanqrcode);
        }
        mEditTxtPhone = (EditText) findViewById(R.id.id_editxt_search);
        mTxtViewAdd = (TextView) findViewById(R.id.id_btntxt_search);
        mAddFromContacts = findViewById(R.id.id_layout_contacts);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled, and in that case data is read without a null check.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case SCANCODE_REQUEST_CODE:
                String scanResult = data.getStringExtra("result");
                // The scanned text is passed on as the phone number unchanged.
                addMember(scanResult,1);
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add);
        initView();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
