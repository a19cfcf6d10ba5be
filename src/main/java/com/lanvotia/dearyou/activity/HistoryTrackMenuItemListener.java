/*
 * Deletes a swiped history entry. It removes the database row by its id, then the list item at the
 * same position, then refreshes the adapter. Only menu index 0 is handled. Returning false lets
 * the swipe menu close after the click.
 */
package com.lanvotia.dearyou.activity;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.lanvotia.dearyou.model.HistoryTrackDb;

import org.litepal.crud.DataSupport;

class HistoryTrackMenuItemListener implements SwipeMenuListView.OnMenuItemClickListener {
    final HistoryTrackActivity activity;

    HistoryTrackMenuItemListener(HistoryTrackActivity historyTrackActivity) {
        activity = historyTrackActivity;
    }
    
    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        switch (index) {
        case 0:
            DataSupport.delete(HistoryTrackDb.class, activity.historyList.get(position).getId());
            // Must follow the id lookup at the same position. Removing first would shift the list,
            // and the next row's id would be deleted.
            activity.historyList.remove(position);
            activity.adapter.notifyDataSetChanged();
            break;
        }
        return false;
    }
}
