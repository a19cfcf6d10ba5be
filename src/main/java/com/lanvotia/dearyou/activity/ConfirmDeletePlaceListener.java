/*
 * Confirms deleting a common place. On the dialog's positive button it asks the activity to delete
 * the place by user id, place id and slot number, then closes the dialog. All three values are
 * fixed when the listener is built for one dialog.
 */
package com.lanvotia.dearyou.activity;

import android.content.DialogInterface;

class ConfirmDeletePlaceListener implements DialogInterface.OnClickListener {
    final UsalPlaceActivity activity;
    final String userId;
    final String placeId;
    final int placeSlot;

    ConfirmDeletePlaceListener(UsalPlaceActivity activity, String userId, String placeId,
                               int placeSlot) {
        this.activity = activity;
        this.userId = userId;
        this.placeId = placeId;
        this.placeSlot = placeSlot;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            // Other buttons do nothing here.
            case DialogInterface.BUTTON_POSITIVE:
                this.activity.deleteUsalPlace(this.userId, this.placeId, this.placeSlot);
                dialog.dismiss();
            default:
        }
    }
}
