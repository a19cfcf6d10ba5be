/*
 * A click handler on the about-me screen that opens PermissionActivity. AboutMeActivity stays open
 * underneath.
 */
package com.lanvotia.dearyou.activity;

import android.content.Intent;
import android.view.View;

class OpenPermissionClickListener implements View.OnClickListener {

    OpenPermissionClickListener(AboutMeActivity aboutMeActivity) {
        activity = aboutMeActivity;
    }
    
    final AboutMeActivity activity;
    
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, PermissionActivity.class);
        activity.startActivity(intent);
    }
}
