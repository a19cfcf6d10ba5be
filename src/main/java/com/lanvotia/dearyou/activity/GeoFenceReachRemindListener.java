/*
 * Toggles the reach-remind flag of GeoFenceTextActivity between 0 and 1 and swaps the matching
 * icon on mTxtViewReachRemind. Each toggle then writes the point, address, name and both flags
 * into the shared intent and sets RESULT_CHANGE_REMIND while the screen stays open. The
 * leave-remind listener writes the same extras the same way, so the last click wins.
 */
package com.lanvotia.dearyou.activity;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.lanvotia.dearyou.R;

/**
 * 设置日程-到达提醒
 */
class GeoFenceReachRemindListener implements View.OnClickListener {

    final GeoFenceTextActivity activity;

    GeoFenceReachRemindListener(GeoFenceTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A null usalLatLng, meaning no suggestion has been picked yet, turns the click into a
        // no-op with no icon change.
        if (activity.usalLatLng != null) {
            if (activity.isReachRemind == 0) {
                Drawable drawable = activity.getResources().getDrawable(R.drawable.add_to_ico_close);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                activity.mTxtViewReachRemind.setCompoundDrawables(null, null, drawable, null);
                // Moving from 0 to 1 shows the close icon. A flag holding any value other than 0
                // or 1 is left as it is, yet its value is still copied into the extras.
                activity.isReachRemind = 1;
            } else if (activity.isReachRemind == 1) {
                Drawable drawable = activity.getResources().getDrawable(R.drawable.add_to_ico_open);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                activity.mTxtViewReachRemind.setCompoundDrawables(null, null, drawable, null);
                activity.isReachRemind = 0;
            }
            activity.intent.putExtra("longitude", activity.usalLatLng.getLongitude());
            activity.intent.putExtra("latitude", activity.usalLatLng.getLatitude());
            // These two values come from the activity fields, not from the text boxes, so they may
            // lag behind what the user has typed since the last save.
            activity.intent.putExtra("usalAddress", activity.address);
            activity.intent.putExtra("usalplacename", activity.name);
            activity.intent.putExtra("isreachremind", activity.isReachRemind);
            activity.intent.putExtra("isleaveremind", activity.isLeaveRemind);
            activity.setResult(GeoFenceTextActivity.RESULT_CHANGE_REMIND, activity.intent);
        }
    }
}
