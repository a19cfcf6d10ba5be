/*
 * Handles taps on the settings screen by flipping the activity's 0/1 switch fields and copying
 * them into the UserInfo singleton as strings. The toggle cases fall through to a shared save and
 * page refresh at the end. The locate-permission and exit cases return early, so they neither save
 * here nor refresh.
 */
package com.lanvotia.dearyou.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.lanvotia.dearyou.R;
import com.lanvotia.dearyou.model.UserInfo;
import com.lanvotia.dearyou.view.CustomDialog;

/**
 * 
 * 类描述   设置选择按钮事件分发
 */
class SettingClickListener implements android.view.View.OnClickListener {
    final SettingActivity activity;

    SettingClickListener(SettingActivity settingactivity) {
        super();
        activity = settingactivity;
    }

    public void onClick(View view) {
        UserInfo userInfo = UserInfo.getInstance(activity
                .getApplicationContext());
        switch (view.getId()) {
        case R.id.id_txt_setting_password_switch:
			
				// Turning off from 1 needs a stored gesture password. When there is none,
				// GestureLockChangeActivity is started for a result and mIsPasswod stays 1, so "1"
				// is written back unchanged.
				if (activity.mIsPasswod == 1) {
					if (TextUtils.isEmpty(userInfo.getGesturePassword())) {
						Intent intent = new Intent(
								activity.getApplicationContext(),
								GestureLockChangeActivity.class);
						activity.startActivityForResult(intent, activity.LOCK_PASSWORD_INTENT);
					} else {
						activity.mIsPasswod = 0;						
					}
				} else if (activity.mIsPasswod == 0) {
					activity.mIsPasswod = 1;
				}
				userInfo.setPasswordSwitch(activity.mIsPasswod + "");			
			
			
            break;

        case R.id.id_txt_setting_sound_switch:
            // Only 0 and 1 flip; any other value is left as it is and still written back as a
            // string.
            if (activity.mIsSound == 1) {
                activity.mIsSound = 0;
            } else if (activity.mIsSound == 0) {
                activity.mIsSound = 1;
            }
            userInfo.setSoundSwitch(activity.mIsSound + "");
            break;

        case R.id.id_txt_setting_vibrade_switch:
            if (activity.mIsVibrade == 1) {
                activity.mIsVibrade = 0;
            } else if (activity.mIsVibrade == 0) {
                activity.mIsVibrade = 1;
            }
            userInfo.setVibradeSwitch(activity.mIsVibrade + "");
            break;

        // 更改允许在or关闭在
        case R.id.id_txt_setting_getposition_by_another:
        	activity.updateUserInfo(userInfo);
            return;
            
        case R.id.id_txt_setting_exit_switch:

            // A new builder is stored on the activity on each tap, replacing any earlier one, and
            // both buttons go to its dialogButtonClickListener.
            activity.builder = new CustomDialog.Builder(activity);
            activity.builder.setTitle("提示");
            activity.builder.setMessage("确定要退出当前账号吗？");
            activity.builder.setPositiveButton("确定",
                    activity.dialogButtonClickListener);
            activity.builder.setNegativeButton("取消",
                    activity.dialogButtonClickListener);
            activity.builder.setCancelable(false);
            activity.builder.create().show();
            return;
        }
        
        // Reached only by the three toggle cases and by ids with no case, which save values that
        // did not change.
        userInfo.save(activity.getApplicationContext());
        activity.freshPage();
    }
}
