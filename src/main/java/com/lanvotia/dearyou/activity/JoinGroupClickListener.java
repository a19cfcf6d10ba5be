/*
 * Handles JoinGroupActivity's two ways to join. The search button passes the trimmed group number
 * straight to joinGroup. The scan area starts CaptureActivity for a result under
 * SCANCODE_REQUEST_CODE. Other ids do nothing.
 */
package com.lanvotia.dearyou.activity;

import android.content.Intent;
import android.view.View;

import com.lanvotia.dearyou.R;
import com.zxing.android.CaptureActivity;

class JoinGroupClickListener implements View.OnClickListener {
    final JoinGroupActivity activity;

    JoinGroupClickListener(JoinGroupActivity joinGroupActivity) {
        activity = joinGroupActivity;
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 搜索按钮，直接申请
        case R.id.id_btntxt_search_group:
            // Not checked here, so an empty field reaches joinGroup as "".
            String groupNumber = activity.mEditTxtGroupNumber.getText().toString().trim();
            activity.joinGroup(groupNumber);
            break;
        // 跳转至扫描二维码
        case R.id.id_layout_scanqrcode_join_group:
            Intent intent = new Intent(activity, CaptureActivity.class);
            activity.startActivityForResult(intent, JoinGroupActivity.SCANCODE_REQUEST_CODE);
            break;
        default:
            break;
        }
    }
}
