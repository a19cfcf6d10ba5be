/*
 * Handles the reply to the query for the user's saved places. On resultCode 10000 it reloads
 * stored user info, rewrites the three place slots from the result array and sends -1 to the
 * activity's mHandler. A network error or an unparsable reply shows a toast and rebuilds the view
 * from what is already stored. Any other resultCode changes nothing and rebuilds no view.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 类描述    查询常用地址回调
 */
class PlaceQueryCallback extends RequestCallBack<String> {
    final UsalPlaceActivity activity;

    PlaceQueryCallback(UsalPlaceActivity usalplaceactivity) {
        super();
        activity = usalplaceactivity;
    }

	public void onFailure(HttpException error, String msg) {
        AppHelper.getInstance().showToast(activity.getString(
                R.string.tip_network_fail), activity.getApplicationContext());
		activity.initUsalPlaceView();
	}

	public void onSuccess(ResponseInfo<String> responseInfo) {
		JSONObject response;

		try {
			response = new JSONObject(responseInfo.result);
			int resultCode = response.getInt("resultCode");
			Logger.logDebug("APP", "查询常用地址返回信息"+response.toString());

			if (resultCode == 10000) {
				UserInfo userInfo = UserInfo.getInstance(activity
						.getApplicationContext());
				// Runs before any slot is written, so every save below starts from what
				// UserConfigPrefs.load put into the singleton.
				UserConfigPrefs.load(activity.getApplicationContext(), userInfo);
				JSONArray resultArray = response.getJSONArray("result");
				if (resultArray != null) {
					// Only the first three entries are kept, in slots 1 to 3, and extra entries
					// are ignored. With fewer entries, the remaining slots are emptied.
					userInfo.setPlaceSlot1("");
					userInfo.setPlaceSlot2("");
					userInfo.setPlaceSlot3("");
					// The emptied slots are saved before the loop, so an empty array leaves all
					// three slots stored as empty.
					userInfo.save(activity.getApplicationContext());
					for (int i = 0; i < resultArray.length(); i++) {
						// All eight keys must be present: getString throws on a missing one and
						// jumps to the catch, with earlier slots already saved.
						JSONObject object = resultArray.getJSONObject(i);
						String placesId = object.getString("placeId");
						String name = object.getString("name");// 地址名称
						String longitude = object.getString("longitude");
						String latitude = object.getString("latitude");
						String llName = object.getString("llName");
						String range = object.getString("range");
						String reachRemind = object.getString("reachRemind");
						String leaveRemind = object.getString("leaveRemind");

						if (i == 0) {

							// A slot string joins eight fields with ':' in the fixed order name,
							// longitude, latitude, llName, placeId, reachRemind, leaveRemind,
							// range, the same order PlaceUpdateCallback writes.
							userInfo.setPlaceSlot1(name + ":" + longitude + ":"
									+ latitude + ":" + llName + ":" + placesId
									+ ":" + reachRemind + ":" + leaveRemind
									+ ":" + range);
							userInfo.save(activity.getApplicationContext());

						} else if (i == 1) {

							userInfo.setPlaceSlot2(name + ":" + longitude + ":"
									+ latitude + ":" + llName + ":" + placesId
									+ ":" + reachRemind + ":" + leaveRemind
									+ ":" + range);
							userInfo.save(activity.getApplicationContext());

						} else if (i == 2) {
							userInfo.setPlaceSlot3(name + ":" + longitude + ":"
									+ latitude + ":" + llName + ":" + placesId
									+ ":" + reachRemind + ":" + leaveRemind
									+ ":" + range);
							userInfo.save(activity.getApplicationContext());

						}
					}
					
				}
				// -1 is not a slot number; PlaceUpdateCallback sends 1 to 3 on the same handler,
				// and PlaceHandler passes msg.what on to the geofence update or removal.
				activity.mHandler.sendEmptyMessage(-1);
			}
		} catch (JSONException e) {

			 
			e.printStackTrace();
			// As on a network failure: a toast, and the view built from the stored places.
			AppHelper.getInstance().showToast(activity.getString(R.string.server_error), activity.getApplicationContext());
			activity.initUsalPlaceView();
		}
	}
}
