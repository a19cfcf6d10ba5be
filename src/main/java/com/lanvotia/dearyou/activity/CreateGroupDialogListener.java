/*
 * Checks the circle name typed into the create-circle dialog and, if it passes, hands it to
 * activity.createGroup. The name is trimmed first. An empty name or one longer than 8 characters
 * gives a toast and leaves the dialog open for another try.
 */
package com.lanvotia.dearyou.activity;

import android.content.DialogInterface;

import com.lanvotia.dearyou.R;
import com.lanvotia.dearyou.util.AppHelper;

class CreateGroupDialogListener implements DialogInterface.OnClickListener {
    final JoinFamilyCircleActivity activity;

    CreateGroupDialogListener(JoinFamilyCircleActivity joinFamilyCircleActivity) {
        activity = joinFamilyCircleActivity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
        case DialogInterface.BUTTON_POSITIVE:// 确定按钮
            // With no builder stored on the activity, the positive button does nothing, not even
            // dismiss.
            if (activity.builder != null) {
                String circleName = activity.builder.getEditText().getText().toString().trim();
                if (circleName.isEmpty()) {
                    AppHelper.getInstance().showToast(activity.getString(R.string.tip_name_is_empty), activity.getApplicationContext());
                }else if (circleName.length() > 8) {
                    AppHelper.getInstance().showToast(activity.getString(R.string.tip_name_too_long), activity.getApplicationContext());
                }else { // 创建家庭圈
                    activity.createGroup(circleName);
                    dialog.dismiss();
                }
                
            }
            break;
        case DialogInterface.BUTTON_NEGATIVE:// 取消按钮，关闭对话框
            dialog.dismiss();
            break;
        default:
            break;
        }
    }
}
