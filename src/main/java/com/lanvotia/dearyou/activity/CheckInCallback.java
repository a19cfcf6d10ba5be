/*
 * Handles the check-in request's reply for CheckInActivity. A resultCode of 10000 shows a success
 * toast and closes the screen. A network failure or an unparseable body shows an error toast.
 * Every path re-enables the check-in button and hides the progress dialog, so the user can retry.
 */
package com.lanvotia.dearyou.activity;

import com.lanvotia.dearyou.R;
import com.lanvotia.dearyou.util.AppHelper;
import com.lanvotia.dearyou.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class CheckInCallback extends RequestCallBack<String> {
    final CheckInActivity activity;

    CheckInCallback(final CheckInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        AppHelper.getInstance().showToast(activity.getString(R.string.tip_network_fail),
        activity.getApplicationContext());
        // The button is re-enabled so the user can try again after a network error.
        activity.mBtnCheckIn.setEnabled(true);
        activity .hideProgressDialog();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            // A non-JSON body or a missing integer resultCode throws JSONException and goes to the
            // server-error toast.
            JSONObject response = new JSONObject(responseInfo.result);
            int code = response.getInt("resultCode");

            Logger.logDebug("APP", "签到返回信息" + response.toString());
            if (code == 10000) {
                activity.mBtnCheckIn.setEnabled(true);
                activity .hideProgressDialog();
                AppHelper.getInstance().showToast("签到成功",
                        activity.getApplicationContext());
                // finish() closes the screen, and the finally block still runs afterward to touch
                // the button and the dialog.
                activity .finish();

            } else if ("9999".equals(code)) {
                activity.mBtnCheckIn.setEnabled(true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            AppHelper.getInstance().showToast(activity.getString(R.string.server_error),
                    activity.getApplicationContext());
        } finally {
            // This runs after every onSuccess outcome, including codes other than 10000 that show
            // no message.
            activity.mBtnCheckIn.setEnabled(true);
            activity .hideProgressDialog();
        }

    }
}
