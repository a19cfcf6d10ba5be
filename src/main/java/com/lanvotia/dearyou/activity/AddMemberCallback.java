/*
 * Handles the server reply to an add-member request sent from AddMemberActivity. The activity, the
 * user being added and a mode flag are captured at construction. A network failure hides the
 * activity's progress dialog and shows a toast. A reply is parsed as JSON and branched on
 * resultCode; on success the user is saved to prefs and a non-cancelable confirmation dialog is
 * shown, worded by mode. The dialog listeners keep a reference back to this callback.
 */
package com.lanvotia.dearyou.activity;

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

class AddMemberCallback extends RequestCallBack<String>{
	
	final AddMemberActivity activity;
	final UserInfo user;
	/**
	 * 0 shows the "request sent, waiting for confirmation" dialog and 1 the "joined successfully"
	 * dialog; any other value still saves the user but shows no dialog.
	 */
	final int mode;
	AddMemberCallback(
			AddMemberActivity activity, UserInfo user, int mode){
		this.activity = activity;
		this.user = user;
		this.mode = mode;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.hideProgressDialog();
		AppHelper.getInstance().showToast(activity.getString(R.string.tip_network_fail), activity.getApplicationContext());
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			// A body that is not a JSON object, or that lacks an integer resultCode, throws
			// JSONException and ends in the server-error toast.
			JSONObject parse = new JSONObject(responseInfo.result);
			int resultCode = parse.getInt("resultCode");
			Logger.logDebug("APP", "添加成员返回信息" + parse.toString());
			if (10000 == resultCode) {
				activity.hideProgressDialog();
				// The user is saved before any dialog opens, so the stored config is updated
				// whichever button is tapped.
				UserConfigPrefs.save(activity.getApplicationContext(), user);
				if(mode == 0){
					CustomDialog.Builder builder = new CustomDialog.Builder(activity);
					builder.setTitle("加入圈子");
					builder.setMessage("请求已经发送，等待对方确认");
					builder.setPositiveButton("确定", 
							new AddMemberWaitDialogListener(this));
					builder.setCancelable(false);
					builder.create().show();
				}else if(mode == 1){
					CustomDialog.Builder builder = new CustomDialog.Builder(activity);
					builder.setTitle("加入圈子");
					builder.setMessage("加入"+ user.getName() +"成功");
					builder.setPositiveButton("确定", 
							new AddMemberSuccessDialogListener(this));
					builder.setCancelable(false);
					builder.create().show();
				}
			}else{
				if (10010 == resultCode) {
					AppHelper.getInstance().showToast(activity.getString(R.string.family_not_exists), activity.getApplicationContext());
				}else if(9999 == resultCode) {
				}else if(10012 == resultCode) {
					AppHelper.getInstance().showToast(activity.getString(R.string.phone_not_exists), activity.getApplicationContext());
				}else if(10013 == resultCode) {
					AppHelper.getInstance().showToast(activity.getString(R.string.user_has_in_family), activity.getApplicationContext());
				}else if(10014 == resultCode) {
					AppHelper.getInstance().showToast(activity.getString(R.string.family_has_full), activity.getApplicationContext());
				}else if(10017 == resultCode) {
					AppHelper.getInstance().showToast(activity.getString(R.string.family_has_closed), activity.getApplicationContext());
				}else if(9995 == resultCode) {
					AppHelper.getInstance().showToast(activity.getString(R.string.user_info_not_exists), activity.getApplicationContext());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			AppHelper.getInstance().showToast(activity.getString(R.string.server_error), activity.getApplicationContext());
		}finally{
			activity.hideProgressDialog();
		}
	}

}
