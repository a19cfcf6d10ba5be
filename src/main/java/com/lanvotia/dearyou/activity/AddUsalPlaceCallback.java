/*
 * Handles the server's reply to adding one of three common places. On success it writes the place
 * as a colon-separated record into the matching UserInfo slot, shows the name in that slot's text
 * view, and saves the settings. When notifyHandler is set, it also posts a handler message whose
 * what is the slot number. All place details are captured in the constructor, because only the
 * result code and the new place id are read from the reply.
 */
package com.lanvotia.dearyou.activity;

import com.lanvotia.dearyou.R;
import com.lanvotia.dearyou.model.UserInfo;
import com.lanvotia.dearyou.prefs.UserConfigPrefs;
import com.lanvotia.dearyou.util.AppHelper;
import com.lanvotia.dearyou.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class AddUsalPlaceCallback extends RequestCallBack<String> {
    final UsalPlaceActivity activity;
    final double longitude;
    final double latitude;
    final int placeIndex;
    final UserInfo userSettings;
    final String placeName;
    final String address;
    final int reachRemind;
    final int leaveRemind;
    final int range;
    final boolean notifyHandler;

    AddUsalPlaceCallback(UsalPlaceActivity activity, double longitude, double latitude,
                         int placeIndex, UserInfo userSettings, String placeName, String address,
                         int reachRemind, int leaveRemind, int range, boolean notifyHandler) {
        this.activity = activity;
        this.longitude = longitude;
        this.latitude = latitude;
        this.placeIndex = placeIndex;
        this.userSettings = userSettings;
        this.placeName = placeName;
        this.address = address;
        this.reachRemind = reachRemind;
        this.leaveRemind = leaveRemind;
        this.range = range;
        this.notifyHandler = notifyHandler;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // A network failure only shows a toast, so nothing is stored and the handler is not
        // notified.
        AppHelper.getInstance().showToast(this.activity.getString(R.string.tip_network_fail), this.activity.getApplicationContext());
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            JSONObject response = new JSONObject(responseInfo.result);
            int resultCode = response.getInt("resultCode");
            Logger.logDebug("APP", "新增常用地址返回信息" + response.toString());
            // Only resultCode 10000 is acted on. Any other code leaves settings and views
            // untouched and tells the user nothing.
            if (resultCode == 10000) {
                int placeId = response.getInt("result");
                // A place is stored only when both coordinates are above zero. Otherwise the reply
                // is accepted but nothing changes.
                if (this.longitude > 0.0D && this.latitude > 0.0D) {
                    // Each place is stored as one colon-separated string
                    if (this.placeIndex == 1) {
                        // UsalPlaceLongClickListener reads the name at position 0 and the id at
                        // position 4, so the field order matters. For example, Home at 116.3, 39.9
                        // with id 42 and range 200 becomes Home:116.3:39.9:addr:42:1:0:200.
                        this.userSettings.setUsalPlace1(this.placeName + ":" + this.longitude + ":" + this.latitude + ":" + this.address + ":" + placeId + ":" + this.reachRemind + ":" + this.leaveRemind + ":" + this.range);
                        this.activity.mTxtViewUP1.setText(this.placeName);
                    } else if (this.placeIndex == 2) {
                        this.userSettings.setUsalPlace2(this.placeName + ":" + this.longitude + ":" + this.latitude + ":" + this.address + ":" + placeId + ":" + this.reachRemind + ":" + this.leaveRemind + ":" + this.range);
                        this.activity.mTxtViewUP2.setText(this.placeName);
                    } else if (this.placeIndex == 3) {
                        this.userSettings.setUsalPlace3(this.placeName + ":" + this.longitude + ":" + this.latitude + ":" + this.address + ":" + placeId + ":" + this.reachRemind + ":" + this.leaveRemind + ":" + this.range);
                        this.activity.mTxtViewUP3.setText(this.placeName);
                    }

                    // This save runs after the slot is set, so the stored settings include the new
                    // record. A placeIndex outside 1 to 3 still saves, with the settings
                    // unchanged.
                    UserConfigPrefs.save(this.activity.getApplicationContext(), this.userSettings);
                    if (this.notifyHandler) {
                        this.activity.mHandler.sendEmptyMessage(this.placeIndex);
                    }
                }
            }
        } catch (JSONException e) {
            // A malformed body or a missing key is only printed, and the user sees nothing.
            e.printStackTrace();
        }

    }
}
