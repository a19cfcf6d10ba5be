/*
 * Click listener that opens FamilyCircleSettingActivity, starting it through the fragment's
 * startActivity and using the fragment's host activity as the Intent context.
 */
package com.lanvotia.dearyou.activity.fragment;

import android.content.Intent;
import android.view.View;

import com.lanvotia.dearyou.activity.FamilyCircleSettingActivity;

class OpenFamilyCircleSettingListener implements android.view.View.OnClickListener {

	final FragmentTrack track;

	OpenFamilyCircleSettingListener(FragmentTrack fragmentTrack) {
		track = fragmentTrack;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(track.getActivity(), FamilyCircleSettingActivity.class);
		track.startActivity(intent);
	}
}
