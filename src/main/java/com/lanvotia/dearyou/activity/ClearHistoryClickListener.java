/*
 * Handles the clear-history button of HistoryTrackActivity. When the current friend has stored
 * history rows, it builds a confirm dialog whose two buttons both go to the activity's
 * dialogButtonClickListener. With no rows it shows a "no data" toast instead.
 */
package com.lanvotia.dearyou.activity;

import android.view.View;
import android.widget.Toast;

import com.lanvotia.dearyou.model.HistoryTrackDb;
import com.lanvotia.dearyou.view.CustomDialog;

import org.litepal.crud.DataSupport;

class ClearHistoryClickListener implements View.OnClickListener {
    final HistoryTrackActivity activity;

    ClearHistoryClickListener(HistoryTrackActivity historyTrackActivity) {
        activity = historyTrackActivity;
    }
    
    @Override
    public void onClick(View v) {
        // Counts this friend's HistoryTrackDb rows, matching the clear-all that follows. With none,
        // only a toast is shown.
        if (DataSupport.where("friendId = ?", activity.friendId).find(HistoryTrackDb.class).size() > 0) {
            // Kept on activity.builder rather than in a local, so the activity holds the builder
            // of the dialog it last opened.
            activity.builder = new CustomDialog.Builder(activity.context);
            activity.builder.setMessage("确定要清空所有？");
            activity.builder.setPositiveButton("确定", activity.dialogButtonClickListener);
            activity.builder.setNegativeButton("取消", activity.dialogButtonClickListener);
            
            activity.builder.setCancelable(false);
            activity.builder.create().show();
        }else {
            Toast.makeText(activity.context, "暂无数据", Toast.LENGTH_SHORT).show();
        }
    }
}
