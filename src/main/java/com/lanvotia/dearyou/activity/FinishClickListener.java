/*
 * A click handler that finishes HistoryTrackActivity whatever view was clicked.
 */
package com.lanvotia.dearyou.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final HistoryTrackActivity activity;

    FinishClickListener(HistoryTrackActivity historyTrackActivity) {
        activity = historyTrackActivity;
    }
    
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
