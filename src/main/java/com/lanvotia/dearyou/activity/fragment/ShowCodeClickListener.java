/*
 * Click listener that shows a QR code built from the group number in the UserInfo singleton, which
 * CircleInfoCallback sets from the circle's code.
 */
package com.lanvotia.dearyou.activity.fragment;

import android.view.View;

import com.lanvotia.dearyou.model.UserInfo;
import com.lanvotia.dearyou.view.QrCodeHelper;

class ShowCodeClickListener implements android.view.View.OnClickListener {
	final FragmentTrack track;

	ShowCodeClickListener(FragmentTrack fragmentTrack) {
		track = fragmentTrack;
	}

	@Override
	public void onClick(View view)
	{
		QrCodeHelper.showQrCode(UserInfo.getInstance(track.getActivity()).getGroupNumber(), track.getActivity());
	}
}
