/*
 * Closes the "joined successfully" dialog that AddMemberCallback shows in mode 1 when its confirm
 * button is tapped, holding a reference to that callback.
 */
package com.lanvotia.dearyou.activity;

import android.content.DialogInterface;

class AddMemberSuccessDialogListener implements DialogInterface.OnClickListener{

	final AddMemberCallback callback;
	
	AddMemberSuccessDialogListener(AddMemberCallback callback){
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
