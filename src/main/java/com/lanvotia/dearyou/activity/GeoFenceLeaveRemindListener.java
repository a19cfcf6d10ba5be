/*
 * Toggles the leave-remind flag of GeoFenceTextActivity between 0 and 1 and swaps the matching
 * icon on mTxtViewLeaveRemind. After each toggle it writes the point, address, name and both
 * remind flags into the activity's intent and sets RESULT_CHANGE_REMIND without finishing. The
 * caller receives these extras if the screen closes without a later setResult.
 */
package com.lanvotia.dearyou.activity;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.lanvotia.dearyou.R;

/**
 * 设置日程-离开提醒
 */
class GeoFenceLeaveRemindListener implements View.OnClickListener {

    final GeoFenceTextActivity activity;

    GeoFenceLeaveRemindListener(GeoFenceTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Until an address with a point has been picked, usalLatLng is null and the click does
        // nothing.
        if (activity.usalLatLng != null) {
            if (activity.isLeaveRemind == 0) {
                Drawable drawable = activity.getResources().getDrawable(R.drawable.add_to_ico_close);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                activity.mTxtViewLeaveRemind.setCompoundDrawables(null, null, drawable, null);
                // Flag 1 goes with the close icon and 0 with the open icon. Any other value skips
                // both branches, but the extras are still written.
                activity.isLeaveRemind = 1;
            } else if (activity.isLeaveRemind == 1) {
                Drawable drawable = activity.getResources().getDrawable(R.drawable.add_to_ico_open);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                activity.mTxtViewLeaveRemind.setCompoundDrawables(null, null, drawable, null);
                activity.isLeaveRemind = 0;
            }
            activity.intent.putExtra("longitude", activity.usalLatLng.getLongitude());
            activity.intent.putExtra("latitude", activity.usalLatLng.getLatitude());
            // address and name hold whatever was last assigned to them, for example by
            // GeoFenceSaveListener; this listener does not read the text fields again.
            activity.intent.putExtra("usalAddress", activity.address);
            activity.intent.putExtra("usalplacename", activity.name);
            activity.intent.putExtra("isreachremind", activity.isReachRemind);
            activity.intent.putExtra("isleaveremind", activity.isLeaveRemind);
            activity.setResult(GeoFenceTextActivity.RESULT_CHANGE_REMIND, activity.intent);
        }
    }
}
