/*
 * Routes clicks on CheckInActivity's views. Only the id_btn_imhere button triggers a check-in;
 * other view ids are ignored.
 */
package com.lanvotia.dearyou.activity;

import android.view.View;

import com.lanvotia.dearyou.R;

class CheckInClickListener implements View.OnClickListener {
    
    final CheckInActivity activity;

    CheckInClickListener(final CheckInActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_btn_imhere:
                activity.checkIn();
                break;
            default:
                break;
        }
    }

}
