/*
 * Closes the delete-place dialog when its negative button is pressed. Any other button is ignored
 * here.
 */
package com.lanvotia.dearyou.activity;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {
    final UsalPlaceActivity activity;

    CancelDeleteListener(UsalPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                dialog.dismiss();
            default:
        }
    }
}
