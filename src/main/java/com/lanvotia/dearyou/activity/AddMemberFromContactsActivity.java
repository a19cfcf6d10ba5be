/*
 * Lists the device's contacts that have phone numbers and lets the user add one of them to the
 * current user's circle. onCreate looks up the list view, creates the click listener and then runs
 * initData. initData reads the Contacts provider into ContactItem entries, cleans each number,
 * joins them with commas and posts them to userInfo/queryUserType, with the reply going to
 * ContactsQueryCallback. addMember posts one number to userCircle/insertUserCircle with the circle
 * code and user id, and the reply goes to AddMemberRequestCallback.
 */
package com.lanvotia.dearyou.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.View;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.lanvotia.dearyou.R;
import com.lanvotia.dearyou.adapter.BaseItemAdapter;
import com.lanvotia.dearyou.model.UserInfo;
import com.lanvotia.dearyou.prefs.UserConfigPrefs;
import com.lanvotia.dearyou.util.AppHelper;
import com.lanvotia.dearyou.util.Logger;
import com.lanvotia.dearyou.util.ServerConfig;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * AddMemberFromContactsActivity
 */
public class AddMemberFromContactsActivity extends BaseActivity {

    View.OnClickListener mListener = null;
    BaseItemAdapter<ContactItem> converAdapter;
    SwipeMenuListView listview;
    List<ContactItem> list = new ArrayList<>();
    private SmsManager smsmgr = null;

    /**
     * 将指定手机号的用户添加到当前圈子
     */
    final void addMember(final String phoneNumber, final int isJoin) {

        // UserConfigPrefs.load is given this UserInfo before its circle code is read below.
        UserInfo ui = UserInfo.getUserInfo(getApplicationContext());
        UserConfigPrefs.load(getApplicationContext(), ui);

        // A null or empty circle code both count as having no circle: a toast is shown and no
        // request is sent.
        if (ui.getCircleCode() == null) {
            AppHelper.getInstance().showToast("本机用户暂无圈子", this.getApplicationContext());
        } else if (ui.getCircleCode().isEmpty()) {
            AppHelper.getInstance().showToast("本机用户暂无圈子", this.getApplicationContext());
        } else {

            showProgressDialog("正在添加...");
            HttpUtils http = new HttpUtils();
            RequestParams params = new RequestParams();

            params.addBodyParameter("phoneNum", phoneNumber);
            params.addBodyParameter("circleCode", ui.getCircleCode());
            // isJoin is sent as its decimal text, so 1 becomes "1".
            params.addBodyParameter("isJoin", "" + isJoin);
            params.addBodyParameter("type", "1");
            params.addBodyParameter("userId", ui.getUserId());

            Logger.logDebug("APP", phoneNumber + ":" + ui.getCircleCode() + ":" + isJoin + ":" + ui.getUserId());

            String url = ServerConfig.apiBaseUrl + "userCircle/insertUserCircle";

            // The request runs asynchronously, and the callback gets both this activity and the
            // UserInfo used to build it.
            http.send(HttpMethod.POST, url,
                    params,
                    new AddMemberRequestCallback(this, ui));
        }

    }

    /**
     * 初始化数据
     */
    private void initData() {
        // A null cursor skips all of initData, including creation of the adapter.
        Cursor cursor = this.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                null, null, null, null);
        if (cursor != null) {

            // 获取联系人信息
            while (cursor.moveToNext()) {


                String id = cursor.getString(cursor
                        .getColumnIndex(ContactsContract.Contacts._ID));

                String name = cursor.getString(cursor
                        .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                // Phone rows are fetched for each contact by CONTACT_ID, so a contact with two
                // numbers gives two ContactItem entries with the same name.
                Cursor phones = this.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + id,
                        null,
                        null);

                while (phones.moveToNext()) {

                    String phoneNumber = phones.getString(phones.
                            getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                    // Null or empty numbers are skipped and get no entry.
                    if (!TextUtils.isEmpty(phoneNumber)) {
                        ContactItem ci = new ContactItem(this);
                        ci.name = name;
                        ci.phone = phoneNumber;
                        list.add(ci);
                    }
                }

                phones.close();
            }

            cursor.close();

            StringBuffer sb = new StringBuffer();

            // The index of the last number, which gets no trailing comma. A value of -1 means no
            // numbers were found, and the server query is skipped.
            int lastNumber = list.size() - 1;

            if (lastNumber >= 0) {

                for (int i = 0; i <= lastNumber; i++) {

                    ContactItem contact = list.get(i);

                    // A number starting with "+" loses its first three characters, so "+861234"
                    // becomes "1234".
                    if (contact.phone.startsWith("+")) {
                        contact.phone = contact.phone.subSequence(3, contact.phone.length()).toString();
                    }

                    // Only the text before the first comma is kept, so "123,456" becomes "123";
                    // otherwise the comma would split it into two numbers in the joined list. Both
                    // steps change the item's phone in place, so the list holds the cleaned
                    // numbers.
                    if (contact.phone.contains(",")) {
                        contact.phone = contact.phone.split(",")[0];
                    }

                    // Three contacts give "a,b,c".
                    sb.append(contact.phone + (i < lastNumber ? "," : ""));
                }

                // Runs only when at least one number was found, with the whole list sent in a
                // single request.
                queryContacts(sb.toString());
            }

            // The adapter is built even when the list is empty.
            converAdapter = new ContactsAdapter(this,
                    this.getApplicationContext(), list, R.layout.item_member_from_contacts);
        }

    }

    /**
     * 初始化事件
     */
    private void initEvent() {

        // The listener is created only once, and later calls reuse mListener.
        if (mListener == null) {
            mListener = new ContactActionClickListener(this);
        }

    }

    /**
     * 初始化界面
     */
    private void initView() {
        setTitleText(R.string.txt_title_from_contacts);
        listview = (SwipeMenuListView) findViewById(R.id.id_list_view_add_member_from_contacts);
    }

    /**
     * Sends the comma-joined numbers as the single field "phoneNumber" and shows a "querying"
     * progress dialog while waiting.
     */
    private void queryContacts(final String phonesString) {

        showProgressDialog("正在查询...");
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();

        params.addBodyParameter("phoneNumber", phonesString);

        String url = ServerConfig.apiBaseUrl + "userInfo/queryUserType";

        http.send(HttpMethod.POST, url,
                params,
                new ContactsQueryCallback(this));
    }//EOF

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addfromcontacts);

        // initEvent runs before initData, so mListener is already set when initData builds the
        // adapter.
        initView();
        initEvent();
        initData();

    }//EOF

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }//EOF
}
