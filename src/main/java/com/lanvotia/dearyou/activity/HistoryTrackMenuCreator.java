package com.lanvotia.dearyou.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;

/**
 * Builds a single swipe item labelled "删除". HistoryTrackMenuItemListener treats index 0 as delete,
 * so this item must stay first.
 */
class HistoryTrackMenuCreator implements SwipeMenuCreator {

    HistoryTrackMenuCreator(HistoryTrackActivity historyTrackActivity) {
        activity = historyTrackActivity;
    }
    
    final HistoryTrackActivity activity;
    
    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(activity);
        deleteItem.a(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
        deleteItem.c(activity.dp2px(90));
        deleteItem.a("删除");
        deleteItem.a(18);
        deleteItem.b(Color.WHITE);
        menu.a(deleteItem);
    }
}
