/*
 * Keeps the tab views in one horizontal LinearLayout inside the scroll view and scrolls that strip
 * so a chosen tab comes into view. The pager and current position are there for the listeners of
 * this package to read and set.
 */
package com.lanvotia.dearyou.astuetz;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A row of tabs for a ViewPager. No layout or code creates it; it holds only what
 * TabClickListener and InitialTabListener use.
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
        // Without tabs there is nothing to measure, so no scroll happens; otherwise position must
        // name an existing tab.
        if (tabsContainer.getChildCount() == 0) return;
        scrollTo(tabsContainer.getChildAt(position).getLeft() + offset, 0);
    }
}
