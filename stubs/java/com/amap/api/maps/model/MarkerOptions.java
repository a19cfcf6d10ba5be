// Stand-in for the AMap map SDK (a map renderer), written for this project: the options of a new marker (the stand-in draws every
// marker as a pin, so the icon and dragging are not used).
package com.amap.api.maps.model;

public class MarkerOptions {
    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        return this;
    }
}
