/*
 * Closes the "request sent, waiting for confirmation" dialog that AddMemberCallback shows in mode
 * 0 when its confirm button is tapped.
 */
package com.lanvotia.dearyou.activity;

import android.content.DialogInterface;

//加入圈子结果返回对话框
class AddMemberWaitDialogListener implements DialogInterface.OnClickListener{

	final AddMemberCallback callback;
	
	AddMemberWaitDialogListener(AddMemberCallback callback){
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
