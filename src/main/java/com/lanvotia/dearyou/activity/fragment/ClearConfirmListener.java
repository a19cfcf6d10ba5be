/*
 * Handles the buttons of a clear-all confirm dialog for FragmentMessage. Positive deletes every
 * stored message addressed to userId, empties messageDb and refreshes the list before dismissing.
 * Negative only dismisses.
 */
package com.lanvotia.dearyou.activity.fragment;

import android.content.DialogInterface;

import com.lanvotia.dearyou.model.MessageDb;

import org.litepal.crud.DataSupport;

class ClearConfirmListener implements DialogInterface.OnClickListener {
    final FragmentMessage message;

    ClearConfirmListener(FragmentMessage message) {
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE: // "确定"按钮清空所有消息
                // Deletes the rows shown, those for this user. removeAll with the list itself then
                // empties messageDb.
                DataSupport.deleteAll(MessageDb.class, "toUser = ?", message.userId);
                message.messageDb.removeAll(message.messageDb);
                message.messageAdapter.notifyDataSetChanged();
                dialog.dismiss();

                break;
            case DialogInterface.BUTTON_NEGATIVE: // "取消"第二个按钮取消对话框
                dialog.dismiss();
                break;
            // Any other button value takes no action and does not dismiss the dialog.
            default:
                break;
        }


    }
}
