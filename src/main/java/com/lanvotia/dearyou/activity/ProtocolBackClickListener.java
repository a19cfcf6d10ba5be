/*
 * Back button of UserProtocolActivity. Finishing the activity returns to whichever screen opened
 * the protocol.
 */
package com.lanvotia.dearyou.activity;

import android.view.View;

/**
 * Closes the protocol screen when tapped.
 */
class ProtocolBackClickListener implements View.OnClickListener {
    final UserProtocolActivity activity;

    ProtocolBackClickListener(UserProtocolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
