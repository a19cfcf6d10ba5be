/*
 * Handles the server reply to a contact lookup for AddMemberFromContactsActivity. On success it
 * copies each returned phone number and account type onto the matching ContactItem, then attaches
 * the activity's adapter to its list view. Network errors hide the progress dialog and show a
 * toast.
 */
package com.lanvotia.dearyou.activity;

import com.lanvotia.dearyou.R;
import com.lanvotia.dearyou.util.AppHelper;
import com.lanvotia.dearyou.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ContactsQueryCallback extends RequestCallBack<String>{

	final AddMemberFromContactsActivity activity;
	
	ContactsQueryCallback(AddMemberFromContactsActivity activity){
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.hideProgressDialog();
		AppHelper.getInstance().showToast(activity.getString(R.string.tip_network_fail), activity.getApplicationContext());
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			JSONObject parse = new JSONObject(responseInfo.result);
			int resultCode = parse.getInt("resultCode");
			Logger.logDebug("APP", "查找返回信息" + parse.toString());
			if(10000 == resultCode){
				activity.hideProgressDialog();
				JSONArray users = parse.getJSONArray("result");
				// Entry i of the result array updates item i of activity.list, so the reply must
				// match that list in order and be no longer than it.
				for(int i=0; i < users.length(); i++){
					JSONObject obj = users.optJSONObject(i);
					String phone = obj.optString("phoneNumber");
					// optInt yields 0 when accountType is missing, which the adapter shows as an
					// "add" row.
					int type = obj.optInt("accountType");
					ContactItem item = activity.list.get(i);
					item.phone = phone;
					item.type = type;
				}
				// The adapter is attached only after the items are filled, so the rows first
				// appear with their types already set.
				activity.listview.setAdapter(activity.converAdapter);
			}else if(9999 == resultCode){
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}
		finally{
			// Runs on every path, covering unknown codes and parse failures that do not hide the
			// dialog themselves.
			activity.hideProgressDialog();
		}
	}

}
