// Replacement for the AMap search SDK, written for this project (POI search and input tips are not
// offered: nothing in the app issues them, and a request gets no answer): a point of interest.
package com.amap.api.services.core;

public class PoiItem {
    private String poiId;

    public String getPoiId() {
        return poiId;
    }
}
