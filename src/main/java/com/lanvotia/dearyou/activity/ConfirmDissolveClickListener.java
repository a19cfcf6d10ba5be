/*
 * Positive-button handler for the dissolve confirmation. It asks the settings screen to dismiss
 * the circle, then closes the dialog.
 */
package com.lanvotia.dearyou.activity;

import android.content.DialogInterface;

class ConfirmDissolveClickListener implements android.content.DialogInterface.OnClickListener {
    
    final QuitOrDissolveClickListener parent;
    ConfirmDissolveClickListener(final QuitOrDissolveClickListener parent) {
        this.parent = parent;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.activity.dismissCircle();
        dialog.dismiss();
    }
    
    

}
