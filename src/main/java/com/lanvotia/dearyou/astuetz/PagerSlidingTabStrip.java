package com.lanvotia.dearyou.astuetz;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A row of tabs for a ViewPager: a tab's click selects its page, and the first layout scrolls to
 * the current one.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    ViewPager pager;
    int currentPosition;
    private final LinearLayout tabsContainer;

    public PagerSlidingTabStrip(Context context) {
        super(context);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer);
    }

    /** Scrolls so that the tab at position, moved on by offset pixels, shows at the left. */
    void scrollToChild(int position, int offset) {
        if (tabsContainer.getChildCount() == 0) return;
        scrollTo(tabsContainer.getChildAt(position).getLeft() + offset, 0);
    }
}
