/*
 * Handles the reply to a member deletion, which covers both quitting and removing another member.
 * On resultCode 10000, role "0" means the user left. All local members, messages and tracks are
 * deleted, update broadcasts go out, the circle fields are cleared, and the user is sent to
 * JoinFamilyCircleActivity. Any other role means the owner removed the long-pressed member, so
 * only that member's row and grid cell are dropped. Other codes, parse errors and network failures
 * show nothing.
 */
package com.lanvotia.dearyou.activity;

import android.content.Intent;
import android.widget.Toast;

import com.lanvotia.dearyou.model.CircleUserInfoDb;
import com.lanvotia.dearyou.model.HistoryTrackDb;
import com.lanvotia.dearyou.model.MessageDb;
import com.lanvotia.dearyou.model.UserInfo;
import com.lanvotia.dearyou.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

class RemoveMemberCallback extends RequestCallBack<String> {

    final  FamilyCircleSettingActivity activity;
    
    RemoveMemberCallback(final FamilyCircleSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            JSONObject obj = new JSONObject(responseInfo.result);
            Logger.logDebug("APP", "删除群成员" + obj.toString());
            int code = obj.getInt("resultCode");
            if (code == 10000) {

                   
                    // The branch is chosen by the current user's role, not by which button started
                    // the request.
                    if ("0".equals(UserInfo.getInstance(activity.context).getRole())) {
                        Toast.makeText(activity.context, "退出成功", Toast.LENGTH_SHORT)
                                .show();
                        DataSupport.deleteAll(CircleUserInfoDb.class);
                        DataSupport.deleteAll(MessageDb.class);
                        DataSupport.deleteAll(HistoryTrackDb.class);
                        // Both broadcasts are sent after the three tables are cleared.
                        activity.context.sendBroadcast(new Intent("com.lanvotia.dearyou.CIRCLEINFOUPDATE"));
                        activity.context.sendBroadcast(new Intent("com.lanvotia.dearyou.MESSAGEACTION"));
                        activity.circleUserInfoList.removeAll(activity.circleUserInfoList);
                        activity.adapter.notifyDataSetChanged();
                        UserInfo.getInstance(activity.context).setCircleId("");
                        UserInfo.getInstance(activity.context).setCircleName("");
                        UserInfo.getInstance(activity.context).setCirclePhoto("");
                        // Unlike the dissolve path, the role is left unchanged here.
                        UserInfo.getInstance(activity.context).save(activity.context);
                        UserInfo.getInstance(activity.context).load(activity.context);
                        Intent intent = new Intent(activity.context, JoinFamilyCircleActivity.class);
                        activity.startActivity(intent);
                        activity.finish();
                    } else {
                        Toast.makeText(activity.context, "踢出成功", Toast.LENGTH_SHORT)
                                .show();
                        // Deletes only rows whose userId equals friendUserId, the id recorded on
                        // the long press.
                        DataSupport.deleteAll(CircleUserInfoDb.class, "userId = ?",activity.friendUserId);
                        activity.context.sendBroadcast(new Intent("com.lanvotia.dearyou.CIRCLEINFOUPDATEFORDB"));
                        // remove(int) drops by index. position must still point at the same
                        // member, so the list must not change between the long-press and this
                        // reply.
                        activity.circleUserInfoList.remove(activity.position);
                        activity.adapter.notifyDataSetChanged();
                    }
                }
        } catch (JSONException e) {
            // Parse errors are only logged.
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {

    }

    /**
     * A network failure brings no toast and no state change.
     */
    @Override
    public void onFailure(HttpException error, String msg) {
    }
}
