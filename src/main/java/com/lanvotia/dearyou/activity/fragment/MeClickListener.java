/*
 * Dispatches clicks on the "me" tab's three rows by view id. Common places and profile each open
 * their own screen. The family circle row opens either the join screen or the circle settings
 * screen.
 */
package com.lanvotia.dearyou.activity.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.lanvotia.dearyou.R;
import com.lanvotia.dearyou.activity.AboutMeActivity;
import com.lanvotia.dearyou.activity.FamilyCircleSettingActivity;
import com.lanvotia.dearyou.activity.JoinFamilyCircleActivity;
import com.lanvotia.dearyou.activity.UsalPlaceActivity;

/**
 * 点击事件分发
 * */
class MeClickListener implements View.OnClickListener {

	final FragmentMe fragment;
	
	MeClickListener(FragmentMe fragment){
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.id_layout_usal_places_setting:
				fragment.getActivity().startActivity(new Intent(fragment.getActivity(), UsalPlaceActivity.class));
				break;
			case R.id.id_layout_personal_info_setting:
				fragment.getActivity().startActivity(new Intent(fragment.getActivity(), AboutMeActivity.class));
				break;
			case R.id.id_layout_family_group_setting:
				// Reads fragment.user as set by FragmentMe's initView or onResume. An empty family
				// id or "0" means no circle, so the user is sent to join one; for example,
				// familyId "0" opens JoinFamilyCircleActivity.
				if(TextUtils.isEmpty(fragment.user.getFamilyId()) || "0".equals(fragment.user.getFamilyId())){
					fragment.startActivity(new Intent(fragment.getActivity(), JoinFamilyCircleActivity.class));
				}else{
					fragment.getActivity().startActivity(new Intent(fragment.getActivity(), FamilyCircleSettingActivity.class));
				}
				break;
		}
	}
}
