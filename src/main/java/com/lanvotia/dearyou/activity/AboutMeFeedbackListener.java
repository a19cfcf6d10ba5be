/*
 * Click listener that starts FeedBackActivity from the AboutMeActivity it holds; it does no other
 * work and keeps no state besides that activity.
 */
package com.lanvotia.dearyou.activity;

import android.content.Intent;
import android.view.View;

/**
 * 关于事件监听器
 */
class AboutMeFeedbackListener implements View.OnClickListener {

    final AboutMeActivity activity;

    AboutMeFeedbackListener(AboutMeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, FeedBackActivity.class);
        activity.startActivity(intent);
    }
}
