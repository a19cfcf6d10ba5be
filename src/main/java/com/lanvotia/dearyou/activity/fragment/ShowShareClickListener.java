/*
 * Click listener that calls the fragment's showShare with the arguments true, null and false.
 */
package com.lanvotia.dearyou.activity.fragment;

import android.view.View;

class ShowShareClickListener implements android.view.View.OnClickListener {
    final FragmentTrack track;

    ShowShareClickListener(FragmentTrack fragmentTrack) {
        track = fragmentTrack;
    }

	@Override
	public void onClick(View view)
	{
		track.showShare(true, null, false);
	}
}
