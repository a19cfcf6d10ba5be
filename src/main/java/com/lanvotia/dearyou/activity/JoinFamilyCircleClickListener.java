/*
 * Routes two clicks on JoinFamilyCircleActivity by view id. The join link opens JoinGroupActivity
 * for a result with request code 0. The create button asks the activity to show its create-circle
 * dialog. Other ids are ignored.
 */
package com.lanvotia.dearyou.activity;

import android.content.Intent;
import android.view.View;

import com.lanvotia.dearyou.R;

// 重写 View处理事点击件
class JoinFamilyCircleClickListener implements View.OnClickListener {
    final JoinFamilyCircleActivity activity;

    JoinFamilyCircleClickListener(JoinFamilyCircleActivity joinFamilyCircleActivity) {
        activity = joinFamilyCircleActivity;
    }
    
    @Override
    public void onClick(View v) {
        
        switch (v.getId()) {
        // 去登录的加入家庭圈
        case R.id.id_txt_add_to_group_after_login:
            Intent joinGroupIntent = new Intent(activity, JoinGroupActivity.class);
            activity.startActivityForResult(joinGroupIntent, 0);
            break;
        case R.id.id_btn_create_group:
            activity.showCreateGroupDialog();
            
            break;
        default:
            break;
        }
    }
}
