/*
 * Handles a long press on a common-place text view. It reads that slot's stored record and passes
 * the slot number, place id, name and user id to the activity's four-argument deleteUsalPlace.
 * Empty or missing slots are skipped.
 */
package com.lanvotia.dearyou.activity;

import android.view.View;

import com.lanvotia.dearyou.R;
import com.lanvotia.dearyou.model.UserInfo;
import com.lanvotia.dearyou.prefs.UserConfigPrefs;

class UsalPlaceLongClickListener implements View.OnLongClickListener {
    final UsalPlaceActivity activity;

    UsalPlaceLongClickListener(UsalPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View view) {
        UserInfo userInfo = UserInfo.getInstance(this.activity.getApplicationContext());
        // Saved settings are loaded first, so the record reflects what was last stored.
        UserConfigPrefs.load(this.activity.getApplicationContext(), userInfo);
        // Fields: [0] is the place name, [4] the place id
        switch (view.getId()) {
            case R.id.id_txt_usal_place_1:
                if (userInfo.getUsalPlace1() != null && !userInfo.getUsalPlace1().isEmpty()) {
                    // For a record such as Home:116.3:39.9:addr:42:1:0:200, parts[0] is Home and
                    // parts[4] is 42.
                    String[] parts = userInfo.getUsalPlace1().split(":");
                    this.activity.deleteUsalPlace(1, parts[4], parts[0], userInfo.getUserId());
                    break;
                }
                break;
            case R.id.id_txt_usal_place_2:
                if (userInfo.getUsalPlace2() != null && !userInfo.getUsalPlace2().isEmpty()) {
                    String[] parts = userInfo.getUsalPlace2().split(":");
                    this.activity.deleteUsalPlace(2, parts[4], parts[0], userInfo.getUserId());
                    break;
                }
                break;
            case R.id.id_txt_usal_place_3:
                if (userInfo.getUsalPlace3() != null && !userInfo.getUsalPlace3().isEmpty()) {
                    String[] parts = userInfo.getUsalPlace3().split(":");
                    this.activity.deleteUsalPlace(3, parts[4], parts[0], userInfo.getUserId());
                }
                break;
        }

        // Returning true marks the long press as handled, even for empty slots and unknown views,
        // so Android does not follow it with a click.
        return true;
    }
}
