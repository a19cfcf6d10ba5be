/*
 * Asks for confirmation before leaving or dissolving the circle. Role "0" gets a quit dialog whose
 * confirm button calls deleteMember("0"). Any other role gets a dissolve dialog whose confirm
 * button calls dismissCircle. Both dialogs are non-cancelable, offer a cancel button that only
 * dismisses, and are stored in the activity's builder field.
 */
package com.lanvotia.dearyou.activity;

import android.view.View;

import com.lanvotia.dearyou.model.UserInfo;
import com.lanvotia.dearyou.view.CustomDialog;

class QuitOrDissolveClickListener implements View.OnClickListener{
    final FamilyCircleSettingActivity activity;
    
    QuitOrDissolveClickListener( final FamilyCircleSettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // A null role is not "0", so it falls to the dissolve branch.
        if ("0".equals(UserInfo.getInstance(activity.context).getRole())) {
            activity.builder
            = new CustomDialog.Builder(activity);
            activity.builder.setTitle("提示");
            activity.builder.setPositiveButton("确定", new ConfirmQuitClickListener(this));
            activity.builder.setNegativeButton("取消", new CancelQuitClickListener(this));
            activity.builder.setCancelable(false);
            activity.builder.setMessage("确定退出圈子吗?");
            activity.builder.create().show();
        } else {
            activity.builder
            = new CustomDialog.Builder(activity);
            activity.builder.setTitle("提示");
            activity.builder.setPositiveButton("确定", new ConfirmDissolveClickListener(this));
            activity.builder.setNegativeButton("取消", new CancelDissolveClickListener(this));
            activity.builder.setCancelable(false);
            activity.builder.setMessage("确定解散圈子吗?");
            activity.builder.create().show();
        }
    }
    

}
