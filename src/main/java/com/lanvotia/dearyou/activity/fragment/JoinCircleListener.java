/*
 * Forwards a tap on an invitation's agree text to FragmentMessage.joinCircle, passing the row
 * position and the third content field as the circle code.
 */
package com.lanvotia.dearyou.activity.fragment;

import android.view.View;

class JoinCircleListener implements View.OnClickListener {
    final MessageAdapter adapter;
    final int position;
    final String circleCode;

    JoinCircleListener(MessageAdapter adapter, int position, String circleCode) {
        this.adapter = adapter;
        this.position = position;
        this.circleCode = circleCode;
    }

    @Override
    public void onClick(View v) {
        adapter.message.joinCircle(position, circleCode);
    }
}
