/*
 * Click listener that opens SettingActivity, starting it through the fragment's startActivity with
 * the fragment's host activity as the Intent context.
 */
package com.lanvotia.dearyou.activity.fragment;

import android.content.Intent;
import android.view.View;

import com.lanvotia.dearyou.activity.SettingActivity;

class OpenSettingListener implements android.view.View.OnClickListener {

	final FragmentTrack track;

	OpenSettingListener(FragmentTrack fragmentTrack) {
		track = fragmentTrack;
	}

	@Override
	public void onClick(View view)
	{
		Intent intent = new Intent(track.getActivity(), SettingActivity.class);
		track.startActivity(intent);
	}
}
