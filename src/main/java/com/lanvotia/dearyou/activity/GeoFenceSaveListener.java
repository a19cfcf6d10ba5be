/*
 * Saves the place form of GeoFenceTextActivity. It trims the name and address text into the
 * activity fields and requires both, plus a picked point. It then puts all six extras on the
 * intent, sets RESULT_UPDATE and finishes the activity.
 */
package com.lanvotia.dearyou.activity;

import android.view.View;

import com.lanvotia.dearyou.util.AppHelper;

/**
 * 电子围栏-保存事件监听器
 */
class GeoFenceSaveListener implements View.OnClickListener {

    final GeoFenceTextActivity activity;

    GeoFenceSaveListener(GeoFenceTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The trimmed values are stored on the activity even when validation fails, and the remind
        // listeners later reuse them.
        activity.name = activity.mEditTextUsalplaceName.getText().toString().trim();
        activity.address = activity.mAutoSearchTxtView.getText().toString().trim();
        if (activity.name.isEmpty()) {
            AppHelper.getInstance().showToast("名称不能为空",
                    activity.getApplicationContext());
        } else if (activity.address.isEmpty()) {
            AppHelper.getInstance().showToast("地址不能为空",
                    activity.getApplicationContext());
        } else if (activity.usalLatLng == null) {
            // Typed address text alone is not enough; a point exists only once a suggestion row
            // has been picked.
            AppHelper.getInstance().showToast("经纬度不能为空",
                    activity.getApplicationContext());
        } else {
            activity.intent.putExtra("longitude", activity.usalLatLng.getLongitude());
            activity.intent.putExtra("latitude", activity.usalLatLng.getLatitude());
            activity.intent.putExtra("usalAddress", activity.address);
            activity.intent.putExtra("usalplacename", activity.name);
            activity.intent.putExtra("isreachremind", activity.isReachRemind);
            activity.intent.putExtra("isleaveremind", activity.isLeaveRemind);
            // When the activity finishes, the caller gets the last result set, so RESULT_UPDATE
            // replaces any earlier RESULT_CHANGE_REMIND from the remind toggles.
            activity.setResult(GeoFenceTextActivity.RESULT_UPDATE, activity.intent);
            activity.finish();
        }
    }
}
