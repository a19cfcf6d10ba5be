// Replacement for the AMap search SDK, written for this project (POI search and input tips are not
// offered: nothing in the app issues them, and a request gets no answer): a city suggested by a POI search.
package com.amap.api.services.core;

public class SuggestionCity {
    private String cityName;
    private String adCode;
    private String cityCode;

    public String getCityName() {
        return cityName;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getCityCode() {
        return cityCode;
    }
}
