/*
 * Handles the server reply that loads the user's circle. On success it parses the JSON and copies
 * the circle's name, icon, state, code and closed flag into FragmentTrack fields and the UserInfo
 * singleton. It then updates the header views, rebuilds the member list behind the adapter and
 * mirrors that list into the local CircleUserInfoDb table. On a network failure it shows a toast
 * instead. All of its state lives in the fragment, whose fields it writes directly.
 */
package com.lanvotia.dearyou.activity.fragment;

import android.widget.Toast;

import com.lanvotia.dearyou.model.CircleUserInfoDb;
import com.lanvotia.dearyou.model.UserInfo;
import com.lanvotia.dearyou.util.Logger;
import com.lanvotia.dearyou.util.ServerConfig;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

class CircleInfoCallback extends RequestCallBack<String> {
	/**
	 * The fragment whose list, adapter, views and circle fields this callback reads and writes.
	 */
	final FragmentTrack track;

	CircleInfoCallback(FragmentTrack fragmentTrack) {
		super();
		track = fragmentTrack;
	}

	@Override
	public void onFailure(HttpException error, String msg)
	{
		// The refresh indicator is stopped on failure too, so it never keeps spinning.
		Toast.makeText(track.getActivity(), "\u7F51\u7EDC\u5F02\u5E38\uFF0C\u6682\u65F6\u65E0\u6CD5\u83B7\u53D6\u6570\u636E", Toast.LENGTH_SHORT).show();
		track.cancelRefresh();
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
		// cancelRefresh runs before the try block, so the indicator stops even when the body turns
		// out to be malformed JSON.
		track.cancelRefresh();
		try
		{
			// Cleared up front; a response with another resultCode, or a parse error, leaves the
			// list empty, and the grid is told so at once.
			track.circleUserInfoList.clear();
			track.adapter.notifyDataSetChanged();
			JSONObject response = new JSONObject(responseInfo.result);
			int resultCode = response.getInt("resultCode");
			Logger.logDebug("APP", "\u5F97\u5230\u7528\u6237\u6240\u5728\u5708\u5B50\u8FD4\u56DE\u7684\u6570\u636E" + response.toString());
			if (resultCode == 10000)
			{
				JSONObject result = response.getJSONObject("result");
				// name and headIcon fall back to empty strings when absent, but state, circleCode
				// and isCloseCircle are required; a missing one throws, and the fields set before
				// it keep their new values.
				track.circleName = result.has("name") ? result.getString("name") : "";
				track.circleIcon = result.has("headIcon") ? result.getString("headIcon") : "";
				track.state = result.getString("state");
				track.circleCode = result.getString("circleCode");
				track.isCloseCircle = result.getString("isCloseCircle");
				// The same five values go into the UserInfo singleton, and save then persists them
				// for later reads of UserInfo.
				UserInfo.getInstance(track.getActivity()).setGroupName(track.circleName);
				UserInfo.getInstance(track.getActivity()).setIsCloseCircle(track.isCloseCircle);
				UserInfo.getInstance(track.getActivity()).setCirclePhoto(track.circleIcon);
				UserInfo.getInstance(track.getActivity()).setGroupNumber(track.circleCode);
				UserInfo.getInstance(track.getActivity()).setState(track.state);
				UserInfo.getInstance(track.getActivity()).save(track.getActivity());
				// The image URL is ServerConfig.imgBaseUrl followed by the icon path, e.g. a
				// headIcon of "a.png" loads imgBaseUrl + "a.png".
				ImageLoader.getInstance().displayImage(ServerConfig.imgBaseUrl + track.circleIcon, track.userPhoto, track.userPhotooption, track.animateFirstListener);
				track.user_circle_name.setText(track.circleName);
				track.circle_numbre.setText("\u5708\u7801\uFF1A" + track.circleCode);
				JSONArray userInfoList = result.getJSONArray("userInfoList");
				// The "add" entry stays last; members are inserted before it
				if (track.circleUserInfoList.size() <= 0)
				{
					// The list was cleared above, so this branch always runs here and the
					// placeholder becomes the first element before any member is added.
					CircleUserInfoDb addEntry = new CircleUserInfoDb();
					addEntry.setHeadIcon("add");
					track.circleUserInfoList.add(addEntry);
				}
				for (int j = 0; j < userInfoList.length(); j++)
				{
					// Only userId is required for each member; headIcon, brithday, sex, nickName,
					// state and phoneNumber become empty strings when their key is absent.
					JSONObject memberJson = userInfoList.getJSONObject(j);
					CircleUserInfoDb member = new CircleUserInfoDb();
					String userId = memberJson.getString("userId");
					member.setUserId(userId);
					String headIcon;
					if (memberJson.has("headIcon"))
						headIcon = memberJson.getString("headIcon");
					else
						headIcon = "";
					member.setHeadIcon(headIcon);
					String birthday;
					if (memberJson.has("brithday"))
						birthday = memberJson.getString("brithday");
					else
						birthday = "";
					member.setBirthday(birthday);
					member.setSex(memberJson.has("sex") ? memberJson.getString("sex") : "");
					member.setNickName(memberJson.has("nickName") ? memberJson.getString("nickName") : "");
					member.setState(memberJson.has("state") ? memberJson.getString("state") : "");
					member.setPhoneNum(memberJson.has("phoneNumber") ? memberJson.getString("phoneNumber") : "");
					// Inserting at size()-1 keeps the placeholder last: from [add] the first
					// member goes to index 0, giving [m1, add], and the second to index 1, giving
					// [m1, m2, add].
					track.circleUserInfoList.add(-1 + track.circleUserInfoList.size(), member);
				}

				// The grid is notified before the database is rewritten.
				track.adapter.notifyDataSetChanged();
				// The local table is replaced by the current list. saveOrUpdateCov skips the
				// placeholder, with headIcon "add" and no userId, so only the members are stored.
				DataSupport.deleteAll(CircleUserInfoDb.class);
				for (int k = 0; k < track.circleUserInfoList.size(); k++)
				{
					CircleUserInfoDb storedMember = track.circleUserInfoList.get(k);
					storedMember.saveOrUpdateCov(storedMember);
				}

			}
		}
		catch (JSONException jsonException)
		{
			// JSON errors are only printed, with no toast, and members added before the error stay
			// in the list.
			jsonException.printStackTrace();
		}
	}
}
