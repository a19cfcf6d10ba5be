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

/**
 * 
 * 类描述    更新地址回调
 */
class PlaceUpdateCallback extends RequestCallBack<String> {

    final UsalPlaceActivity activity;
    final double longitude ;
    final double latitude;
    final int slotIndex;
    final UserInfo userInfo;
    final String placeName;
    final String placeId;
    final String llName;
    final int range;
    final int reachRemind;
    final int leaveRemind;
    final boolean notifyOnSuccess;
    
    /**
     * Argument order: d longitude, d1 latitude, i slot 1-3, s name, s1 placeId, s2 llName, j
     * range, k reachRemind, l leaveRemind, flag notify the handler.
     */
    PlaceUpdateCallback(UsalPlaceActivity usalplaceactivity,double d, double d1,
    		int i, UserInfo userinfo, String s,
			String s1, String s2, int j, int k, int l, boolean flag){
	super();
	activity = usalplaceactivity;
	longitude = d;
	latitude=d1;
	slotIndex=i;
	userInfo=userinfo;
	placeName=s;
	placeId=s1;
	llName=s2;
	range=j;
	reachRemind=k;
	leaveRemind=l;
	notifyOnSuccess=flag;
	   
    }


    /**
     * A failure shows a toast and changes no stored slot.
     */
    public void onFailure(HttpException httpexception, String s) {
        AppHelper.getInstance().showToast(activity.getString(
                R.string.tip_network_fail), activity.getApplicationContext());
	}

	public void onSuccess(ResponseInfo<String> responseInfo) {
		JSONObject rs;

		try {
			rs = new JSONObject(responseInfo.result);
			int resultCode = rs.getInt("resultCode");
			Logger.logDebug("APP", "更新常用地址返回信息"+rs.toString());

			// The slot is only written when the server returns 10000 and both coordinates are
			// positive. Zero or negative coordinates leave local state unchanged.
			if (resultCode == 10000
					&& longitude > 0 && latitude > 0) {
				if(slotIndex == 1){
					// The slot is cleared and saved through UserConfigPrefs before the new value
					// is set, then saved again with userInfo.save below.
					userInfo.setPlaceSlot1("");
					UserConfigPrefs.save(activity. getApplicationContext(), userInfo);                            	
					// The caller hands in (address, placeId, reach, leave, range) as (placeId, llName,
					// range, reachRemind, leaveRemind), so the stored format is
					// name:longitude:latitude:llName:placeId:reachRemind:leaveRemind:range.
					userInfo.setPlaceSlot1(placeName + ":" + longitude + ":" + latitude + ":" + placeId+":"+llName+":"+range+":"+reachRemind+":"+leaveRemind);
					activity.mTxtViewUP1.setText(placeName);
				}else if(slotIndex == 2){
					userInfo.setPlaceSlot2("");
					UserConfigPrefs.save(activity. getApplicationContext(), userInfo);                            	
					userInfo.setPlaceSlot2(placeName + ":" + longitude + ":" + latitude+ ":" + placeId+":"+llName+":"+range+":"+reachRemind+":"+leaveRemind);
					activity.mTxtViewUP2.setText(placeName);
				}else if(slotIndex == 3){
					userInfo.setPlaceSlot3("");
					UserConfigPrefs.save(activity. getApplicationContext(), userInfo);                            	
					userInfo.setPlaceSlot3(placeName + ":" + longitude + ":" + latitude+ ":" + placeId+":"+llName+":"+range+":"+reachRemind+":"+leaveRemind);
					activity.mTxtViewUP3.setText(placeName);
				}
				                 userInfo.save(activity.getApplicationContext());
				// When notifyOnSuccess is set, slotIndex reaches PlaceHandler as msg.what.
				if(notifyOnSuccess){
					activity.mHandler.sendEmptyMessage(slotIndex);					
				}
				
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}
	}
}
