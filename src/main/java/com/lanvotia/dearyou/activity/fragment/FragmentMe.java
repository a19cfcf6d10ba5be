/*
 * Shows the "me" tab. The layout is inflated once, three settings rows and a title are looked up,
 * and clicks on the rows go through one MeClickListener. The current user is loaded into the
 * package-visible user field in initView and reloaded in onResume, so the listener sees a fresh
 * value when it chooses between joining and setting up a family circle. The title shows the user's
 * name or the default "family circle" text.
 */
package com.lanvotia.dearyou.activity.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvotia.dearyou.R;
import com.lanvotia.dearyou.model.UserInfo;

/**
 * 我模块
 * */
public class FragmentMe extends FragmentBase {
	
	private View mContainer = null;
	//常用地点
	private View mViewUsalPlaces = null;
	//个人信息
	private View mViewAboutMe = null;
	//设置家庭圈子
	private View mViewFamilyGroup = null;
	//标题
	private TextView mTxtTitle = null;
	// 事件监听器
	private View.OnClickListener listener = null;
	/**
	 * Read by MeClickListener; it is set before any click can arrive because initView runs in
	 * onActivityCreated.
	 */
	UserInfo user;
	
	/*********************************************************************************
	 * 初始化view的事件监听器
	 */
	private void initEvent() {
		// 点击事件
		if (listener == null)
			listener = new MeClickListener(this);
		// 设置监听
		if (mViewUsalPlaces != null)
			mViewUsalPlaces.setOnClickListener(listener);
		if (mViewAboutMe != null)
			mViewAboutMe.setOnClickListener(listener);
		if (mViewFamilyGroup != null)
			mViewFamilyGroup.setOnClickListener(listener);
	}

	/*********************************************************************************
	 * 初始化view
	 */
	private void initView() {
		// initView needs mContainer from onCreateView, which the fragment lifecycle calls before
		// onActivityCreated.
		if (mContainer != null) {
			mViewUsalPlaces = mContainer.findViewById(R.id.id_layout_usal_places_setting);
			mViewAboutMe = mContainer.findViewById(R.id.id_layout_personal_info_setting);
			mViewFamilyGroup = mContainer.findViewById(R.id.id_layout_family_group_setting);
			mTxtTitle = (TextView)mContainer.findViewById(R.id.id_txt_me_title);
			user = UserInfo.getCurrent(this.getActivity());
			String name = user.getName();
			if(!TextUtils.isEmpty(name)){
				mTxtTitle.setText(name);
			}else {
				mTxtTitle.setText("家庭圈");
			}
		}
	}

	/*********************************************************************************
	 * 创建初始化界面
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		initEvent();
	}

	/*********************************************************************************
	 * 创建视图
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is kept in mContainer and inflated only once, so later onCreateView calls
		// return the same view with its lookups and listeners intact.
		if (mContainer == null)
			mContainer = inflater.inflate(R.layout.fragment_me, container, false);
		return mContainer;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		user = UserInfo.getCurrent(this.getActivity());
		// A user with no family has an empty id or "0" and gets the default title; otherwise the
		// name is shown. For example, familyId "0" gives the default title even when a name is
		// set.
		if(TextUtils.isEmpty(user.getFamilyId()) || "0".equals(user.getFamilyId())){
			mTxtTitle.setText("家庭圈");
		}else{
			mTxtTitle.setText(user.getName());
		}
	}
}
