/*
 * Builds the swipe menu of each message row: a single red "删除" item, 90 dp wide, with a white
 * title of size 18. As the only item it has index 0, which MessageMenuItemListener treats as
 * delete.
 */
package com.lanvotia.dearyou.activity.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;

/**
 * ListView Menu
 */
class MessageMenuCreator implements SwipeMenuCreator {
    final FragmentMessage message;

    MessageMenuCreator(FragmentMessage message) {
        this.message = message;
    }

    @Override
    public void create(SwipeMenu menu) {

        SwipeMenuItem deleteItem = new SwipeMenuItem(message.getActivity());

        deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                0x3F, 0x25)));

        deleteItem
                .setWidth(message.dp2px(90));

        deleteItem.setTitle("删除");

        // set item title fontsize
        deleteItem.setTitleSize(18);

        // set item title font color
        deleteItem.setTitleColor(Color.WHITE);

        menu.addMenuItem(deleteItem);
    }
}
