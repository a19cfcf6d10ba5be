// Replacement for the AMap search SDK, written for this project: a geocoding request (place name; the city is not used).
package com.amap.api.services.geocoder;

public class GeocodeQuery {
    final String locationName;

    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName;
    }
}
