/*
 * Shows the current user's messages in a swipe-menu list. onCreateView finds the list and the
 * clear button, and they must exist before initData runs. onActivityCreated then loads messages
 * from the local LitePal database, attaches the adapter and menu creator, wires the menu and clear
 * clicks, and registers a receiver for messageRefAction. Package helper classes receive this
 * fragment and use its shared fields and the joinCircle and dp2px methods.
 */
package com.lanvotia.dearyou.activity.fragment;

import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.lanvotia.dearyou.R;
import com.lanvotia.dearyou.adapter.BaseItemAdapter;
import com.lanvotia.dearyou.model.MessageDb;
import com.lanvotia.dearyou.model.UserInfo;
import com.lanvotia.dearyou.util.ServerConfig;
import com.lanvotia.dearyou.view.CustomDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 消息模块
 * */
public class FragmentMessage extends  FragmentBase {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_message, container, false);
		initView(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
		initEvent();
		// The receiver is registered with the host activity here and unregistered in onDestroy;
		// the null check there covers a fragment destroyed before this ran.
		initReceiver();
	}
	
	private MessageUpdateReceiver refMsgReceiver;
	
	private void initReceiver() {
		refMsgReceiver = new MessageUpdateReceiver(this);
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction(messageRefAction);
		getActivity().registerReceiver(refMsgReceiver, iFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (refMsgReceiver != null) {
			getActivity().unregisterReceiver(refMsgReceiver);
		}
	}
	
	private TextView message_clear_txt;
	private SwipeMenuListView message_listview;
	public BaseItemAdapter<MessageDb> messageAdapter;
	/**
	 * Created empty with the fragment and filled in initData; this same list object is handed to
	 * messageAdapter.
	 */
	List<MessageDb> messageDb = new ArrayList<MessageDb>(); 
	DisplayImageOptions option;
	/**
	 * Broadcast action that MessageUpdateReceiver listens for after initReceiver registers it.
	 */
	public final static String messageRefAction = "com.lanvotia.dearyou.MESSAGEACTION";
	public void initView(View view){
		message_listview= (SwipeMenuListView) view.findViewById(R.id.message_listview);
		message_clear_txt= (TextView) view.findViewById(R.id.message_clear_txt);
	}
	
	String userId ;
	
	public void initData() {
		userId = UserInfo.getCurrent(getActivity()).getUserId();
		option = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.dabai)
		.showImageForEmptyUri(R.drawable.dabai).showImageOnFail(R.drawable.dabai)
		.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
		.build();
		// Selects the messages addressed to the current user, sorted by timestamp descending so
		// the newest comes first.
		List<MessageDb> messageDbs = DataSupport.where("toUser = ?",userId).order("ts desc").find(MessageDb.class);
		for (int i = 0 ; i < messageDbs.size(); i ++) {
			messageDb.add(messageDbs.get(i));
		}
		messageAdapter = new MessageAdapter(this, getActivity(), messageDb, R.layout.message_item);
		message_listview.setAdapter(messageAdapter);
		
		MessageMenuCreator creator = new MessageMenuCreator(this);

		// set creator
		message_listview.setMenuCreator(creator);
	}
	
	/**
	 * Converts density-independent pixels to pixels for this screen. On a display with density
	 * 2.0, 60 dp gives 120 px, and any fractional part is dropped by the int cast.
	 */
	final int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, getResources().getDisplayMetrics());
	}
	
	/**
	 * 参与圈子
	 * @param position
	 * @param circleCode
	 */
	final void joinCircle(int position, String circleCode) {
		// Posts the circle code with the current user's id; JoinCircleCallback is given the row
		// position along with this fragment for handling the reply.
		HttpUtils http = new HttpUtils();	
		RequestParams params = new RequestParams();
		params.addBodyParameter("circleCode", circleCode);
		params.addBodyParameter("userId", UserInfo.getCurrent(getActivity()).getUserId());
		String url = ServerConfig.apiBaseUrl+"userCircle/updateIsJoinCircleByUserId";
		http.send(HttpMethod.POST, url, params, new JoinCircleCallback(this, position));
	}

	public void initEvent(){
		message_listview.setOnMenuItemClickListener(new MessageMenuItemListener(this));
		message_clear_txt.setOnClickListener(new ClearAllListener(this));
		
	}
	
	/**
	 * Fades message images in only the first time each URI loads.
	 */
	ImageLoadingListener animateFirstListener = new MessageImageFadeInListener();
	
	CustomDialog.Builder builder;
	String fromUserName;
	
	DialogInterface.OnClickListener dialogButtonClickListener = new ClearConfirmListener(this);
}
