/*
 * On confirming the join-success dialog, broadcasts a circle-info update and returns RESULT_OK
 * with join_status 1 in an intent naming UsalPlaceActivity. It then finishes JoinGroupActivity.
 * setResult comes before finish so the caller receives that data.
 */
package com.lanvotia.dearyou.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class JoinSuccessDialogListener implements DialogInterface.OnClickListener {
    final JoinGroupHandler owner;

    JoinSuccessDialogListener(JoinGroupHandler joinGroupHandler) {
        owner = joinGroupHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.sendBroadcast(new Intent("com.lanvotia.dearyou.CIRCLEINFOUPDATE"));// 发送广播，刷新家庭圈
        Intent intent = new Intent(owner.activity.getApplicationContext(), UsalPlaceActivity.class);
        intent.putExtra("join_status", 1);
        owner.activity.setResult(Activity.RESULT_OK, intent);
        owner.activity.finish();
        dialog.dismiss();
    }
}
