/*
 * Shows the family circle screen: circle photo, name and code, a grid of members, and actions for
 * check-in, settings, profile, sharing and refresh. onCreateView looks up the views.
 * onActivityCreated loads the refresh animation, seeds the grid with an "add" entry and requests
 * circle data from the server. It then builds the image options and the grid adapter, wires the
 * click listeners and registers a receiver for two circle-update broadcasts. Many fields are
 * package-visible, so the callback, receiver, adapter and listener classes can read and update
 * shared state such as circleUserInfoList, friendUserId and position.
 */
package com.lanvotia.dearyou.activity.fragment;

import android.app.Dialog;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.lanvotia.dearyou.R;
import com.lanvotia.dearyou.adapter.BaseItemAdapter;
import com.lanvotia.dearyou.model.CircleUserInfoDb;
import com.lanvotia.dearyou.model.UserInfo;
import com.lanvotia.dearyou.util.ServerConfig;
import com.lanvotia.dearyou.view.RoundImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

/**
 * 空间模块
 */
public class FragmentTrack extends FragmentBase {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_track, container, false);
		initView(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
		initEvent();
		initReceiver();
	}

	RoundImageView userPhoto;
	TextView user_circle_name;
	private GridView gridView;
	private TextView sign_txt;
	private TextView my_txt;
	private View circlenum_txt;
	private TextView set_txt;
	private TextView shared;
	private ListView family_listview;
	private LinearLayout add_member;
	ImageView qin_refresh;
	TextView qin_text;
	private LinearLayout refrech_layout;

	public void initView(View view) {
		userPhoto = (RoundImageView) view.findViewById(R.id.user_profile_photo);
		user_circle_name = (TextView) view
				.findViewById(R.id.user_circle_name);
		circle_numbre = (TextView) view
				.findViewById(R.id.circle_numbre);
		gridView = (GridView) view.findViewById(R.id.family_circle_img);
		sign_txt = (TextView) view.findViewById(R.id.sign_txt);
		my_txt = (TextView) view.findViewById(R.id.my_txt);
		circlenum_txt = view.findViewById(R.id.circlenum_txt);
		set_txt = (TextView) view.findViewById(R.id.set_txt);
		shared = (TextView) view.findViewById(R.id.shared);
		qin_text = (TextView) view.findViewById(R.id.qin_text);
		qin_refresh = (ImageView) view.findViewById(R.id.qin_refresh);
		refrech_layout = (LinearLayout) view.findViewById(R.id.refrech_layout);
		
		// Starts in the idle state: the refresh text is shown and the spinning icon stays hidden
		// until showRefresh runs.
		qin_text.setVisibility(View.VISIBLE);
		qin_refresh.setVisibility(View.GONE);
	}
	
	private Animation operatingAnim;
	
	/**
	 * Swaps the refresh text for the animated icon and disables the refresh row, so taps are
	 * ignored while a request is in flight. It does nothing if operatingAnim is still null.
	 */
	public void showRefresh() {
		if (operatingAnim != null) {
			qin_text.setVisibility(View.GONE);
			qin_refresh.setVisibility(View.VISIBLE);
			qin_refresh.startAnimation(operatingAnim);
			refrech_layout.setClickable(false);
			refrech_layout.setFocusable(false);
			refrech_layout.setEnabled(false);
		}
	}
	
	/**
	 * Reverses showRefresh: the animation stops, the row is re-enabled, the text comes back and
	 * the icon is hidden.
	 */
	public void cancelRefresh() {
		qin_refresh.clearAnimation();
		refrech_layout.setClickable(true);
		refrech_layout.setFocusable(true);
		refrech_layout.setEnabled(true);
		qin_text.setVisibility(View.VISIBLE);
		qin_refresh.setVisibility(View.GONE);
	}

	/**
	 * Two broadcast actions, both handled by the one CircleInfoReceiver registered in
	 * initReceiver.
	 */
	public final static String circleInfoUpdate = "com.lanvotia.dearyou.CIRCLEINFOUPDATE";
	public final static String circleInfoUpdateForDb = "com.lanvotia.dearyou.CIRCLEINFOUPDATEFORDB";
	/**
	 * Holds the grid entries; initData puts a placeholder first and hands this same list to the
	 * adapter.
	 */
	ArrayList<CircleUserInfoDb> circleUserInfoList = new ArrayList<CircleUserInfoDb>();
	String isCloseCircle;

	/**
	 * Shows the spinner and posts the current user's id to the circle query endpoint;
	 * CircleInfoCallback handles the reply.
	 */
	public void getInfo() {
		showRefresh();
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", UserInfo.getCurrent(getActivity())
				.getUserId());
		String url = ServerConfig.apiBaseUrl
				+ "circle/queryCircleVoByUserId";
		http.send(HttpMethod.POST, url, params, new CircleInfoCallback(
				this));
	}

	private CircleInfoReceiver circleInfoReceiver;

	private void initReceiver() {
		circleInfoReceiver = new CircleInfoReceiver(this);
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction(circleInfoUpdate);
		iFilter.addAction(circleInfoUpdateForDb);
		getActivity().registerReceiver(circleInfoReceiver, iFilter);
	}

	BaseItemAdapter<CircleUserInfoDb> adapter;
	DisplayImageOptions circlePhotooption;
	DisplayImageOptions userPhotooption;

	public void initData() {
		// The animation must be loaded before getInfo below, because showRefresh skips the spinner
		// while operatingAnim is null. The linear interpolator keeps the animation's rate even.
		operatingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.tip);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		
		// The grid starts with one entry whose head icon is the string "add", placed ahead of any
		// member data.
		CircleUserInfoDb circleUserInfoDb = new CircleUserInfoDb();
		circleUserInfoDb.setHeadIcon("add");
		circleUserInfoList.add(circleUserInfoDb);
		// The request is sent before the grid adapter is created below; CircleInfoCallback handles
		// the reply when it arrives.
		getInfo();

		// Circle images and user photos use different placeholder drawables for the loading, empty
		// and failed states, and both are cached in memory and on disk.
		circlePhotooption = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.dabai)
				.showImageForEmptyUri(R.drawable.dabai)
				.showImageOnFail(R.drawable.dabai).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();
		userPhotooption = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.index_headimage_nor)
				.showImageForEmptyUri(R.drawable.index_headimage_nor)
				.showImageOnFail(R.drawable.index_headimage_nor)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.build();
		adapter = new TrackAdapter(this, getActivity(), circleUserInfoList,
				R.layout.item_choose_item);
		gridView.setAdapter(adapter);
	}

	public void initEvent() {
		refrech_layout.setOnClickListener(new RefreshClickListener(this));
		set_txt.setOnClickListener(new OpenSettingListener(this));
		userPhoto.setOnClickListener(new OpenFamilyCircleSettingListener(this));
		sign_txt.setOnClickListener(new OpenCheckInListener(this));
		my_txt.setOnClickListener(new OpenAboutMeListener(this));
		circlenum_txt.setOnClickListener(new ShowCodeClickListener(this));
		shared.setOnClickListener(new ShowShareClickListener(this));
	}
	
	
	/**
	 * Unregisters the receiver added in initReceiver; the null check covers a fragment destroyed
	 * before onActivityCreated ran.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (circleInfoReceiver != null) {
			getActivity().unregisterReceiver(circleInfoReceiver);
		}
	}

	private Button imgSelect;
	private Button cameraSelect;
	private Button cancelBtn;

	/**
	 * Reuses the photo-chooser layout as a bottom sheet. The image button is hidden and the camera
	 * button is relabeled "delete this member". Cancel and the relabeled button each get a
	 * listener that holds the dialog.
	 */
	final void showDialog() {
		View dialogView = getActivity().getLayoutInflater().inflate(
				R.layout.photo_choose_dialog, null);

		imgSelect = (Button) dialogView.findViewById(R.id.img_btn);
		cameraSelect = (Button) dialogView.findViewById(R.id.camera_btn);
		cancelBtn = (Button) dialogView.findViewById(R.id.cancle_btn);

		final Dialog dialog = new Dialog(getActivity(),
				R.style.transparentFrameWindowStyle);
		dialog.setContentView(dialogView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Setting y to the display height pushes the dialog to the bottom edge; it spans the full
		// width and is only as tall as its content.
		wl.y = getActivity().getWindowManager().getDefaultDisplay().getHeight();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// 设置显示位置
		dialog.onWindowAttributesChanged(wl);
		// 设置点击外围解散
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		cameraSelect.setText("删除该成员");
		imgSelect.setVisibility(View.GONE);
		cancelBtn.setOnClickListener(new DismissDialogListener(this, dialog));
		cameraSelect.setOnClickListener(new RemoveMemberListener(this, dialog));
	}

	/**
	 * The member that deleteMember removes; it must be set before that call, which reads it
	 * directly.
	 */
	String friendUserId;
	int position;

	/**
	 * Posts the current user's family id as circleCode, together with friendUserId and the given
	 * type, to the member-removal endpoint; RemoveMemberCallback handles the reply.
	 */
	final void deleteMember(String type) {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("circleCode", UserInfo
				.getCurrent(getActivity()).getFamilyId());
		params.addBodyParameter("userId", friendUserId);
		params.addBodyParameter("type", type);
		String url = ServerConfig.apiBaseUrl
				+ "userCircle/deleteUserCircleByCircleCodeAndUserId";
		http.send(HttpMethod.POST, url, params, new RemoveMemberCallback(
				this));
	}

	String state;
	
	String circleCode;
	String circleIcon;
	String circleName;
	
	TextView circle_numbre;
	
	/**
	 * Shares its record of shown URIs with every other FadeInDisplayListener through that class's
	 * static list.
	 */
	ImageLoadingListener animateFirstListener = new FadeInDisplayListener();

	/**
	 * Opens the share dialog with title and text both taken from share_text, plus the image and
	 * link resources. SSO login is turned off for authorization.
	 */
	final void showShare(boolean silent, String platform, boolean captureView) {
		FragmentActivity activity = this.getActivity();
		OnekeyShare oks = new OnekeyShare();
		oks.setTitle(getResources().getString(R.string.share_text));
		oks.setText(getResources().getString(R.string.share_text));
		oks.setImageUrl(getResources().getString(R.string.share_image));
		oks.setUrl(getResources().getString(R.string.share_url));
		oks.setDialogMode();
		oks.disableSSOWhenAuthorize();
		// 启动分享GUI
		oks.show(activity);
	}
	
}
