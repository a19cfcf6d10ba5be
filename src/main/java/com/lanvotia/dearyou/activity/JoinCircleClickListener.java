/*
 * Opens JoinFamilyCircleActivity from the circle settings screen. The settings screen stays on the
 * back stack because it is not finished here.
 */
package com.lanvotia.dearyou.activity;

import android.content.Intent;
import android.view.View;

class JoinCircleClickListener implements View.OnClickListener{
    final FamilyCircleSettingActivity activity;
    
    JoinCircleClickListener( final FamilyCircleSettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.context, JoinFamilyCircleActivity.class);
        activity.startActivity(intent);
    }
    

}
