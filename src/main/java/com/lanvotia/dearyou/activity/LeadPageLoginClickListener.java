/*
 * Leaves the lead page for LoginActivity, finishing the lead page so back does not return to it.
 * overridePendingTransition is called right after startActivity and finish, the point at which
 * Android applies the fade.
 */
package com.lanvotia.dearyou.activity;

import android.content.Intent;
import android.view.View;

import com.lanvotia.dearyou.R;

class LeadPageLoginClickListener implements View.OnClickListener {
    final LeadPageActivity activity;

    LeadPageLoginClickListener(LeadPageActivity leadPageActivity) {
        activity = leadPageActivity;
    }
    
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
        activity.finish();
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
