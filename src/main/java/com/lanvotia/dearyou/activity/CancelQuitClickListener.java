/*
 * Negative-button handler for the quit-circle confirmation built by QuitOrDissolveClickListener.
 * It dismisses the dialog and leaves membership unchanged.
 */
package com.lanvotia.dearyou.activity;

import android.content.DialogInterface;

class CancelQuitClickListener implements android.content.DialogInterface.OnClickListener {

    final QuitOrDissolveClickListener parent;
    CancelQuitClickListener(final QuitOrDissolveClickListener parent) {
        this.parent = parent;
    }
    @Override
	public void onClick(DialogInterface dialog, int which) {
	 dialog.dismiss();
	 }
}
