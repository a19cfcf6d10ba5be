package com.lanvotia.dearyou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GridForScrollView extends GridView {

    public GridForScrollView(Context context) {
        super(context);
    }

    public GridForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Integer.MAX_VALUE >> 2 is a size that fits the 30 size bits of a MeasureSpec. With
     * AT_MOST the grid measures every row instead of scrolling internally, which leaves scrolling
     * to the enclosing ScrollView.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Let the grid take its full height so it can sit inside a ScrollView
        int expandSpec = MeasureSpec.makeMeasureSpec(
                MeasureSpec.getSize(Integer.MAX_VALUE >> 2),
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
