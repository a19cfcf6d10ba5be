/*
 * Applies a confirmed place change to one of three local slots, using fields captured at
 * construction. It acts on a reply with resultCode 10000 and both coordinates above zero. The
 * chosen slot is rewritten in the eight-field colon format PlaceQueryCallback uses, and the
 * matching label on the activity shows the name. The user info is then saved, and when
 * notifyOnSuccess is set, the slot index is sent to the activity's mHandler. A network failure
 * only shows a toast.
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
    final String llName;
    final String placeId;
    final int reachRemind;
    final int leaveRemind;
    final int range;
    final boolean notifyOnSuccess;
    
    PlaceUpdateCallback(UsalPlaceActivity usalplaceactivity,double longitude, double latitude,
    		int slotIndex, UserInfo userInfo, String placeName,
			String llName, String placeId, int reachRemind, int leaveRemind, int range, boolean notifyOnSuccess){
	super();
	activity = usalplaceactivity;
	this.longitude = longitude;
	this.latitude=latitude;
	this.slotIndex=slotIndex;
	this.userInfo=userInfo;
	this.placeName=placeName;
	this.llName=llName;
	this.placeId=placeId;
	this.reachRemind=reachRemind;
	this.leaveRemind=leaveRemind;
	this.range=range;
	this.notifyOnSuccess=notifyOnSuccess;
	   
    }


    public void onFailure(HttpException error, String msg) {
        AppHelper.getInstance().showToast(activity.getString(
                R.string.tip_network_fail), activity.getApplicationContext());
	}

	public void onSuccess(ResponseInfo<String> responseInfo) {
		JSONObject response;

		try {
			response = new JSONObject(responseInfo.result);
			int resultCode = response.getInt("resultCode");
			Logger.logDebug("APP", "更新常用地址返回信息"+response.toString());

			// Both coordinates must be strictly positive, so a longitude of 0 or -0.5 skips the
			// local update even when the server reports success.
			if (resultCode == 10000
					&& longitude > 0 && latitude > 0) {
				if(slotIndex == 1){
					// The slot is first written out empty through UserConfigPrefs.save, then
					// filled and saved again through userInfo.save below.
					userInfo.setPlaceSlot1("");
					UserConfigPrefs.save(activity. getApplicationContext(), userInfo);                            	
					userInfo.setPlaceSlot1(placeName + ":" + longitude + ":" + latitude + ":" + llName+":"+placeId+":"+reachRemind+":"+leaveRemind+":"+range);
					activity.mTxtViewUP1.setText(placeName);
				}else if(slotIndex == 2){
					userInfo.setPlaceSlot2("");
					UserConfigPrefs.save(activity. getApplicationContext(), userInfo);                            	
					userInfo.setPlaceSlot2(placeName + ":" + longitude + ":" + latitude+ ":" + llName+":"+placeId+":"+reachRemind+":"+leaveRemind+":"+range);
					activity.mTxtViewUP2.setText(placeName);
				}else if(slotIndex == 3){
					userInfo.setPlaceSlot3("");
					UserConfigPrefs.save(activity. getApplicationContext(), userInfo);                            	
					userInfo.setPlaceSlot3(placeName + ":" + longitude + ":" + latitude+ ":" + llName+":"+placeId+":"+reachRemind+":"+leaveRemind+":"+range);
					activity.mTxtViewUP3.setText(placeName);
				}
				                 // Runs for any slotIndex: a value outside 1 to 3 changes no slot
				                 // but still saves and, when notifying, sends that index to the
				                 // handler.
				                 userInfo.save(activity.getApplicationContext());
				if(notifyOnSuccess){
					activity.mHandler.sendEmptyMessage(slotIndex);					
				}
				
			}
		} catch (JSONException e) {

			// An unparsable reply is only logged: no toast, and the slots and labels stay as they
			// were.
			e.printStackTrace();
		}
	}
}
