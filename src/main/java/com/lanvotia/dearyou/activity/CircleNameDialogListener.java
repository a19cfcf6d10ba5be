/*
 * Handles both buttons of the circle-name dialog on FamilyCircleSettingActivity. It checks the
 * typed name and copies it into the activity's circleName field and circle_name_txt label.
 * Rejected input returns without dismissing the dialog. An unchanged name is accepted without
 * calling the server, and a new name goes on to updateCircleInfo("0").
 */
package com.lanvotia.dearyou.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.lanvotia.dearyou.model.UserInfo;

/**
 * 亲情圈设置-亲情圈名称设置对话框
 */
class CircleNameDialogListener implements DialogInterface.OnClickListener {

    final FamilyCircleSettingActivity activity;

    CircleNameDialogListener(FamilyCircleSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // Read from the builder that CircleNameEditListener stored. The text is not
                // trimmed, so spaces count toward the length. circleName takes it only once accepted.
                String name = activity.builder.getEditText().getText().toString();
                if ("".equals(name)) {
                    Toast.makeText(activity.context, "名字不能为空", Toast.LENGTH_SHORT).show();
                    return;
                } else if (name.length() > 16) {
                    Toast.makeText(activity.context, "名称不能超过16个字", Toast.LENGTH_SHORT).show();
                    return;
                } else if (UserInfo.getInstance(activity.context).getCircleName().equals(name)) {
                    activity.circleName = name;
                    Toast.makeText(activity.context, "名字没有发生改变", Toast.LENGTH_SHORT).show();
                    activity.circle_name_txt.setText(activity.circleName);
                    dialog.dismiss();
                } else {
                    activity.circleName = name;
                    activity.circle_name_txt.setText(activity.circleName);
                    // Only the changed-name path reaches updateCircleInfo; the label is updated
                    // before the call, so it already shows the new name.
                    activity.updateCircleInfo("0");
                    dialog.dismiss();
                }


                break;
            case DialogInterface.BUTTON_NEGATIVE:
                dialog.dismiss();
                break;
            default:
                break;
        }

    }
}
