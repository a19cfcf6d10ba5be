/*
 * Answers the clear-history confirm dialog. The positive button deletes the friend's stored rows,
 * empties the in-memory list and redraws the adapter. The negative button only dismisses, and any
 * other button code leaves the dialog open.
 */
package com.lanvotia.dearyou.activity;

import android.content.DialogInterface;

import com.lanvotia.dearyou.model.HistoryTrackDb;

import org.litepal.crud.DataSupport;

class ClearHistoryDialogListener implements DialogInterface.OnClickListener {
    final HistoryTrackActivity activity;

    ClearHistoryDialogListener(HistoryTrackActivity historyTrackActivity) {
        activity = historyTrackActivity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
        case DialogInterface.BUTTON_POSITIVE:// 确定按钮
            // Deletes the current friend's HistoryTrackDb rows.
            DataSupport.deleteAll(HistoryTrackDb.class, "friendId = ?", activity.friendId);
            // removeAll of the list itself empties it, like clear(). The list object is kept, so
            // the adapter still shows the same list.
            activity.historyList.removeAll(activity.historyList);
            activity.adapter.notifyDataSetChanged();
            dialog.dismiss();
            break;
        case DialogInterface.BUTTON_NEGATIVE:// 取消按钮，关闭对话框
            dialog.dismiss();
            break;
        default:
            break;
        }
    }
}
