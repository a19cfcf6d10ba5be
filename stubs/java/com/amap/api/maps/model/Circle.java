// Stand-in for the AMap map SDK (a map renderer), written for this project: a circle on the map, which the
// MapView stand-in does not draw.
package com.amap.api.maps.model;

public class Circle {

    public void remove() {
    }
}
