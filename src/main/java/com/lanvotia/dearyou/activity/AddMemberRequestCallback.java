/*
 * Handles the server reply to an add-member request made from the contacts screen. The reply body
 * is parsed as JSON, and its resultCode picks the outcome. On 10000 the member is saved through
 * UserConfigPrefs, a circle-info update is broadcast, and a non-cancelable confirmation dialog
 * appears. Several other codes each map to a string-resource toast. The activity's progress dialog
 * is hidden on every path, including network failure and an unparseable body.
 */
package com.lanvotia.dearyou.activity;

import android.content.Intent;

import com.lanvotia.dearyou.R;
import com.lanvotia.dearyou.model.UserInfo;
import com.lanvotia.dearyou.prefs.UserConfigPrefs;
import com.lanvotia.dearyou.util.AppHelper;
import com.lanvotia.dearyou.util.Logger;
import com.lanvotia.dearyou.view.CustomDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AddMemberFromContactsActivity callback for the add member request
 * 
 */
class AddMemberRequestCallback extends RequestCallBack<String> {
    
    /**
     * The owning screen, used for strings, the application context, broadcasts and hiding its
     * progress dialog.
     */
    final AddMemberFromContactsActivity activity;
    /**
     * The member being added. It is written to preferences only when the server answers 10000.
     */
    final UserInfo member;

    AddMemberRequestCallback(final AddMemberFromContactsActivity activity, final UserInfo member) {
        this.activity = activity;
        this.member = member;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.hideProgressDialog();
        AppHelper.getInstance().showToast(activity.getString(R.string.tip_network_fail),
                activity.getApplicationContext());
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            // getInt throws JSONException if resultCode is missing or not numeric, and that lands
            // in the server-error toast below.
            JSONObject obj = new JSONObject(responseInfo.result);
            int code = obj.getInt("resultCode");
            Logger.logDebug("APP", "添加成员返回信息" + obj.toString());

            // Only 10000 counts as success. Codes not listed below, and 9999, show no message; the
            // finally block still hides the progress dialog.
            if (code == 10000) {
                activity.hideProgressDialog();
            	// The member is saved first, so the stored copy is already written when the
            	// broadcast goes out.
            	UserConfigPrefs.save(activity.getApplicationContext(), member);
         	    activity.sendBroadcast(new Intent("com.lanvotia.dearyou.CIRCLEINFOUPDATE"));
                // The positive button's DismissDialogListener only dismisses the dialog and does
                // nothing else with this callback.
                CustomDialog.Builder customDialog
                = new CustomDialog.Builder(activity);
                customDialog.setTitle("加入圈子");
        		customDialog.setMessage("请求已经发送，等待对方确认");
        		customDialog.setPositiveButton("确定",
        						new DismissDialogListener(this));
        		customDialog.setCancelable(false);
        		customDialog.create().show();
      
            } else if (10010 == code) {
                AppHelper.getInstance().showToast(activity.getString(R.string.family_not_exists),
                        activity.getApplicationContext());
            } else if (9999 == code) {
                // no message for this code
            } else if (10012 == code) {
                AppHelper.getInstance().showToast(activity.getString(R.string.phone_not_exists),
                        activity.getApplicationContext());
            } else if (10013 == code) {
                AppHelper.getInstance().showToast(activity.getString(R.string.user_has_in_family),
                        activity.getApplicationContext());
            } else if (10014 == code) {
                AppHelper.getInstance().showToast(activity.getString(R.string.family_has_full),
                        activity.getApplicationContext());
            } else if (10017 == code) {
                AppHelper.getInstance().showToast(activity.getString(R.string.family_has_closed),
                        activity.getApplicationContext());
            }  else if (9995 == code) {
                AppHelper.getInstance().showToast(activity.getString(R.string.user_info_not_exists),
                        activity.getApplicationContext());
            }

        } catch (JSONException e) {
            // A body that is not JSON, or lacks an integer resultCode, ends here and shows the
            // generic server-error toast.
            e.printStackTrace();
            AppHelper.getInstance().showToast(activity.getString(R.string.server_error),
                    activity.getApplicationContext());
        } finally {
            // This runs on every outcome of onSuccess, so the progress dialog is hidden even after
            // a parse error.
            activity.hideProgressDialog();
        }
    }


}
