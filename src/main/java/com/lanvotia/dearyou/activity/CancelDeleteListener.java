package com.lanvotia.dearyou.activity;

import android.content.DialogInterface;

/**
 * Dialog button handler that only closes the delete prompt.
 */
class CancelDeleteListener implements DialogInterface.OnClickListener {
    final UsalPlaceActivity activity;

    CancelDeleteListener(UsalPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            // -2 is DialogInterface.BUTTON_NEGATIVE.
            case -2:
                dialog.dismiss();
            default:
        }
    }
}
