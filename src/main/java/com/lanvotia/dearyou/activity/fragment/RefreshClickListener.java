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
		// 8 is View.GONE and 0 is View.VISIBLE. The text is swapped for the progress view while
		// getInfo reloads.
		track.qin_text.setVisibility(8);
		track.qin_refresh.setVisibility(0);
		track.getInfo();
	}
}
