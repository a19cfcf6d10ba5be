/*
 * Handles the version-check reply. Codes 9999 and 22000, any unlisted code, a network failure and
 * unparsable JSON all end silently. Only 21000 on a day different from the stored one records
 * today, stores the download address on the activity and shows the upgrade dialog.
 */
package com.lanvotia.dearyou.activity;

import com.lanvotia.dearyou.model.UserInfo;
import com.lanvotia.dearyou.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 类描述    版本检测网络回调
 */
class VersionCheckCallback extends RequestCallBack<String> {
    final MainActivity activity;
	final int day;
	final int lastUpdateDay;
	
    /**
     * day is today's day of month and lastUpdateDay the stored one. The update dialog can only
     * appear when they differ, so at most once a day.
     */
    VersionCheckCallback(MainActivity mainactivity, int day, int lastUpdateDay) {
	super();
	activity = mainactivity;
	this.day = day;
	this.lastUpdateDay = lastUpdateDay;
}

	public void onFailure(HttpException error, String msg) {
	}

	public void onSuccess(ResponseInfo<String> responseInfo) {
    try {
        JSONObject jsonObject = new JSONObject(responseInfo.result);
        String resultCode = jsonObject.getString("resultCode"); 
        Logger.logDebug("APP", "resultCode=" + resultCode);
        
        if ("9999".equals(resultCode)) {
        	return ;
        }
        
        if ("22000".equals(resultCode)) {
        	return ;
        }
        if("21000".equals(resultCode)){
        	if(day != lastUpdateDay){
        		//不是最新版本
        		UserInfo userInfo = UserInfo.getInstance(activity.getApplicationContext());
        		// The day is saved before the result object is read, so if reading it throws, the
        		// day is still recorded and no dialog appears that day.
        		userInfo.setVersionCode(day);
        		userInfo.save(activity.getApplicationContext());
        		JSONObject rs = jsonObject.getJSONObject("result");
        		String version = rs.getString("version");
        		String description = rs.getString("description");
        		// UpdateDialogListener passes activity.uploadAddr to UpdateService, so this
        		// reply's address is what a confirm will use.
        		activity.uploadAddr = rs.getString("uploadAddr");
        		activity.showDialog(version,description);
        	}
        	
        }
        
    } catch (JSONException e) {
        e.printStackTrace();
    }
	}
}
