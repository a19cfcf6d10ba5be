package com.lanvotia.dearyou.activity.fragment;

import android.view.View;
import android.widget.Toast;

import com.lanvotia.dearyou.view.CustomDialog;

class ClearAllListener implements View.OnClickListener {
    final FragmentMessage message;

    ClearAllListener(FragmentMessage message) {
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        // Counts messageDb, the current user's messages that the list shows and the dialog
        // clears. The dialog appears only if it has rows.
        if (message.messageDb.size() > 0) {
            message.builder = new CustomDialog.Builder(message.getActivity());
            message.builder.setMessage("确定要清空所有？");
            message.builder.setPositiveButton("确定", message.dialogButtonClickListener);
            message.builder.setNegativeButton("取消", message.dialogButtonClickListener);
            // The dialog closes only through its buttons, and ClearConfirmListener dismisses it
            // for both.
            message.builder.setCancelable(false);
            message.builder.create().show();
        } else {
            Toast.makeText(message.getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
        }
    }
}
