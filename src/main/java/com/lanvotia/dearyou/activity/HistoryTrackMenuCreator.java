/*
 * Builds the swipe menu for each history row: one red "delete" item, 90dp wide, with a white title
 * of size 18. Being the only item, it has index 0, the index HistoryTrackMenuItemListener acts on.
 */
package com.lanvotia.dearyou.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;

class HistoryTrackMenuCreator implements SwipeMenuCreator {

    HistoryTrackMenuCreator(HistoryTrackActivity historyTrackActivity) {
        activity = historyTrackActivity;
    }
    
    final HistoryTrackActivity activity;
    
    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(activity);
        deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
        deleteItem.setWidth(activity.dp2px(90));
        deleteItem.setTitle("删除");
        deleteItem.setTitleSize(18);
        deleteItem.setTitleColor(Color.WHITE);
        menu.addMenuItem(deleteItem);
    }
}
