/*
 * Opens HistoryTrackActivity for a tapped circle member. It passes that member's user id as
 * "friendId" and phone number as "friendPhone". TrackAdapter binds one to each member cell, while
 * the add cell gets AddMemberListener instead.
 */
package com.lanvotia.dearyou.activity.fragment;

import android.content.Intent;
import android.view.View;

import com.lanvotia.dearyou.activity.HistoryTrackActivity;
import com.lanvotia.dearyou.model.CircleUserInfoDb;
import com.lanvotia.dearyou.util.Logger;

class HistoryTrackListener implements View.OnClickListener {
    final TrackAdapter adapter;
    final CircleUserInfoDb user;

    HistoryTrackListener(TrackAdapter adapter, CircleUserInfoDb user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.track.getActivity(),
                HistoryTrackActivity.class);
        Logger.logDebug("APP", user.getUserId());
        intent.putExtra("friendId", user.getUserId());
        intent.putExtra("friendPhone", user.getPhoneNum());
        adapter.track.startActivity(intent);
    }
}
