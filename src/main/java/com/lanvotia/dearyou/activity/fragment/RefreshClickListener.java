package com.lanvotia.dearyou.activity.fragment;

import android.view.View;

class RefreshClickListener implements android.view.View.OnClickListener {

	final FragmentTrack track;

	RefreshClickListener(FragmentTrack fragmentTrack) {
		track = fragmentTrack;
	}

	@Override
	public void onClick(View view)
	{
		// The text is swapped for the progress view while getInfo reloads.
		track.qin_text.setVisibility(View.GONE);
		track.qin_refresh.setVisibility(View.VISIBLE);
		track.getInfo();
	}
}
