/*
 * Handles the two buttons of AboutMeActivity's update prompt. The negative button only closes the
 * prompt. The positive button hands the activity's download address to UpdateService and then
 * closes the prompt.
 */
package com.lanvotia.dearyou.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.lanvotia.dearyou.service.UpdateService;

/**
 * Buttons of the update prompt.
 */
class AboutMeUpdateDialogListener implements DialogInterface.OnClickListener {
    /**
     * The address is read from uploadAddr only when the button is tapped, so it is whatever the
     * field holds at that moment.
     */
    final AboutMeActivity activity;

    AboutMeUpdateDialogListener(AboutMeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                dialog.dismiss();
                break;
            // The positive button starts UpdateService with the download address stored by the
            // version check.
            case DialogInterface.BUTTON_POSITIVE:
                Intent intent = new Intent(this.activity, UpdateService.class);
                intent.putExtra("uploadAddr", this.activity.uploadAddr);
                this.activity.startService(intent);
                dialog.dismiss();
            default:
        }

    }
}
