/*
 * Handles the buttons of the nickname dialog, reading the text from the activity's shared builder.
 * Cancel only dismisses. Confirm trims the entry, stores it in the activity's nickName field,
 * passes the UserInfo singleton to updateUserInfo and only then dismisses. With no builder,
 * confirm does nothing and the dialog stays open.
 */
package com.lanvotia.dearyou.activity;

import android.content.DialogInterface;

import com.lanvotia.dearyou.model.UserInfo;
import com.lanvotia.dearyou.util.AppHelper;

/**
 * 
 * 类描述   修改昵称的对话框选择器
 */
class AboutMeDialogListener implements DialogInterface.OnClickListener {
    final AboutMeActivity activity;

    AboutMeDialogListener(AboutMeActivity aboutmeactivity) {
        super();
        activity = aboutmeactivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
  		case DialogInterface.BUTTON_NEGATIVE:
  			dialog.dismiss();
  			break;
  		case DialogInterface.BUTTON_POSITIVE:
  			
  			 if (activity.builder != null) {

	                    activity.nickName = activity.builder.getEditText().getText().toString().trim(); //获取对话框文本框的输入内容
	                    
	                    if(activity.nickName.isEmpty()){
	                    	AppHelper.getInstance().showToast("不能为空格", activity.getApplicationContext());
	                    	// Returning before dismiss keeps the dialog open, so a blank entry
	                    	// such as "  " can be corrected.
	                    	return;
	                    } 
	                   
	                UserInfo userInfo = UserInfo.getInstance(activity.getApplicationContext());
	                activity.updateUserInfo(userInfo);
	                dialog.dismiss();

            } 
  			break;
  		default:
  			break;
  		}
    }
}
