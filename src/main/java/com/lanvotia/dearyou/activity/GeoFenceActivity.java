/*
 * Lets the user pick a place on an AMap map that opens at zoom 16 on the last location held by
 * ApplicationService, with a marker placed there. Tapping the map draws a 500 m circle, stores the
 * tapped point and starts an asynchronous reverse geocode. onRegeocodeSearched then writes
 * longitude, latitude and an address string into one reused Intent and sets it as the activity
 * result. The progress dialog, created in init, is shown before each lookup and dismissed when the
 * reply arrives. The MapView is kept in step with the activity through onCreate, onResume, onPause
 * and onDestroy.
 */
package com.lanvotia.dearyou.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.OnMapClickListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.lanvotia.dearyou.R;
import com.lanvotia.dearyou.model.LocationInfo;
import com.lanvotia.dearyou.service.ApplicationService;
import com.lanvotia.dearyou.util.AppHelper;
import com.lanvotia.dearyou.util.Logger;

public class GeoFenceActivity extends BaseActivity implements OnMapClickListener, OnGeocodeSearchListener {

	private MapView mMapView;
	private AMap mAMap;

	private Marker mGPSMarker;
	private Circle mCircle;
	private GeocodeSearch geocoderSearch;
	private ProgressDialog progDialog = null; // 解析地理位置等待
	/**
	 * Address text from the latest successful reverse geocode, with a suffix appended.
	 */
	private String usalPlace = null;
	/**
	 * Most recent tapped point. It stays null until the first tap.
	 */
	private LatLng usalLatLng = null;
	/**
	 * A single result Intent. Its extras are overwritten on every reply, so only the last tap's
	 * values are returned.
	 */
	Intent intent = null;

	private void init(Bundle savedInstanceState) {
		mMapView = (MapView) findViewById(R.id.map);
		// The MapView has to receive onCreate with the saved state before getMap is used.
		mMapView.onCreate(savedInstanceState);
		mAMap = mMapView.getMap();
		mAMap.setOnMapClickListener(this);

		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.icon(BitmapDescriptorFactory.fromBitmap(
				BitmapFactory.decodeResource(this.getResources(), R.drawable.location_marker)));
		// The marker can be dragged, but the chosen point comes only from map taps.
		markerOptions.draggable(true);
		mGPSMarker = mAMap.addMarker(markerOptions);
		mAMap.setOnMapClickListener(this);

		// Must come after the marker is added, because updateLocation skips everything while
		// mGPSMarker is null.
		updateLocation();

		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
		progDialog = new ProgressDialog(this);
	}

	/**
	 * With no known last location, neither the marker nor the camera is moved.
	 */
	private void updateLocation() {
		LocationInfo lastLocation = ApplicationService.getLastLocation();
		if (lastLocation != null) {
			if (mGPSMarker != null) {
				Logger.logDebug("APP", lastLocation.latitude + ":" + lastLocation.longitude);
				LatLng latLng = new LatLng(lastLocation.latitude, lastLocation.longitude);
				mGPSMarker.setPosition(latLng);
				// Two separate camera updates are used: first a move to the point, then a zoom to
				// level 16.
				mAMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
				mAMap.moveCamera(CameraUpdateFactory.zoomTo(16));
				return;
			}
		}
	}

	public void dismissDialog() {
		if (progDialog != null) {
			progDialog.dismiss();
		}
	}

	/**
	 * The dialog stays up until onRegeocodeSearched dismisses it. The query searches within 200 m,
	 * using AMap coordinates.
	 */
	public void getAddress(final LatLonPoint latLonPoint) {
		showDialog();
		// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
		geocoderSearch.getFromLocationAsyn(query);
	}

	// 地址转经纬度
	public void getLatlon(final String name) {

		showDialog();
		GeocodeQuery query = new GeocodeQuery(name, "010");// 第一个参数表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode，
		geocoderSearch.getFromLocationNameAsyn(query);// 设置异步地理编码请求
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_geofence);

		init(savedInstanceState);
		// The result Intent is built in onCreate, before any tap can lead to a reverse-geocode
		// reply.
		intent = new Intent(getApplicationContext(), UsalPlaceActivity.class);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
	}

	@Override
	public void onMapClick(LatLng latLng) {
		// Only one circle is shown at a time, so the previous one is removed before a new one is
		// drawn.
		if (mCircle != null)
			mCircle.remove();

		usalLatLng = latLng;

		CircleOptions circleOptions = new CircleOptions();
		// The radius is 500 metres. The fill alpha is 199 of 255, about 78 percent opaque green,
		// and there is no outline.
		circleOptions.center(latLng).radius(500).fillColor(Color.argb(199, 45, 155, 10)).strokeWidth(0);

		mCircle = mAMap.addCircle(circleOptions);

		getAddress(new LatLonPoint(latLng.latitude, latLng.longitude));
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	/**
	 * 逆地理编码回调
	 */
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		dismissDialog();
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				// For example, a formatted address "X Road" is returned as "X Road附近".
				usalPlace = result.getRegeocodeAddress().getFormatAddress() + "附近";
				// getAddress is reached only from onMapClick after usalLatLng is set, but the
				// guard still keeps a missing point out of the extras.
				if (usalLatLng != null) {
					intent.putExtra("longitude", usalLatLng.longitude);
					intent.putExtra("latitude", usalLatLng.latitude);
					intent.putExtra("usalAddress", usalPlace);
					this.setResult(RESULT_OK, intent);
				}

			} else {
				// When there is no address, the tapped point is still returned as OK, with the
				// no_result text as its address.
				AppHelper.getInstance().showToast(getString(R.string.no_result), getApplicationContext());
				if (usalLatLng != null) {
					intent.putExtra("longitude", usalLatLng.longitude);
					intent.putExtra("latitude", usalLatLng.latitude);
					intent.putExtra("usalAddress", getString(R.string.no_result));
					this.setResult(RESULT_OK, intent);
				}
			}
		} else if (rCode == 27) {
			AppHelper.getInstance().showToast(getString(R.string.tip_network_fail), getApplicationContext());
			this.setResult(RESULT_CANCELED, intent);
		} else if (rCode == 32) {
			AppHelper.getInstance().showToast(getString(R.string.error_key), getApplicationContext());
			this.setResult(RESULT_CANCELED, intent);
		} else {
			AppHelper.getInstance().showToast("ERROR CODE:" + rCode, getApplicationContext());
			this.setResult(RESULT_CANCELED, intent);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Resets the same dialog on each call. Because it is cancelable, the user can dismiss it while
	 * the lookup is still running.
	 */
	public void showDialog() {
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(true);
		progDialog.setMessage("正在获取地址");
		progDialog.show();
	}
}
