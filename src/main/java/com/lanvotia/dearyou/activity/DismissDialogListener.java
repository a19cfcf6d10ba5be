/*
 * Positive-button handler for the add-member confirmation dialog. It only dismisses the dialog.
 */
package com.lanvotia.dearyou.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener{
	   final AddMemberRequestCallback callback;

	DismissDialogListener(final AddMemberRequestCallback callback){
		this.callback = callback;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
