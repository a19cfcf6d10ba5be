/*
 * Handles the reply to a location query for HistoryTrackActivity. On 10000 it saves the location
 * as a new history row, reloads every row for that sender newest first and refreshes the adapter.
 * On 9998 (offline) it counts repeats in a static counter, notifying on the first and fifth and
 * resetting on the fifth. It also sends an SMS on the fifth when a phone is known. On 9997 it
 * shows a refusal toast.
 */
package com.lanvotia.dearyou.activity;

import android.widget.Toast;

import com.lanvotia.dearyou.model.HistoryTrackDb;
import com.lanvotia.dearyou.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

class LocationQueryCallback extends RequestCallBack<String> {
    final HistoryTrackActivity activity;

    LocationQueryCallback(HistoryTrackActivity historyTrackActivity) {
        activity = historyTrackActivity;
    }
    
    @Override
    public void onFailure(HttpException error, String msg) {
        Toast.makeText(activity.context, "网络异常，暂时无法获取数据", Toast.LENGTH_SHORT).show();
        activity.hideProgressDialog();
    }
    
    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        
    }
    
    @Override
    public void onStart() {
        
    }
    
    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            activity.hideProgressDialog();
            JSONObject response = new JSONObject(responseInfo.result);
            int resultCode = response.getInt("resultCode");
            Logger.logDebug("APP", "查询用户当前位置消息接口" + response.toString());
            if (resultCode == 10000) {
                // A success resets the offline streak, so the next offline reply counts from 1
                // again.
                HistoryTrackActivity.msgRepeatCount = 0;
                JSONObject results = response.getJSONObject("result");
                String sendUserId = results.getString("sendUserId");
                String revUserId = results.getString("revUserId");
                String currentPlace = results.getString("currentPlace");
                String createTime = results.getString("createTime");
                
                HistoryTrackDb db = new HistoryTrackDb();
                // The reply's sender is stored as friendId and its receiver as myId. The reload
                // below keys on the sender.
                db.setFriendId(sendUserId);
                db.setMyId(revUserId);
                db.setCreateTime(createTime);
                db.setCurrentPalce(currentPlace);
                db.save();
                
                // order() compares createTime as stored, in descending order.
                List<HistoryTrackDb> dbList = DataSupport.where("friendId = ?", sendUserId).order("createTime desc").find(HistoryTrackDb.class);
                // The list is refilled in place; activity.historyList itself is never reassigned.
                activity.historyList.clear();
                for (int i = 0; i < dbList.size(); i++) {
                    activity.historyList.add(dbList.get(i));
                }
                
                activity.adapter.notifyDataSetChanged();
            }else if (resultCode == 9998) {
                // 该用户不在线，无法获取到最新地理位置
                Toast.makeText(activity, "该用户不在线，无法获取到最新地理位置", Toast.LENGTH_SHORT).show();
                // Trace of offline replies: 1 notifies, 2 to 4 only count, and 5 notifies, resets
                // to 0 and sends an SMS if friendPhone is set. A sixth reply starts again at 1 and
                // notifies.
                HistoryTrackActivity.msgRepeatCount++;
            	if (HistoryTrackActivity.msgRepeatCount == 1) {
            		activity.sendNotification();
            	}
            	if (HistoryTrackActivity.msgRepeatCount == 5) {
            		activity.sendNotification();
            	HistoryTrackActivity.msgRepeatCount = 0;
            		if (activity.friendPhone != null && !activity.friendPhone.isEmpty()) {
                		activity.sendSMS();
            		}
            	}
            	
            }else if (resultCode == 9997) {
                // 拒绝获取当前位置
                Toast.makeText(activity, "该用户拒绝获取您获取当前最近地理位置", Toast.LENGTH_SHORT).show();
            }
        }catch (JSONException e) {
            // A bad body is only logged, and the list is left as it was.
            e.printStackTrace();
        }finally {
            // Runs even when parsing throws, so the progress dialog is hidden on every path
            // through onSuccess.
            activity.hideProgressDialog();
        }
    }
    
}
