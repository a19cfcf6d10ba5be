/*
 * Click handler that finishes whichever BaseActivity it was built with.
 */
package com.lanvotia.dearyou.activity;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener {
    final BaseActivity activity;

    FinishOnClickListener(final BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
