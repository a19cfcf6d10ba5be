/*
 * On any message, shows a non-cancelable "join circle / joined" dialog. Its only button goes to
 * JoinSuccessDialogListener, which reaches the activity through this handler. The message content
 * is ignored.
 */
package com.lanvotia.dearyou.activity;

import android.os.Handler;
import android.os.Message;

import com.lanvotia.dearyou.model.UserInfo;
import com.lanvotia.dearyou.view.CustomDialog;

class JoinGroupHandler extends Handler {
    final JoinGroupActivity activity;

    JoinGroupHandler(JoinGroupActivity joinGroupActivity) {
        activity = joinGroupActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        UserInfo userInfo = UserInfo.getInstance(activity.getApplicationContext());
        CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        builder.setTitle("加入圈子");
        builder.setMessage("加入成功");
        builder.setPositiveButton("确定", new JoinSuccessDialogListener(this));
        builder.setCancelable(false);
        builder.create().show();
    }
}
