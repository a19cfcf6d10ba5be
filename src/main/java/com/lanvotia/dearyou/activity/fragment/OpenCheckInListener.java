/*
 * Click listener that opens CheckInActivity, starting it through the fragment's startActivity with
 * the fragment's host activity as the Intent context.
 */
package com.lanvotia.dearyou.activity.fragment;

import android.content.Intent;
import android.view.View;

import com.lanvotia.dearyou.activity.CheckInActivity;

class OpenCheckInListener implements android.view.View.OnClickListener {

	final FragmentTrack track;

	OpenCheckInListener(FragmentTrack fragmentTrack) {
		track = fragmentTrack;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(track.getActivity(), CheckInActivity.class);
		track.startActivity(intent);
	}
}
