/*
 * Reloads the message list on the MESSAGEACTION broadcast. It empties messageDb, refills it with
 * the stored messages for userId in descending ts order (newest first) and refreshes the adapter.
 * Clearing first keeps rows deleted from storage from staying on screen.
 */
package com.lanvotia.dearyou.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanvotia.dearyou.model.MessageDb;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 消息更新通知
 */
class MessageUpdateReceiver extends BroadcastReceiver {
    final FragmentMessage message;

    MessageUpdateReceiver(FragmentMessage message) {
        this.message = message;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.lanvotia.dearyou.MESSAGEACTION".equals(intent.getAction())) {
            message.messageDb.clear(); // 先清除
            List<MessageDb> list = DataSupport.where("toUser = ?", message.userId).order("ts desc")
                    .find(MessageDb.class);
            for (int i = 0; i < list.size(); i++) {
                message.messageDb.add(list.get(i));
            }

            message.messageAdapter.notifyDataSetChanged();
        }
    }
}
