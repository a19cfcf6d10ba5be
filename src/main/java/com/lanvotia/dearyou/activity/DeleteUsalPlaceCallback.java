/*
 * Handles the server's reply to deleting a common place. On success it removes the stored key for
 * the deleted slot, shifts later places up in UserInfo, and saves it. It then sets the activity's
 * isDelete flag and posts a handler message whose what is the deleted slot. A failure shows a
 * network toast, while other result codes and bad JSON change nothing.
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

class DeleteUsalPlaceCallback extends RequestCallBack<String> {
    final UsalPlaceActivity activity;
    final int placeSlot;

    DeleteUsalPlaceCallback(UsalPlaceActivity activity, int placeSlot) {
        this.activity = activity;
        this.placeSlot = placeSlot;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        AppHelper.getInstance().showToast(this.activity.getString(R.string.tip_network_fail), this.activity.getApplicationContext());
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            JSONObject response = new JSONObject(responseInfo.result);
            int resultCode = response.getInt("resultCode");
            Logger.logDebug("APP", "删除常用地址返回信息" + response.toString());
            if (resultCode == 10000) {
                // The removal is applied to the UserInfo from getInstance as it stands, without
                // reloading it from preferences first.
                UserInfo userInfo = UserInfo.getInstance(this.activity.getApplicationContext());
                // Clear the deleted slot and move the following places up
                switch (this.placeSlot) {
                    case 1:
                        UserConfigPrefs.remove(this.activity.getApplicationContext(), "user_usalplace1");
                        userInfo.setUsalPlace1("");
                        // For example, with places A, B and C, deleting slot 1 leaves B, C and an
                        // empty slot 3.
                        if (userInfo.getUsalPlace2() != null && !userInfo.getUsalPlace2().isEmpty()) {
                            userInfo.setUsalPlace1(userInfo.getUsalPlace2());
                            userInfo.setUsalPlace2("");
                        }

                        if (userInfo.getUsalPlace3() != null && !userInfo.getUsalPlace3().isEmpty()) {
                            userInfo.setUsalPlace2(userInfo.getUsalPlace3());
                            userInfo.setUsalPlace3("");
                        }
                        break;
                    case 2:
                        // Deleting slot 2 moves slot 3 up, so A, B, C becomes A, C and an empty
                        // slot 3.
                        UserConfigPrefs.remove(this.activity.getApplicationContext(), "user_usalplace2");
                        userInfo.setUsalPlace2("");
                        if (userInfo.getUsalPlace3() != null && !userInfo.getUsalPlace3().isEmpty()) {
                            userInfo.setUsalPlace2(userInfo.getUsalPlace3());
                            userInfo.setUsalPlace3("");
                        }
                        break;
                    case 3:
                        // Slot 3 has nothing after it, so it is only cleared.
                        UserConfigPrefs.remove(this.activity.getApplicationContext(), "user_usalplace3");
                        userInfo.setUsalPlace3("");
                        break;
                }

                // This save runs for any slot value. An unknown slot changes nothing but is still
                // saved and still posted to the handler.
                userInfo.save(this.activity.getApplicationContext());
                // isDelete is set before the message is sent, so it is already true when the
                // handler runs.
                this.activity.isDelete = true;
                this.activity.mHandler.sendEmptyMessage(this.placeSlot);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
