/*
 * One-shot layout listener: after the first layout pass it sets the strip's current position to
 * the pager's item and scrolls that tab into view.
 */
package com.lanvotia.dearyou.astuetz;

import android.view.ViewTreeObserver;

class InitialTabListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final PagerSlidingTabStrip strip;

	InitialTabListener(PagerSlidingTabStrip tabStrip)
	{
		strip = tabStrip;
	}

	@Override
	public void onGlobalLayout()
	{
		strip.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		strip.currentPosition = strip.pager.getCurrentItem();
		strip.scrollToChild(strip.currentPosition, 0);
	}
}
