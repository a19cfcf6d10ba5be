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
        // -2 and -1 are DialogInterface.BUTTON_NEGATIVE and BUTTON_POSITIVE. Only positive logs
        // out before dismissing.
        case -2:
            dialog.dismiss();
            break;

        case -1:
            activity.logout();

            dialog.dismiss();
            break;
        }
    }
}
