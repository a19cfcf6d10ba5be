/*
 * Negative-button handler for the dissolve-circle confirmation dialog built by
 * QuitOrDissolveClickListener. Pressing it only dismisses the dialog.
 */
package com.lanvotia.dearyou.activity;

import android.content.DialogInterface;

class CancelDissolveClickListener implements android.content.DialogInterface.OnClickListener {

    final QuitOrDissolveClickListener parent;
    CancelDissolveClickListener(final QuitOrDissolveClickListener parent) {
        this.parent = parent;
    }
    @Override
	public void onClick(DialogInterface dialog, int which) {
	 dialog.dismiss();
	 }
}
