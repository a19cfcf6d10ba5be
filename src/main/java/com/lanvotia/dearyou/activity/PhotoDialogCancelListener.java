/*
 * Cancel button of AboutMeActivity's photo dialog. A tap dismisses the dialog it was given and
 * starts neither camera nor gallery.
 */
package com.lanvotia.dearyou.activity;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the given dialog on tap. The activity is not used.
 */
class PhotoDialogCancelListener implements View.OnClickListener {
    final AboutMeActivity activity;
    final Dialog dialog;

    PhotoDialogCancelListener(AboutMeActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
