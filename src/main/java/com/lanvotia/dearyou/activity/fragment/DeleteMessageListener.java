/*
 * Deletes one message when its cancel text is tapped. It reads the row id at position before
 * removing that index from messageDb, deletes the row from the database and refreshes the list.
 */
package com.lanvotia.dearyou.activity.fragment;

import android.view.View;

import com.lanvotia.dearyou.model.MessageDb;

import org.litepal.crud.DataSupport;

class DeleteMessageListener implements View.OnClickListener {
    final MessageAdapter adapter;
    final int position;

    DeleteMessageListener(MessageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        DataSupport.delete(MessageDb.class, adapter.message.messageDb.get(position).getId());
        adapter.message.messageDb.remove(position);
        adapter.message.messageAdapter.notifyDataSetChanged();
    }
}
