/*
 * Dispatches taps on the three bottom tabs of MainActivity. The message tab hides the new-message
 * badge before switching, and the me tab switches directly. The track tab goes through
 * checkInGroup instead of calling switchTab here.
 */
package com.lanvotia.dearyou.activity;

import android.view.View;

import com.lanvotia.dearyou.R;

/**
 * 
 * 类描述   主页底栏选择事件
 */
class MainTabClickListener implements android.view.View.OnClickListener {
    final MainActivity activity;

    MainTabClickListener(MainActivity mainactivity) {
        super();
        this.activity = mainactivity;
    }

    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.radio_track:  
            activity.checkInGroup();
            break;
        case R.id.radio_message:
            activity.new_message_img.setVisibility(View.GONE);
            activity.switchTab(MainTab.TabMessage);
            break;

        case R.id.radio_me:
            activity.switchTab(MainTab.TabMe);
            break;

        }
    }
}
