/*
 * Guards editing of the circle photo. It reads the role from the shared UserInfo, then either
 * refuses with a no-permission toast or opens FamilyCircleSettingActivity's photo dialog.
 */
package com.lanvotia.dearyou.activity;

import android.view.View;
import android.widget.Toast;

import com.lanvotia.dearyou.model.UserInfo;

/**
 * 领导者事件监听器
 */
class CirclePhotoEditListener implements View.OnClickListener {

    final FamilyCircleSettingActivity activity;

    CirclePhotoEditListener(FamilyCircleSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // getInstance loads the saved settings on first use, so this is the last role that was
        // saved.
        String role = UserInfo.getInstance(activity.context).getRole();
        // Only the exact role "0" is refused; any other value, null included, opens the photo
        // chooser, whose cropped picture is then sent by updateCircleInfo("1").
        if ("0".equals(role)) {
            Toast.makeText(activity.context, "您不是圈主,没有修改权限", Toast.LENGTH_SHORT).show();
            return;
        } else {
            activity.showDialog("1");
        }
    }
}
