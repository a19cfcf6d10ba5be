/*
 * Turns on MainActivity's new-message badge for broadcasts with the NEWMESSAGEREDIS action;
 * broadcasts with other actions are ignored.
 */
package com.lanvotia.dearyou.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lanvotia.dearyou.activity.fragment.FragmentMessage;

/**
 * 
 * 类描述   触发新消息到来广播事件器  
 */
class NewMessageReceiver extends BroadcastReceiver {
    final MainActivity activity;

    NewMessageReceiver(MainActivity mainactivity) {
        super();
        this.activity = mainactivity;
    }

    public void onReceive(Context context, Intent intent) {
        if ("com.lanvotia.dearyou.NEWMESSAGEREDIS".equals(intent.getAction())) {
            activity.new_message_img.setVisibility(View.VISIBLE); // 开启新消息提醒
            // The badge is shown first and hidden again here, so it stays up only while another
            // fragment is current; tapping the message tab hides it as well.
            if (activity.mCurrentFragment instanceof FragmentMessage) {
                activity.new_message_img.setVisibility(View.GONE);
            }
        }
    }
}
