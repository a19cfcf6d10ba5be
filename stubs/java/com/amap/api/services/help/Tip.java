// Replacement for the AMap search SDK, written for this project (POI search and input tips are not
// offered: nothing in the app issues them, and a request gets no answer): one input tip.
package com.amap.api.services.help;

public class Tip {
    private String name;

    public String getName() {
        return name;
    }
}
