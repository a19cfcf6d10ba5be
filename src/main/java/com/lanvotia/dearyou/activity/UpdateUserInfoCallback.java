/*
 * Parses the server's answer to a profile update for AboutMeActivity. On resultCode 10000 it
 * copies the returned fields into the given UserInfo and into a CircleUserInfoDb row keyed by
 * userId. It then saves the settings, broadcasts the change and asks the activity's handler to
 * redraw. A network failure only shows a toast. Once a response has been received, the activity's
 * pending image mUserImg is cleared whatever the response says.
 */
package com.lanvotia.dearyou.activity;

import android.content.Intent;

import com.lanvotia.dearyou.R;
import com.lanvotia.dearyou.model.CircleUserInfoDb;
import com.lanvotia.dearyou.model.UserInfo;
import com.lanvotia.dearyou.util.AppHelper;
import com.lanvotia.dearyou.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result handler for a profile update. It mirrors the returned profile into the saved user info
 * and the circle user database.
 */
class UpdateUserInfoCallback extends RequestCallBack<String> {
    /**
     * Supplies the context, the handler and the pending image field.
     */
    final AboutMeActivity activity;
    /**
     * Settings object that receives the new profile; it is saved at the end of a successful
     * update.
     */
    final UserInfo userInfo;

    UpdateUserInfoCallback(AboutMeActivity activity, UserInfo userInfo) {
        this.activity = activity;
        this.userInfo = userInfo;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // A network failure leaves mUserImg and the stored profile unchanged; only the toast
        // appears.
        AppHelper.getInstance().showToast(this.activity.getString(R.string.tip_network_fail), this.activity.getApplicationContext());
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            // getInt throws JSONException when resultCode is missing or not a number, which ends
            // in the catch below.
            JSONObject response = new JSONObject(responseInfo.result);
            int resultCode = response.getInt("resultCode");
            Logger.logDebug("APP", "更新用户返回信息" + response.toString());
            // Only 10000 stores anything.
            if (resultCode == 10000) {
                JSONObject result = response.getJSONObject("result");
                // optString returns "" for a missing key, so absent fields overwrite stored values
                // with empty strings.
                String userId = result.optString("userId");
                String headIcon = result.optString("headIcon");
                String nickName = result.optString("nickName");
                String sex = result.optString("sex");
                String type = result.optString("type");
                // The key is spelled "brithday". Changing the spelling here changes which field is
                // read.
                String birthday = result.optString("brithday");
                this.userInfo.setUserId(userId);
                this.userInfo.setHeadIcon(headIcon);
                this.userInfo.setNickName(nickName);
                this.userInfo.setSex(sex);
                this.userInfo.setBirthday(birthday);
                this.userInfo.setType(type);
                // The type is kept only in user info, not in the database row.
                CircleUserInfoDb db = new CircleUserInfoDb();
                db.setBirthday(birthday);
                db.setUserId(userId);
                db.setNickName(nickName);
                db.setSex(sex);
                db.setHeadIcon(headIcon);
                // saveOrUpdateCov updates the member row with the same userId or adds one, so the
                // member list read from the database shows the new profile.
                db.saveOrUpdateCov(db);
                // Both stores are written before the broadcast and the handler message below, so
                // screens that reload on either read the new profile.
                this.userInfo.save(this.activity.getApplicationContext());
                // The broadcast lets other screens reload circle info from the database.
                this.activity.sendBroadcast(new Intent("com.lanvotia.dearyou.CIRCLEINFOUPDATEFORDB"));
                // The activity's handler refreshes the displayed profile for any message.
                this.activity.mHandler.sendEmptyMessage(0);
                this.activity.mUserImg = null;
                return;
            }
            if ("30000".equals(resultCode)) {
                this.activity.mUserImg = null;
                return;
            }
            if (!"9999".equals(resultCode)) {
                return;
            }
            this.activity.mUserImg = null;
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        } finally {
            // The finally block clears the pending image on every exit, including a JSON parse
            // error and unrecognised codes.
            this.activity.mUserImg = null;
        }
    }
}
