/*
 * Shows one draggable marker at the coordinates passed in the launching intent's "lon" and "lat"
 * string extras and moves the camera there at zoom 16. init creates the map from the saved state,
 * adds the marker and calls updateLocation; the lifecycle callbacks forward to the MapView.
 */
package com.lanvotia.dearyou.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.lanvotia.dearyou.R;
import com.lanvotia.dearyou.util.Logger;

public class MapActivity extends BaseActivity {
	private MapView mMapView;
	private AMap mAMap;
	private Marker mGPSMarker;
	Intent intent = null;

	private void init(Bundle savedInstanceState) {
		mMapView = (MapView) findViewById(R.id.map);
		// The MapView must receive onCreate with the saved state before getMap is used.
		mMapView.onCreate(savedInstanceState);
		mAMap = mMapView.getMap();
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.icon(BitmapDescriptorFactory
				.fromBitmap(BitmapFactory.decodeResource(
						this.getResources(), R.drawable.location_marker)));
		markerOptions.draggable(true);
		mGPSMarker = mAMap.addMarker(markerOptions);
		updateLocation();

	}

	private void updateLocation() {
		Intent intent = getIntent();

		String longitude = intent.getStringExtra("lon");
		String latitude = intent.getStringExtra("lat");
		// Both extras must be non-empty and the marker must exist; otherwise neither the marker
		// nor the camera is moved.
		if (longitude != null && !longitude.isEmpty() && latitude != null
				&& !latitude.isEmpty() && mGPSMarker != null) {
			Logger.logDebug(
					"APP",
					"对方坐标===>"
							+ longitude
									+ ":"
									+ latitude);
			// The strings are parsed with Double.valueOf, which throws NumberFormatException for
			// non-numeric text; LatLng takes latitude first.
			LatLng llLatLng = new LatLng(Double.valueOf(latitude),
					Double.valueOf(longitude));
			mGPSMarker.setPosition(llLatLng);
			// Two camera updates: the first centers on the point, the second sets zoom level 16.
			mAMap.moveCamera(CameraUpdateFactory.changeLatLng(llLatLng));
			mAMap.moveCamera(CameraUpdateFactory.zoomTo(16));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_geofence);
		init(savedInstanceState);

		intent = new Intent(getApplicationContext(), UsalPlaceActivity.class);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each lifecycle callback here forwards to the MapView.
		mMapView.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();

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

}
