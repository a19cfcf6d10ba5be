/*
 * Lists a friend's stored history tracks and asks the server for that friend's place. onCreate
 * sets the titles and finds the views; initData then reads friendId and friendPhone from the
 * launching Intent, sends the place query, loads the matching HistoryTrackDb rows newest first and
 * binds them through an adapter with swipe menus; initEvent attaches the click listeners last.
 * Server replies and clicks are handled by callback and listener objects that are given this
 * activity.
 */
package com.lanvotia.dearyou.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.lanvotia.dearyou.R;
import com.lanvotia.dearyou.adapter.BaseItemAdapter;
import com.lanvotia.dearyou.model.HistoryTrackDb;
import com.lanvotia.dearyou.model.UserInfo;
import com.lanvotia.dearyou.util.Logger;
import com.lanvotia.dearyou.util.ServerConfig;
import com.lanvotia.dearyou.view.CustomDialog;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class HistoryTrackActivity extends BaseActivity{
	private SwipeMenuListView history_track_listview;
	private TextView title_back,title_clear;

    Context context;
    CustomDialog.Builder builder;
    String friendId;
    String friendPhone;

    /**
     * Static, so these outlive this activity. getInfo resets the count to 0 when the friend
     * changes: if the last query was for A and the next is for B, msgFriendId becomes B and the
     * count becomes 0.
     */
    private static String msgFriendId = "";
    static int msgRepeatCount = 0;

    /**
     * Converts dp to pixels using the screen's display metrics. For example, 10 dp at density 2.0
     * gives 20 px, and the int cast drops any fraction.
     */
    final int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Posts a type 3 message to the sendMessage endpoint, with the friend as sendUserId and the
     * current user as revUserId; PushMessageCallback handles the reply.
     */
    final void sendNotification()
    {
        com.lidroid.xutils.HttpUtils httpUtils = new com.lidroid.xutils.HttpUtils();
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();

        Logger.logDebug("APP", friendId + ":" + msgFriendId + ":" + friendPhone + ":" + msgRepeatCount);
        params.addBodyParameter("sendUserId", friendId);
        Logger.logDebug("APP", UserInfo.getInstance(this).getUserId());
        params.addBodyParameter("revUserId", UserInfo.getInstance(this).getUserId());
        params.addBodyParameter("type", "3");

        String url = ServerConfig.apiBaseUrl + "baidu/sendMessage";
        httpUtils.send(
                HttpRequest.HttpMethod.POST, url, params, new PushMessageCallback(this));
    }

    /**
     * Builds the dialog on the context field, which is set only in onCreate. The dialog is not
     * cancelable, so only its two buttons can close it.
     */
    final void sendSMS()
    {

        builder = new CustomDialog.Builder(context);

        builder.setMessage("用户不在线，需要发送短信提醒吗？");
        builder.setPositiveButton("确定", new SendSmsClickListener(HistoryTrackActivity.this));
        builder.setNegativeButton("取消", new DismissClickListener(HistoryTrackActivity.this));
        builder.setCancelable(false);
        builder.create().show();
    }
    
    /**
     * Calls equals on friendId, so it must run after initData has read the Intent extras. It shows
     * the progress dialog before sending, and LocationQueryCallback handles the reply.
     */
    public void getInfo() {
    	showProgressDialog(null);
        com.lidroid.xutils.HttpUtils httpUtils = new com.lidroid.xutils.HttpUtils();
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();

        Logger.logDebug("APP", friendId + ":" + msgFriendId + ":" + friendPhone + ":" + msgRepeatCount);

        if (!friendId.equals(msgFriendId))
        {
            msgFriendId = friendId;
            msgRepeatCount = 0;
        }

        params.addBodyParameter("sendUserId", friendId);
        Logger.logDebug("APP", UserInfo.getInstance(this).getUserId());
        params.addBodyParameter("revUserId", UserInfo.getInstance(this).getUserId());

        String url = ServerConfig.apiBaseUrl + "message/queryUserPlace";
        httpUtils.send(HttpRequest.HttpMethod.POST,
                url, params, new LocationQueryCallback(HistoryTrackActivity.this));
    }
    
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_history_track);

		setTitleText("历史足迹");
		setTitleRight("清空");

        this.context = this;

        initView();

		initData();

		initEvent();
    }

    ArrayList<HistoryTrackDb> historyList = new ArrayList<HistoryTrackDb>();
    BaseItemAdapter<HistoryTrackDb> adapter;
    DisplayImageOptions userPhotooption;


	public void initData() {

        Intent intent = getIntent();
        friendId = intent.getStringExtra("friendId");
        friendPhone = intent.getStringExtra("friendPhone");

        getInfo();

        // Only rows for this friend, sorted by createTime descending, so index 0 is the newest.
        List<HistoryTrackDb> oldHistory = DataSupport.where("friendId = ?", friendId).order("createTime desc").find(HistoryTrackDb.class);

        for (int i = 0; i < oldHistory.size(); i++)
        {
            historyList.add(oldHistory.get(i));
        }

        // The same drawable is shown while loading, for an empty URI and on failure, and images
        // are cached both in memory and on disk.
        userPhotooption = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.dabai)
                .showImageForEmptyUri(R.drawable.dabai)
                .showImageOnFail(R.drawable.dabai)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();

        adapter = new HistoryTrackAdapter(this, HistoryTrackActivity.this, historyList, R.layout.message_item);

		history_track_listview.setAdapter(adapter);

        // The swipe menu creator is set after the adapter, on the same list view.
        HistoryTrackMenuCreator creator = new HistoryTrackMenuCreator(this);
		history_track_listview.setMenuCreator(creator);
	}

    /**
     * Created once with the activity object and used for the buttons of the clear-history dialog.
     */
    DialogInterface.OnClickListener dialogButtonClickListener = new ClearHistoryDialogListener(this);

	public void initEvent() {
        title_clear.setOnClickListener(new ClearHistoryClickListener(HistoryTrackActivity.this));

		title_back.setOnClickListener(new FinishClickListener(this));

        history_track_listview.setOnMenuItemClickListener(new HistoryTrackMenuItemListener(HistoryTrackActivity.this));

        history_track_listview.setOnItemClickListener(new HistoryTrackItemClickListener(HistoryTrackActivity.this));
	}
	
	public void initView() {
		history_track_listview = (SwipeMenuListView) findViewById(R.id.history_track_listview);
		title_back = (TextView) findViewById(R.id.title_back);
		title_clear = (TextView) findViewById(R.id.title_right);
	}

    com.nostra13.universalimageloader.core.listener.ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	private Dialog progDialog = null;

}
