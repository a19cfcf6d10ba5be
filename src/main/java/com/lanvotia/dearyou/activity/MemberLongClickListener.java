/*
 * Long-press handler on a member cell. It records the cell position and the member's user id on
 * the settings screen, then opens the options dialog with "0".
 */
package com.lanvotia.dearyou.activity;

import android.view.View;

import com.lanvotia.dearyou.model.CircleUserInfoDb;

class MemberLongClickListener implements View.OnLongClickListener {

    final CircleMemberAdapter adapter;
    final CircleUserInfoDb member;
    final int position;
    
    MemberLongClickListener(final CircleMemberAdapter adapter, final int position, final CircleUserInfoDb member) {
        this.adapter = adapter;
        this.position = position;
        this.member = member;
    }

    @Override
    public boolean onLongClick(View v) {
        adapter.activity.position = position;
        adapter.activity.friendUserId = member.getUserId();
        adapter.activity.showDialog("0");
        // Returning false leaves the long press unconsumed.
        return false;
    }

}
