package com.lanvotia.dearyou.activity;

import android.content.Intent;
import android.view.View;

import com.lanvotia.dearyou.model.CircleUserInfoDb;

/**
 * Opens the history track screen for one member. The member's user id and phone are passed as the
 * "friendId" and "friendPhone" extras.
 */
class HistoryTrackClickListener implements View.OnClickListener {
    final CircleMemberAdapter adapter;
    final CircleUserInfoDb member;

    HistoryTrackClickListener(final CircleMemberAdapter adapter, final CircleUserInfoDb member) {
        this.adapter = adapter;
        this.member = member;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity.context, HistoryTrackActivity.class);
        intent.putExtra("friendId", member.getUserId());
        intent.putExtra("friendPhone", member.getPhoneNum());
        adapter.activity.startActivity(intent);
    }
}
