// Replacement for the AMap search SDK, written for this project (POI search and input tips are not
// offered: nothing in the app issues them, and a request gets no answer): the answer to a POI search.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;

import java.util.List;

public class PoiResult {
    private PoiSearch.Query query;
    private int pageCount;
    private List<PoiItem> pois;
    private List<SuggestionCity> searchSuggestionCitys;

    public PoiSearch.Query getQuery() {
        return query;
    }

    public int getPageCount() {
        return pageCount;
    }

    public List<PoiItem> getPois() {
        return pois;
    }

    public List<SuggestionCity> getSearchSuggestionCitys() {
        return searchSuggestionCitys;
    }
}
