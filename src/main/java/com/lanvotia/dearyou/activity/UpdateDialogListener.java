/*
 * Handles the upgrade prompt on MainActivity. Confirm starts UpdateService with
 * activity.uploadAddr, which VersionCheckCallback sets just before calling showDialog, and then
 * dismisses; cancel only dismisses. Other button values do nothing.
 */
package com.lanvotia.dearyou.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.lanvotia.dearyou.service.UpdateService;

/**
 * 
 * 类描述   升级对话框监听器
 */
class UpdateDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    UpdateDialogListener(MainActivity mainactivity) {
	super();
	activity = mainactivity;
}

	@Override
	//确定键启动升级服务
	public void onClick(DialogInterface dialog,int which) {
		switch (which) {
		case DialogInterface.BUTTON_NEGATIVE:
			dialog.dismiss();
			break;
		case DialogInterface.BUTTON_POSITIVE:
			Intent intent = new Intent(activity,UpdateService.class);
			intent.putExtra("uploadAddr", activity.uploadAddr);
			activity.startService(intent);
			dialog.dismiss();
			break;
		default:
			break;
		}
	}

}
