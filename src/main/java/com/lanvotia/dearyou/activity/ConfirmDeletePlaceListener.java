package com.lanvotia.dearyou.activity;

import android.content.DialogInterface;

/**
 * Dialog button handler that confirms deleting a usual place.
 */
class ConfirmDeletePlaceListener implements DialogInterface.OnClickListener {
    final UsalPlaceActivity activity;
    final String placeValue;
    final String placeExtra;
    final int placeSlot;

    ConfirmDeletePlaceListener(UsalPlaceActivity activity, String placeValue, String placeExtra,
                               int placeSlot) {
        this.activity = activity;
        this.placeValue = placeValue;
        this.placeExtra = placeExtra;
        this.placeSlot = placeSlot;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            // Other buttons do nothing here.
            case DialogInterface.BUTTON_POSITIVE:
                this.activity.deleteUsalPlace(this.placeValue, this.placeExtra, this.placeSlot);
                dialog.dismiss();
            default:
        }
    }
}
