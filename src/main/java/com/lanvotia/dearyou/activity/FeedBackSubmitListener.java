/*
 * Validates the trimmed feedback text in FeedBackActivity and, when it passes, hands it with the
 * user id from UserInfo to adivcefeedback.
 */
package com.lanvotia.dearyou.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lanvotia.dearyou.model.UserInfo;

/**
 * 设置-反馈-提交事件监听
 */
class FeedBackSubmitListener implements View.OnClickListener {

    final FeedBackActivity activity;

    FeedBackSubmitListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String question = activity.question.getText().toString().trim();
        // The user id is read before validation, even when an invalid question means it goes
        // unused.
        String userID = UserInfo.getInstance(activity.getApplicationContext()).getUserId();
        if (TextUtils.isEmpty(question)) {
            Toast.makeText(activity.getApplicationContext(), "请输入反馈意见!", Toast.LENGTH_SHORT).show();
        } else if (question.length() > 255) {
            Toast.makeText(activity.getApplicationContext(), "输入的内容字数过长!", Toast.LENGTH_SHORT).show();
        } else {
            // 提交反馈
            activity.adivcefeedback(userID, question);
        }
    }
}
