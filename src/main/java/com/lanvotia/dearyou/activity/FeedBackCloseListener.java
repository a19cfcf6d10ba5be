/*
 * Click listener that closes the FeedBackActivity it holds by calling finish, with no other work.
 */
package com.lanvotia.dearyou.activity;

import android.view.View;

/**
 * 设置-反馈-关闭事件监听器
 */
class FeedBackCloseListener implements View.OnClickListener {

    final FeedBackActivity activity;

    FeedBackCloseListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
