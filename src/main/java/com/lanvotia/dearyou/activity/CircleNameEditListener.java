/*
 * On click, opens the circle-name dialog unless the role stored in UserInfo is "0", in which case
 * it only shows a no-permission toast.
 */
package com.lanvotia.dearyou.activity;

import android.view.View;
import android.widget.Toast;

import com.lanvotia.dearyou.model.UserInfo;
import com.lanvotia.dearyou.view.CustomDialog;

/**
 * 亲情圈编辑事件监听器
 */
class CircleNameEditListener implements View.OnClickListener {

    final FamilyCircleSettingActivity activity;

    CircleNameEditListener(FamilyCircleSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String role = UserInfo.getInstance(activity.context).getRole();
        // This is the same owner gate as CirclePhotoEditListener: only role "0" is blocked.
        if ("0".equals(role)) {
            Toast.makeText(activity.context, "您不是圈主,没有修改权限", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // The builder is kept on the activity because CircleNameDialogListener reads the typed
            // name back from activity.builder; each click replaces it. Both buttons go to the same
            // dialogButtonClickListener, which must tell them apart by its which argument.
            activity.builder = new CustomDialog.Builder(activity);
            activity.builder.setTitle("提示");
            activity.builder.setPositiveButton("确定", activity.dialogButtonClickListener);
            activity.builder.setNegativeButton("取消", activity.dialogButtonClickListener);
            activity.builder.setCancelable(true);
            activity.builder.create().show();
        }

    }
}
