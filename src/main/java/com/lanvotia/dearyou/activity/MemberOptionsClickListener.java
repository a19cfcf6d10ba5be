/*
 * Handles a choice in the member options dialog, dismissing the dialog first. One branch launches
 * the camera to write a photo to dearyou.jpg in external storage, with request code 1. The other
 * tries to remove the long-pressed member. Only a role other than "0" may do that, and never for
 * the user's own id.
 */
package com.lanvotia.dearyou.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.lanvotia.dearyou.model.UserInfo;

import java.io.File;

class MemberOptionsClickListener implements View.OnClickListener {

    final FamilyCircleSettingActivity activity;
    final Dialog dialog;
    final String action;
    
    MemberOptionsClickListener(final FamilyCircleSettingActivity activity, final Dialog dialog, final String action) {
        this.activity = activity;
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (action == "1") {
            Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            getImageByCamera.putExtra(
                    MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                            "dearyou.jpg")));
            activity.startActivityForResult(
                    getImageByCamera, 1);
        } else {
            if ("0".equals(UserInfo.getInstance(activity.context).getRole())) {
                Toast.makeText(activity.context, "您不是圈主,没有修改权限", Toast.LENGTH_SHORT)
                        .show();
            } else {
                // friendUserId was set by MemberLongClickListener on the long press that opened
                // this dialog.
                if (activity.friendUserId.equals(UserInfo.getInstance(activity.context).getUserId())) {
                    Toast.makeText(activity.context, "不能踢出自己", Toast.LENGTH_SHORT).show();
                } else {
                    // Passes "1" here, while ConfirmQuitClickListener passes "0" when the user
                    // quits.
                    activity.deleteMember("1");
                }

            }
        }
    }

}
