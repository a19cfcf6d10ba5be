/*
 * Dismisses a dialog shown by FamilyCircleSettingActivity when the bound view is clicked. Nothing
 * else on the activity changes.
 */
package com.lanvotia.dearyou.activity;

import android.app.Dialog;
import android.view.View;

class CloseDialogClickListener implements View.OnClickListener {
    
    final FamilyCircleSettingActivity activity;
    final Dialog dialog;
    
    CloseDialogClickListener(final FamilyCircleSettingActivity activity, final Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
    
}
