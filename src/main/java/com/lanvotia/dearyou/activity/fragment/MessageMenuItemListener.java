/*
 * Performs the swipe-menu delete. For item index 0 it reads the row id at position and deletes it
 * from the database. It then removes that index from messageDb and refreshes the list. Any other
 * index does nothing.
 */
package com.lanvotia.dearyou.activity.fragment;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.lanvotia.dearyou.model.MessageDb;

import org.litepal.crud.DataSupport;

class MessageMenuItemListener implements SwipeMenuListView.OnMenuItemClickListener {
    final FragmentMessage message;

    MessageMenuItemListener(FragmentMessage message) {
        this.message = message;
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        switch (index) {
            case 0:
                // delete
                DataSupport.delete(MessageDb.class, message.messageDb.get(position).getId());
                message.messageDb.remove(position);
                message.messageAdapter.notifyDataSetChanged();

                break;
        }

        return false;
    }
}
