/*
 * Click listener for one tab that switches the strip's pager to the tab index fixed at
 * construction.
 */
package com.lanvotia.dearyou.astuetz;

import android.view.View;

class TabClickListener implements android.view.View.OnClickListener {
	final PagerSlidingTabStrip strip;
	final int position;

	TabClickListener(PagerSlidingTabStrip tabStrip, int position)
	{
		strip = tabStrip;
		this.position = position;
	}

	@Override
	public void onClick(View view)
	{
		strip.pager.setCurrentItem(position);
	}
}
