// Stand-in for the AMap map SDK (a map renderer), written for this project: a marker on the map; it is drawn once it has a position.
package com.amap.api.maps.model;

public class Marker {
    private LatLng position;

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }
}
