/*
 * Follows location fixes from the GPS and network providers and keeps the latest in one static
 * LocationInfo, which other code reads through getLastLocation. onCreate sets up the geocoder and
 * registers this service for updates. Each fix then updates the shared object and starts an
 * asynchronous reverse-geocode, whose answer in onRegeocodeSearched fills in the same object's
 * address and name. onDestroy unregisters the updates, but the static fix stays readable
 * afterwards.
 */
package com.lanvotia.dearyou.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.lanvotia.dearyou.common.DearYouApplication;
import com.lanvotia.dearyou.model.LocationInfo;
import com.lanvotia.dearyou.util.Logger;

/**
 * The location service: follows the fixes of the GPS and network providers, keeps the last one
 * with its address, and checks the reach/leave fences of the usual places on each fix.
 */
public class ApplicationService extends Service implements LocationListener, GeocodeSearch.OnGeocodeSearchListener {

    /**
     * Static, so every instance shares it and it outlives the service; it is created on the first
     * fix and updated in place after that.
     */
    private static LocationInfo lastLocation;

    private LocationManager locationManager;

    private GeocodeSearch geocodeSearch;

    /** The last fix, or null before the first one. */
    public static LocationInfo getLastLocation() {
        return lastLocation;
    }

    /** Binds the service through the application context; AppBinder keeps the connection. */
    public void bindApplicationService() {
        Context context = DearYouApplication.getContext();
        AppBinder connection = new AppBinder();
        // Stored before bindService, so getServiceConnection already returns it while binding
        // starts; the same object is the ServiceConnection passed below, and BIND_AUTO_CREATE
        // creates the service if it isn't running.
        AppBinder.setServiceConnection(connection);
        context.bindService(new Intent(context, ApplicationService.class), connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Each provider is registered on its own, so a missing permission or an absent provider
        // only loses that one; a minimum time of 0 and a distance of 10 metres give a callback
        // whenever the position moves at least that far.
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                locationManager.requestLocationUpdates(provider, 0, 10, this);
            } catch (SecurityException | IllegalArgumentException e) {
                Logger.logDebug("APP", "定位不可用:" + provider + " " + e);
            }
        }
    }

    @Override
    public void onDestroy() {
        locationManager.removeUpdates(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new AppBinder();
    }

    @Override
    public void onLocationChanged(Location location) {
        if (lastLocation == null) {
            lastLocation = new LocationInfo();
        }
        lastLocation.setFix(this, location.getLatitude(), location.getLongitude());
        // Reverse-geocodes the fix within a 200-metre radius on AMap coordinates; the answer
        // arrives asynchronously in onRegeocodeSearched.
        geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(
                new LatLonPoint(location.getLatitude(), location.getLongitude()), 200, GeocodeSearch.AMAP));
    }

    /** Names the last fix by its address ("" where none is known). */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Only an rCode of 0 with an address counts, and only once a fix exists; any other answer
        // leaves the previous address in place.
        if (rCode == 0 && result != null && result.getRegeocodeAddress() != null && lastLocation != null) {
            String address = result.getRegeocodeAddress().getFormatAddress();
            lastLocation.address = address == null ? "" : address;
            lastLocation.name = lastLocation.address;
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
