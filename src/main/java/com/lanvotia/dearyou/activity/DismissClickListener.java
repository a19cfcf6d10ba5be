/*
 * A dialog button handler that dismisses the clicked dialog for any button. The stored activity is
 * not used.
 */
package com.lanvotia.dearyou.activity;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final HistoryTrackActivity activity;

    DismissClickListener(HistoryTrackActivity historyTrackActivity) {
        activity = historyTrackActivity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
