/*
 * Manages up to three saved places shown in three TextView slots, each tied to a slot type from 1
 * to 3. initView loads the icons, paints the slots from the cached UserInfo and posts a query for
 * the server's place list. setGeofenceActivity opens GeoFenceTextActivity with the slot type as
 * request code. The result goes through onActivityResult to resultByTextPage, which updates the
 * place if that slot already holds one, adds it otherwise, then repaints. Each stored place is a
 * colon-separated string whose first field is the display name and whose fifth is the server place
 * id. One deleteUsalPlace overload shows a confirmation dialog, and the other posts the delete
 * request.
 */
package com.lanvotia.dearyou.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvotia.dearyou.R;
import com.lanvotia.dearyou.prefs.UserConfigPrefs;
import com.lanvotia.dearyou.model.UserInfo;
import com.lanvotia.dearyou.util.Logger;
import com.lanvotia.dearyou.util.ServerConfig;
import com.lanvotia.dearyou.view.BaseDialog;
import com.lanvotia.dearyou.view.CustomDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

/**
 * 
 * 常用地址管理类
 */
public class UsalPlaceActivity extends BaseActivity {
	/**
	 * Slot types; also used as the request code for GeoFenceTextActivity and switched on in
	 * resultByTextPage.
	 */
	public static final int USAL_PLACE_TYPE_1 = 1;
	public static final int USAL_PLACE_TYPE_2 = 2;
	public static final int USAL_PLACE_TYPE_3 = 3;

	/**
	 * Slots in display order; initUsalPlaceView decides which are visible and whether each shows a
	 * saved name or a create prompt.
	 */
	TextView mTxtViewUP1 = null;
	TextView mTxtViewUP2 = null;
	TextView mTxtViewUP3 = null;

	private View.OnClickListener mListener = null;
	private View.OnLongClickListener mLongClickListener = null;

	private Drawable drawable_family = null; // 家
	private Drawable drawable_corporation = null; // 公司
	private Drawable drawable_create = null; // 创建
	// 处理
	Handler mHandler = null;
	boolean isDelete = false;

	/**
	 * 增加常用地址
	 */
	final void addUsalPlace(String placeName, final double longitude,
			final double latitude, final String address, int radius,
			final int isReachRemind, final int isLeaveRemind,
			final int usalPlaceType, final boolean isAdd) {
		// Http请求增加地址
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		// 用户ID
		UserInfo uiTemp = UserInfo.getUserInfo(getApplicationContext());
		// Reloads the cached UserInfo from preferences so that the user id sent is the stored one.
		UserConfigPrefs.load(getApplicationContext(), uiTemp);
		params.addBodyParameter("userId", uiTemp.getUserId());
		// 地点名称
		params.addBodyParameter("name", placeName);
		// 经度
		params.addBodyParameter("longitude", "" + longitude);
		// 纬度
		params.addBodyParameter("latitude", "" + latitude);
		// 地点详细名称
		params.addBodyParameter("llName", address);
		// 设置范围
		params.addBodyParameter("range", "" + radius);
		// 到达提醒
		params.addBodyParameter("reachRemind", "" + isReachRemind);
		// 离开提醒
		params.addBodyParameter("leaveRemind", "" + isLeaveRemind);

		String requestUrl = ServerConfig.apiBaseUrl
				+ "commenPlace/addCommenPlace";
		// HttpUtils.send runs asynchronously; the callback is given every value sent plus the slot
		// type, UserInfo and isAdd, so it has them when the response arrives.
		utils.send(HttpMethod.POST, requestUrl,
				params, new AddUsalPlaceCallback(UsalPlaceActivity.this,longitude,latitude,usalPlaceType,uiTemp,placeName,address,
						isReachRemind,isLeaveRemind,radius,isAdd));
	}

	/**
	 * 删除常用地址
	 */
	final void deleteUsalPlace(final int usalPlaceType, final String usalPlaceId,
			final String usalPlaceName, final String userId) {
		// This overload only asks for confirmation; the confirm listener receives the user id,
		// place id and slot type. setCancelable(false) keeps back or an outside touch from
		// dismissing it, so one of the two buttons must be pressed.
		CustomDialog.Builder dialog = new CustomDialog.Builder(
				UsalPlaceActivity.this);
		dialog.setTitle("提示");
		dialog.setMessage("删除当前常用地址？");
		dialog.setPositiveButton("确定", new ConfirmDeletePlaceListener(UsalPlaceActivity.this,
				userId, usalPlaceId, usalPlaceType));
		dialog.setNegativeButton("取消", new CancelDeleteListener(UsalPlaceActivity.this));
		dialog.setCancelable(false);
		dialog.create().show();
	}

	/**
	 * 删除常用地址
	 */
	final void deleteUsalPlace(final String userId, String usalPlaceId,
			final int usalPlaceType) {
		// Http请求删除地址
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		// 用户ID
		UserInfo uiTemp = UserInfo.getUserInfo(getApplicationContext());
		UserConfigPrefs.load(getApplicationContext(), uiTemp);
		//用户ID
		params.addBodyParameter("userId", userId);
		// 地址ID
		params.addBodyParameter("placeId", usalPlaceId);

		String requestUrl = ServerConfig.apiBaseUrl
				+ "commenPlace/deleteCommenPlace";
		utils.send(HttpMethod.POST, requestUrl,
				params, new DeleteUsalPlaceCallback(UsalPlaceActivity.this,usalPlaceType));
	}

	/**
	 * 事件初始化
	 */
	private void initEvent() {
		if (mListener == null) {
			mListener = new UsalPlaceClickListener(this);
		}
		if (mLongClickListener == null) {
			mLongClickListener = new UsalPlaceLongClickListener(this);
		}

		// A slot is wired only if its view was found; all three share one click listener and one
		// long-click listener, each created on the first call.
		if (mTxtViewUP1 != null) {
			mTxtViewUP1.setOnClickListener(mListener);
			mTxtViewUP1.setOnLongClickListener(mLongClickListener);
		}

		if (mTxtViewUP2 != null) {
			mTxtViewUP2.setOnClickListener(mListener);
			mTxtViewUP2.setOnLongClickListener(mLongClickListener);
		}

		if (mTxtViewUP3 != null) {
			mTxtViewUP3.setOnClickListener(mListener);
			mTxtViewUP3.setOnLongClickListener(mLongClickListener);
		}
	}

	/**
	 *        
	 * 查询常用地址
	 */
	private void initUsalPlace() {
		// 发送http请求,更新常用地址
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();

		// 用户ID
		UserInfo uiTemp = UserInfo.getUserInfo(getApplicationContext());
		UserConfigPrefs.load(getApplicationContext(), uiTemp);
		params.addBodyParameter("userId", uiTemp.getUserId());
		String requestUrl = ServerConfig.apiBaseUrl + "commenPlace/queryCommenPlaceList";
		utils.send(HttpMethod.POST, requestUrl,
				params, new PlaceQueryCallback(UsalPlaceActivity.this));
	}

	/**
	 * Fills the slots in order so the first empty one shows a create prompt. E.g. with only place
	 * 1 stored, slot 1 shows its name with the family icon, slot 2 shows 创建 and slot 3 is hidden.
	 * With places 1 and 2, slot 3 becomes 创建. With all three, slot 3 shows its name with the
	 * family icon.
	 */
	final void initUsalPlaceView() {
		// 初始化常用地点
		UserInfo uiTemp = UserInfo.getUserInfo(getApplicationContext());
		Logger.logDebug("APP", "初始化常用位置界面"
				+ uiTemp.toString());

		// 设置按钮
		if (uiTemp.getUsalPlace1() != null
				&& !uiTemp.getUsalPlace1().isEmpty()) {
			// Only field 0 of the colon-separated string is shown, so a name containing ':'
			// appears cut at the colon.
			String[] splitTemp = uiTemp.getUsalPlace1().split(":");
			mTxtViewUP1.setText(splitTemp[0]);
			mTxtViewUP1.setCompoundDrawables(null, drawable_family, null, null);
			mTxtViewUP1.setVisibility(View.VISIBLE);
			mTxtViewUP2.setCompoundDrawables(null, drawable_create, null, null);
			mTxtViewUP2.setText("创建");
			mTxtViewUP2.setVisibility(View.VISIBLE);
			mTxtViewUP3.setVisibility(View.GONE);
		} else {
			mTxtViewUP1.setText(R.string.txt_usal_place_create);
			mTxtViewUP1.setCompoundDrawables(null, drawable_create, null, null);
			mTxtViewUP1.setVisibility(View.VISIBLE);
			mTxtViewUP2.setVisibility(View.GONE);
			mTxtViewUP3.setVisibility(View.GONE);
		}
		if (uiTemp.getUsalPlace2() != null
				&& !uiTemp.getUsalPlace2().isEmpty()) {
			String[] splitTemp = uiTemp.getUsalPlace2().split(":");
			mTxtViewUP2.setText(splitTemp[0]);
			mTxtViewUP2.setCompoundDrawables(null, drawable_corporation, null,
					null);
			mTxtViewUP2.setVisibility(View.VISIBLE);
			mTxtViewUP1.setVisibility(View.VISIBLE);
			mTxtViewUP3.setCompoundDrawables(null, drawable_create, null, null);
			mTxtViewUP3.setVisibility(View.VISIBLE);
			mTxtViewUP3.setText("创建");
		}
		if (uiTemp.getUsalPlace3() != null
				&& !uiTemp.getUsalPlace3().isEmpty()) {
			String[] splitTemp = uiTemp.getUsalPlace3().split(":");
			mTxtViewUP3.setText(splitTemp[0]);
			mTxtViewUP3.setCompoundDrawables(null, drawable_family, null, null);
			mTxtViewUP3.setVisibility(View.VISIBLE);
			mTxtViewUP1.setVisibility(View.VISIBLE);
			mTxtViewUP2.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		setTitleText(R.string.txt_title_usal_place);

		mTxtViewUP1 = (TextView) findViewById(R.id.id_txt_usal_place_1);
		mTxtViewUP2 = (TextView) findViewById(R.id.id_txt_usal_place_2);
		mTxtViewUP3 = (TextView) findViewById(R.id.id_txt_usal_place_3);

		// Bounds must be set because setCompoundDrawables draws with them; each Drawable object is
		// shared by whichever slots use it.
		drawable_family = getResources().getDrawable(
				R.drawable.button_usal_place_family_states);
		drawable_family.setBounds(0, 0, drawable_family.getMinimumWidth(),
				drawable_family.getMinimumHeight());

		drawable_corporation = getResources().getDrawable(
				R.drawable.button_usal_place_corporation_states);
		drawable_corporation.setBounds(0, 0, drawable_corporation
				.getMinimumWidth(), drawable_corporation.getMinimumHeight());

		drawable_create = getResources().getDrawable(
				R.drawable.common_position_ico_creat);
		drawable_create.setBounds(0, 0, drawable_create.getMinimumWidth(),
				drawable_create.getMinimumHeight());
		// Paints from the cached data first so the slots fill at once, then asks the server for
		// the current list.
		initUsalPlaceView();
		// 发送请求
		initUsalPlace();
	}

	/**
	 * Asks for a place name in a dialog; the coordinates, address, slot and isAdd are handed to
	 * AddPlaceDialogListener on the positive button.
	 */
	private void resultByMap(final int requestCode, final int resultCode,
			final Intent data, final boolean isAdd) {
		final double longitude = data.getDoubleExtra("longitude", -100);
		final double latitude = data.getDoubleExtra("latitude", -100);
		final String address = data.getStringExtra("usalAddress");
		Logger.logDebug("APP", "请求常用位置:" + requestCode + "===>"
				+ latitude + ":" + longitude);
		// 常用地址按钮
		final BaseDialog dialog = new BaseDialog(UsalPlaceActivity.this,
				R.layout.dialog_create_group, AlertDialog.THEME_HOLO_LIGHT);
		final EditText etPlaceName = (EditText) dialog
				.findContentView(R.id.id_family_nickname_value);
		dialog.setPositiveButton("确定", new AddPlaceDialogListener(
				UsalPlaceActivity.this, etPlaceName, longitude, latitude,
				address, requestCode, isAdd));
		dialog.setNegativeButton("取消", new DiscardDialogListener(
				UsalPlaceActivity.this));
		dialog.show("位置昵称", null, false, true);
	}

	private void resultByTextPage(final int requestCode, final int resultCode,
			final Intent data, final boolean isAdd) {
		// Missing coordinates come back as -100 and missing reminder flags as 0; these values are
		// sent as they are.
		final double longitude = data.getDoubleExtra("longitude", -100);
		final double latitude = data.getDoubleExtra("latitude", -100);
		final String address = data.getStringExtra("usalAddress");
		String mPlaceName = data.getStringExtra("usalplacename");
		final int isReachRemind = data.getIntExtra("isreachremind", 0);
		final int isLeaveRemind = data.getIntExtra("isleaveremind", 0);
		UserInfo uiTemp = UserInfo.getUserInfo(getApplicationContext());
		// userInfo登录信息
		UserConfigPrefs.load(getApplicationContext(), uiTemp);
		// requestCode is the slot type because setGeofenceActivity uses the type as its request
		// code; a code outside 1–3 sends nothing.
		switch (requestCode) {
		case USAL_PLACE_TYPE_1:
			if (uiTemp.getUsalPlace1() != null
					&& !uiTemp.getUsalPlace1().isEmpty()) {
				// A filled slot is updated using the place id in field 4 of its string, which
				// throws ArrayIndexOutOfBoundsException for fewer than five fields. An empty slot
				// is added instead. Both paths replace a null address with R.string.no_result and
				// fix the range at 200.
				String[] splitTemp = uiTemp.getUsalPlace1().split(":");

				updateUsalPlace(
						mPlaceName,
						splitTemp[4],
						longitude,
						latitude,
						address == null ? getString(R.string.no_result)
								: address, 200, isReachRemind, isLeaveRemind,
						requestCode, isAdd);
			} else {
				// Http增加当前常用地址
				addUsalPlace(mPlaceName, longitude, latitude,
						address == null ? getString(R.string.no_result)
								: address, 200, isReachRemind, isLeaveRemind,
						requestCode, isAdd);
			}
			break;
		case USAL_PLACE_TYPE_2:
			if (uiTemp.getUsalPlace2() != null
					&& !uiTemp.getUsalPlace2().isEmpty()) {
				String[] splitTemp = uiTemp.getUsalPlace2().split(":");

				updateUsalPlace(
						mPlaceName,
						splitTemp[4],
						longitude,
						latitude,
						address == null ? getString(R.string.no_result)
								: address, 200, isReachRemind, isLeaveRemind,
						requestCode, isAdd);
			} else {
				addUsalPlace(mPlaceName, longitude, latitude,
						address == null ? getString(R.string.no_result)
								: address, 200, isReachRemind, isLeaveRemind,
						requestCode, isAdd);
			}
			break;
		case USAL_PLACE_TYPE_3:
			if (uiTemp.getUsalPlace3() != null
					&& !uiTemp.getUsalPlace3().isEmpty()) {
				String[] splitTemp = uiTemp.getUsalPlace3().split(":");

				updateUsalPlace(
						mPlaceName,
						splitTemp[4],
						longitude,
						latitude,
						address == null ? getString(R.string.no_result)
								: address, 200, isReachRemind, isLeaveRemind,
						requestCode, isAdd);
			} else {
				addUsalPlace(mPlaceName, longitude, latitude,
						address == null ? getString(R.string.no_result)
								: address, 200, isReachRemind, isLeaveRemind,
						requestCode, isAdd);
			}
			break;
		}
		// Repaints right away from the cached UserInfo, before the asynchronous request has
		// answered.
		initUsalPlaceView();
	}

	final void setGeofenceActivity(int usalPlaceType) {
		Intent intent = new Intent(UsalPlaceActivity.this,
				GeoFenceTextActivity.class);
		// The slot type goes both into an extra and into the request code that comes back to
		// onActivityResult.
		intent.putExtra("requestCode", usalPlaceType);
		startActivityForResult(intent, usalPlaceType);
	}

	/**
	 * 更新常用地址
	 */
	private void updateUsalPlace(String usalPlaceName, String usalPlaceId,
			double longitude, double latitude, String address, int range,
			int reachRemind, int leaveRemind, final int usalPlaceType,
			final boolean isAdd) {
		// 发送http请求,更新常用地址
		HttpUtils utils = new HttpUtils();
		// Sends the same fields as addUsalPlace plus placeId, posted to the update endpoint.
		RequestParams params = new RequestParams();

		// 用户ID
		UserInfo uiTemp = UserInfo.getUserInfo(getApplicationContext());
		// userInfo登录信息
		UserConfigPrefs.load(getApplicationContext(), uiTemp);
		params.addBodyParameter("userId", uiTemp.getUserId());
		// 地址ID
		params.addBodyParameter("placeId", usalPlaceId);

		// 地点名称
		params.addBodyParameter("name", usalPlaceName);
		// 经度
		params.addBodyParameter("longitude", "" + longitude);
		// 纬度
		params.addBodyParameter("latitude", "" + latitude);
		// 地点详细名称
		params.addBodyParameter("llName", address);
		// 设置范围
		params.addBodyParameter("range", "" + range);
		// 到达提醒
		params.addBodyParameter("reachRemind", "" + reachRemind);
		// 离开提醒
		params.addBodyParameter("leaveRemind", "" + leaveRemind);

		String requestUrl = ServerConfig.apiBaseUrl
				+ "commenPlace/updateCommenPlace";
		utils.send(HttpMethod.POST, requestUrl,
				params, new PlaceUpdateCallback(UsalPlaceActivity.this,longitude,latitude,usalPlaceType,uiTemp,usalPlaceName,address,usalPlaceId,
						reachRemind,leaveRemind,range,isAdd));
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// RESULT_UPDATE comes from a save and RESULT_CHANGE_REMIND from a remind toggle; that choice
		// only reaches the callbacks as isAdd. Other result codes are ignored.
		switch (resultCode) {

		case GeoFenceTextActivity.RESULT_UPDATE:
			// 文本形式
			resultByTextPage(requestCode, resultCode, data, true);
		
			break;
		case GeoFenceTextActivity.RESULT_CHANGE_REMIND:
			// 文本形式
			resultByTextPage(requestCode, resultCode, data, false);
	
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usal_place);
		// initView paints the slots and starts the query before initEvent attaches listeners;
		// mHandler is created last.
		initView();
		initEvent();

		mHandler = new PlaceHandler(UsalPlaceActivity.this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
