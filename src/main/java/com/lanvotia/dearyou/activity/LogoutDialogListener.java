/*
 * Button handler for the log-out confirmation in SettingActivity. Confirm calls the activity's
 * logout and then dismisses, and cancel only dismisses. Any other button value matches no case, so
 * the dialog is left as it is.
 */
package com.lanvotia.dearyou.activity;

import android.content.DialogInterface;

/**
 * 
 * 类描述   退出应用的对话框选择器
 */
class LogoutDialogListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    LogoutDialogListener(SettingActivity settingactivity) {
        super();
        activity = settingactivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
        // Only positive logs out before dismissing.
        case DialogInterface.BUTTON_NEGATIVE:
            dialog.dismiss();
            break;

        case DialogInterface.BUTTON_POSITIVE:
            activity.logout();

            dialog.dismiss();
            break;
        }
    }
}
