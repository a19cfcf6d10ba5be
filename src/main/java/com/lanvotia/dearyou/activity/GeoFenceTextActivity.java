/*
 * Edits a saved usual place through text: a name field, an address box whose edits are geocoded
 * into a list of matches, and toggles for arrive and leave reminders. On create it chooses one of
 * three stored place strings by the requestCode extra and fills the fields, toggle icons, flags
 * and point from it. onGeocodeSearched puts each successful set of matches into a new list
 * adapter. List clicks, the add button and both toggles go to listener classes that receive this
 * activity, so its package-access fields are reachable from them. A separate POI search path logs
 * its results and requests a detail lookup for each item.
 */
package com.lanvotia.dearyou.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Inputtips.InputtipsListener;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.lanvotia.dearyou.R;
import com.lanvotia.dearyou.adapter.BaseItemAdapter;
import com.lanvotia.dearyou.prefs.UserConfigPrefs;
import com.lanvotia.dearyou.model.UserInfo;
import com.lanvotia.dearyou.util.Logger;

import java.util.List;

public class GeoFenceTextActivity extends BaseActivity implements TextWatcher, OnGeocodeSearchListener,
		InputtipsListener, OnPoiSearchListener {

	/**
	 * Replaced with a new adapter on every successful geocode result.
	 */
	private BaseItemAdapter<GeocodeAddress> converAdapter;
	private GeocodeSearch geocoderSearch;
	private SwipeMenuListView listview;
	private ProgressDialog progDialog = null; // 解析地理位置等待
	private String usalPlace = null;
	/**
	 * Point for the place. It is read from the stored string at start and cleared on every address
	 * edit.
	 */
	LatLonPoint usalLatLng = null;

	EditText mEditTextUsalplaceName = null;
	AutoCompleteTextView mAutoSearchTxtView = null;
	/**
	 * Latest geocode matches. A failed or empty search leaves the previous list in place.
	 */
	List<GeocodeAddress> list = null;

	private PoiResult poiResult; // poi返回的结果
	/**
	 * Reset to 0 by each new POI search.
	 */
	private int currentPage = 0;// 当前页面，从0开始计数
	/**
	 * Kept so onPoiSearched can tell a reply to the latest search from a reply to an older one.
	 */
	private PoiSearch.Query query;// Poi查询条件类
	private PoiSearch poiSearch;// POI搜索
	private List<PoiResult> poiList = null;
	private BaseItemAdapter<PoiResult> converPoiAdapter;

	private Button mBtnAdd = null;

	TextView mTxtViewReachRemind = null;
	TextView mTxtViewLeaveRemind = null;

	String name = null;
	String address = null;
	/**
	 * Reminder flags are 1 or 0 and start at 0. Here 1 is shown with drawable_close and 0 with
	 * drawable_open.
	 */
	int isReachRemind = 0;
	int isLeaveRemind = 0;
	private Drawable drawable_open = null;
	private Drawable drawable_close = null;

	public static final int RESULT_CHANGE_REMIND = 5;
	public static final int RESULT_UPDATE = 100;
	Intent intent = null;
	Inputtips inputTips = null;

	/**
	 * The geocoder has to exist before initUsalPlaceView runs, because setting the address text
	 * fires the watcher, and the watcher calls getLatlon.
	 */
	private void init(Bundle savedInstanceState) {

		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
		progDialog = new ProgressDialog(this);
	}

	private void initEvent() {

		mAutoSearchTxtView.addTextChangedListener(this);
		listview.setOnItemClickListener(new GeoFenceAddressClickListener(this));
		mBtnAdd.setOnClickListener(new GeoFenceSaveListener(this));
		mTxtViewReachRemind.setOnClickListener(new GeoFenceReachRemindListener(this));
		mTxtViewLeaveRemind.setOnClickListener(new GeoFenceLeaveRemindListener(this));
	}

	private void initUsalPlaceView() {
		UserInfo userInfo = UserInfo.getInstance(getApplicationContext());
		UserConfigPrefs.load(getApplicationContext(), userInfo);

		// A missing extra gives -100, which matches no case, so the fields stay empty and both
		// flags stay 0.
		int requestCode = getIntent().getIntExtra("requestCode", -100);
		switch (requestCode) {
		case UsalPlaceActivity.USAL_PLACE_TYPE_1:
			// A null or empty stored string leaves every field at its default.
			if (userInfo.getUsalPlace1() != null && !userInfo.getUsalPlace1().isEmpty()) {
				Logger.logDebug("APP", userInfo.getUsalPlace1());
				// The stored value is colon-separated: 0 name, 1 longitude, 2 latitude, 3 address,
				// 5 arrive flag, 6 leave flag. Field 4 is not read here. At least seven fields are
				// needed, and a field containing ':' shifts the later ones. Example:
				// "Home:116.4:39.9:Some Rd:x:1:0" gives arrive off and leave on.
				String words[] = userInfo.getUsalPlace1().split(":");
				name = words[0];
				address = words[3];
				mEditTextUsalplaceName.setText(name);
				// The watcher from initEvent is already attached, so this setText clears
				// usalLatLng and sends a geocode request for the loaded address.
				mAutoSearchTxtView.setText(address);
				// A flag other than "1" or "0" leaves the icon unset and the flag at its previous
				// value.
				if (words[5].equals("1")) {
					mTxtViewReachRemind.setCompoundDrawables(null, null, drawable_close, null);
					isReachRemind = 1;
				} else if (words[5].equals("0")) {
					mTxtViewReachRemind.setCompoundDrawables(null, null, drawable_open, null);
					isReachRemind = 0;
				}
				if (words[6].equals("1")) {
					mTxtViewLeaveRemind.setCompoundDrawables(null, null, drawable_close, null);
					isLeaveRemind = 1;
				} else if (words[6].equals("0")) {
					mTxtViewLeaveRemind.setCompoundDrawables(null, null, drawable_open, null);
					isLeaveRemind = 0;
				}

				// This comes after setText so the watcher does not clear it. LatLonPoint takes
				// latitude first, so field 2 is passed before field 1, and a non-numeric field
				// throws NumberFormatException.
				usalLatLng = new LatLonPoint(Double.valueOf(words[2]), Double.valueOf(words[1]));
			}
			break;
		case UsalPlaceActivity.USAL_PLACE_TYPE_2:
			// Same parsing as for place 1, applied to the second stored string.
			if (userInfo.getUsalPlace2() != null && !userInfo.getUsalPlace2().isEmpty()) {
				String words[] = userInfo.getUsalPlace2().split(":");
				name = words[0];
				address = words[3];
				mEditTextUsalplaceName.setText(name);
				mAutoSearchTxtView.setText(address);
				if (words[5].equals("1")) {
					mTxtViewReachRemind.setCompoundDrawables(null, null, drawable_close, null);
					isReachRemind = 1;
				} else if (words[5].equals("0")) {
					mTxtViewReachRemind.setCompoundDrawables(null, null, drawable_open, null);
					isReachRemind = 0;
				}
				if (words[6].equals("1")) {
					mTxtViewLeaveRemind.setCompoundDrawables(null, null, drawable_close, null);
					isLeaveRemind = 1;
				} else if (words[6].equals("0")) {
					mTxtViewLeaveRemind.setCompoundDrawables(null, null, drawable_open, null);
					isLeaveRemind = 0;
				}

				usalLatLng = new LatLonPoint(Double.valueOf(words[2]), Double.valueOf(words[1]));
			}
			break;
		case UsalPlaceActivity.USAL_PLACE_TYPE_3:
			// Same parsing as for place 1, applied to the third stored string.
			if (userInfo.getUsalPlace3() != null && !userInfo.getUsalPlace3().isEmpty()) {
				String words[] = userInfo.getUsalPlace3().split(":");
				name = words[0];
				address = words[3];
				mEditTextUsalplaceName.setText(name);
				mAutoSearchTxtView.setText(address);
				if (words[5].equals("1")) {
					mTxtViewReachRemind.setCompoundDrawables(null, null, drawable_close, null);
					isReachRemind = 1;
				} else if (words[5].equals("0")) {
					mTxtViewReachRemind.setCompoundDrawables(null, null, drawable_open, null);
					isReachRemind = 0;
				}
				if (words[6].equals("1")) {
					mTxtViewLeaveRemind.setCompoundDrawables(null, null, drawable_close, null);
					isLeaveRemind = 1;
				} else if (words[6].equals("0")) {
					mTxtViewLeaveRemind.setCompoundDrawables(null, null, drawable_open, null);
					isLeaveRemind = 0;
				}

				usalLatLng = new LatLonPoint(Double.valueOf(words[2]), Double.valueOf(words[1]));
			}
			break;
		default:
			break;
		}
	}

	private void initView() {

		setTitleText(R.string.txt_title_usal_place);
		mEditTextUsalplaceName = (EditText) findViewById(R.id.id_edittxt_usal_place_name); // 常用地点名称
		mAutoSearchTxtView = (AutoCompleteTextView) findViewById(R.id.id_edittxt_usal_place_address);// 常用地点搜索地址输入框
		listview = (SwipeMenuListView) findViewById(R.id.id_list_view_usal_place_search);// 搜索结果列表
		mBtnAdd = (Button) findViewById(R.id.id_btn_usal_place_add);
		mTxtViewReachRemind = (TextView) findViewById(R.id.id_tx_usal_place_getposition_by_another_reach);
		mTxtViewLeaveRemind = (TextView) findViewById(R.id.id_txt_usal_place_getposition_by_another_leave);

		drawable_open = getResources().getDrawable(R.drawable.add_to_ico_open);
		// setCompoundDrawables draws using each drawable's bounds, so the bounds are set here to
		// the minimum size once, before any toggle icon is assigned.
		drawable_open.setBounds(0, 0, drawable_open.getMinimumWidth(), drawable_open.getMinimumHeight());
		drawable_close = getResources().getDrawable(R.drawable.add_to_ico_close);
		drawable_close.setBounds(0, 0, drawable_close.getMinimumWidth(), drawable_close.getMinimumHeight());

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Every edit, including clearing the field, sends a new geocode request. There is no delay
		// and no minimum length. The point no longer matches the text until a result is picked.
		usalLatLng = null;
		getLatlon(s.toString());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void dismissDialog() {
		if (progDialog != null) {
			progDialog.dismiss();
		}
	}

	/**
	 * 开始进行poi搜索
	 */
	protected void doSearchQuery(String keyString) {

		currentPage = 0;
		query = new PoiSearch.Query(keyString, "", "");// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
		// Asks for up to 50 items, starting from the first page.
		query.setPageSize(50);// 设置每页最多返回多少条poiitem
		query.setPageNum(currentPage);// 设置查第一页

		// A new PoiSearch is built for each query, and its replies arrive in onPoiSearched.
		poiSearch = new PoiSearch(this, query);
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();
	}

	public void getAddress(final LatLonPoint latLonPoint) {

		// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
		geocoderSearch.getFromLocationAsyn(query);
	}

	// 地址转经纬度
	public void getLatlon(final String name) {
		GeocodeQuery query = new GeocodeQuery(name, null);// 第一个参数表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode，
		geocoderSearch.getFromLocationNameAsyn(query);// 设置异步地理编码请求
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_geofencetext);

		init(savedInstanceState);
		initView();
		initEvent();
		// Must run last: it needs the views and drawables from initView and the geocoder from
		// init. Because initEvent has already run, it also fires the text watcher.
		initUsalPlaceView();
		inputTips = new Inputtips(this, this);
		intent = new Intent(getApplicationContext(), UsalPlaceActivity.class);
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {

		if (rCode == 0) {
			// Only a success code with at least one match replaces the list.
			if (result != null && result.getGeocodeAddressList() != null && result.getGeocodeAddressList().size() > 0) {
				list = result.getGeocodeAddressList();
				Logger.logDebug("APP", "地理编码" + list.size() + "条记录:\n");
				for (GeocodeAddress address : list) {
					Logger.logDebug("App", "==>" + address.getFormatAddress());
				}
				// A new adapter is built for each result, using the search-row item layout.
				converAdapter = new GeoFenceAddressAdapter(this, getApplicationContext(), list,
						R.layout.item_usal_place_search);
				listview.setAdapter(converAdapter);
			}
		}
	}

	@Override
	public void onGetInputtips(List<Tip> tipList, int rCode) {
		// Input tips are only logged.
		for (Tip tip : tipList) {
			Logger.logDebug("APP", tip.getName());
		}

	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail detail, int rCode) {

		// Details are logged only when the code is 0 and a detail object came back.
		if (rCode == 0 && detail != null) {
			Logger.logDebug("APP",
					detail.getCityName() + ":" + detail.getAdName() + ":" + detail.getLatLonPoint() + ":" + detail.getTitle());
		}
	}

	/**
	 * POI信息查询回调方法
	 */
	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		Logger.logDebug("APP", "rCode=" + rCode + ":" + result.getQuery().toString());
		if (rCode == 0) {// 返回成功
			if (result != null && result.getQuery() != null) {// 搜索poi的结果
				// Comparing with the stored query drops replies to searches that have since been
				// replaced.
				if (result.getQuery().equals(query)) {// 是否是同一条

					poiResult = result;

					int pageNum = poiResult.getPageCount();
					for (int i = 0; i < pageNum; i++) {
						Logger.logDebug("APP", "第" + i + "页====>");
						List<PoiItem> poiItems = poiResult.getPois(); // 取得第一页的poiitem数据，页数从数字0开始
						List<SuggestionCity> suggestionCities = poiResult.getSearchSuggestionCitys(); // 当搜索不到poiitem数据时，会返回含有搜索关键字的城市信息
						if (poiItems != null && poiItems.size() > 0) {
							Logger.logDebug("APP", "poiItems:");
							for (PoiItem item : poiItems) {
								// Each item starts an asynchronous detail lookup, and its answer
								// arrives in onPoiItemDetailSearched.
								poiSearch.searchPOIDetailAsyn(item.getPoiId());
							}
						} else if (suggestionCities != null && suggestionCities.size() > 0) {
							Logger.logDebug("APP", "suggestionCities:");
							for (SuggestionCity suggestionCity : suggestionCities) {
								Logger.logDebug("APP", "========>CityName:" + suggestionCity.getCityName() + "#getAdCode:"
										+ suggestionCity.getAdCode() + "#getCityCode:" + suggestionCity.getCityCode());
							}
						}

					}

				}
			}
		}

	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * Reconfigures the shared dialog on every call. Because it is cancelable, the user can dismiss
	 * it.
	 */
	public void showDialog() {
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(true);
		progDialog.setMessage("正在获取地址");
		progDialog.show();
	}

}
