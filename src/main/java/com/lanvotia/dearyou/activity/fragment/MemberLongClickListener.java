/*
 * On a long press of a member cell, stores that cell's position and user id on FragmentTrack, then
 * opens its dialog.
 */
package com.lanvotia.dearyou.activity.fragment;

import android.view.View;

import com.lanvotia.dearyou.model.CircleUserInfoDb;

class MemberLongClickListener implements View.OnLongClickListener {
    final TrackAdapter adapter;
    final int position;
    final CircleUserInfoDb user;

    MemberLongClickListener(TrackAdapter adapter, int position, CircleUserInfoDb user) {
        this.adapter = adapter;
        this.position = position;
        this.user = user;
    }

    @Override
    public boolean onLongClick(View v) {
        // 记录长按的成员，弹出操作对话框
        adapter.track.position = position;
        adapter.track.friendUserId = user.getUserId();

        adapter.track.showDialog();
        // Returning false leaves the event unconsumed, so normal click handling may still follow.
        return false;
    }
}
