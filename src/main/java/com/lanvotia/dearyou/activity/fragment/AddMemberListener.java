/*
 * Opens AddMemberActivity from the track fragment when tapped. TrackAdapter sets it only on the
 * placeholder cell whose head icon is "add".
 */
package com.lanvotia.dearyou.activity.fragment;

import android.content.Intent;
import android.view.View;

import com.lanvotia.dearyou.activity.AddMemberActivity;

class AddMemberListener implements View.OnClickListener {
    final TrackAdapter adapter;

    AddMemberListener(TrackAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.track.getActivity(),
                AddMemberActivity.class);
        adapter.track.startActivity(intent);
    }
}
