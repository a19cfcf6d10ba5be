/*
 * Handles the server reply to removing a member from the circle. When resultCode is 10000 it shows
 * a toast, drops the chosen entry from the fragment's list, deletes that user's rows from the
 * local CircleUserInfoDb table and refreshes the adapter. A network failure or any other result
 * code changes nothing and shows no message.
 */
package com.lanvotia.dearyou.activity.fragment;

import android.widget.Toast;

import com.lanvotia.dearyou.model.CircleUserInfoDb;
import com.lanvotia.dearyou.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

class RemoveMemberCallback extends RequestCallBack<String> {
	final FragmentTrack track;

	RemoveMemberCallback(FragmentTrack fragmentTrack) {
		super();
		track = fragmentTrack;
	}

	@Override
	public void onFailure(HttpException error, String msg)
	{
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading)
	{
	}

	@Override
	public void onStart()
	{
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo)
	{
		try
		{
			JSONObject response = new JSONObject(responseInfo.result);
			Logger.logDebug("APP", "\u5220\u9664\u7FA4\u6210\u5458" + response.toString());
			if (response.getInt("resultCode") == 10000)
			{
				Toast.makeText(track.getActivity(), "\u8E22\u51FA\u6210\u529F", Toast.LENGTH_SHORT).show();
				// Relies on track.position and track.friendUserId having been set to the member
				// chosen before the request was sent.
				track.circleUserInfoList.remove(track.position);
				// Rows are matched by userId, so every stored row for that user is deleted, not
				// just one.
				DataSupport.deleteAll(CircleUserInfoDb.class, "userId = ?", track.friendUserId);
				track.adapter.notifyDataSetChanged();
			}
		}
		catch (JSONException jsonException)
		{
			// A malformed body is only printed, and the list and table are left unchanged.
			jsonException.printStackTrace();
		}
	}
}
