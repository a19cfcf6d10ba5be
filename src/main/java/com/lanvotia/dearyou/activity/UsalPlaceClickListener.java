/*
 * Maps a tap on any of the three common-place text views to the matching place type constant and
 * passes it to setGeofenceActivity. Taps on other views do nothing.
 */
package com.lanvotia.dearyou.activity;

import android.view.View;

import com.lanvotia.dearyou.R;

class UsalPlaceClickListener implements View.OnClickListener {
    final UsalPlaceActivity activity;

    UsalPlaceClickListener(UsalPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_txt_usal_place_1:
                this.activity.setGeofenceActivity(UsalPlaceActivity.USAL_PLACE_TYPE_1);
                break;
            case R.id.id_txt_usal_place_2:
                this.activity.setGeofenceActivity(UsalPlaceActivity.USAL_PLACE_TYPE_2);
                break;
            case R.id.id_txt_usal_place_3:
                this.activity.setGeofenceActivity(UsalPlaceActivity.USAL_PLACE_TYPE_3);
        }

    }
}
