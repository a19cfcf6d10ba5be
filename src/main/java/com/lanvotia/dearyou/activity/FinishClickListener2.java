package com.lanvotia.dearyou.activity;

import android.view.View;

/**
 * Closes the protocol screen when tapped.
 */
class FinishClickListener2 implements View.OnClickListener {
    final UserProtocolActivity activity;

    FinishClickListener2(UserProtocolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
