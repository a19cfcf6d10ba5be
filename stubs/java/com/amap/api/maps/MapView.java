// Stand-in for the AMap map SDK (a map renderer), written for this project: a plain View that draws the map's
// markers (as pins) on a flat background around the camera target. There are no map tiles.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

public class MapView extends View {
    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        return map;
    }

    /**
     * These do nothing here, while AMap's MapView uses them to create, resume, pause and free its
     * map.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /** Pixels per degree at the camera's zoom (256-pixel tiles, equirectangular). */
    private double scale() {
        // Latitude scales linearly here, unlike AMap's Mercator projection.
        return 256 * Math.pow(2, map.zoom) / 360;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFE8E4D8);
        double s = scale();
        float dp = getResources().getDisplayMetrics().density;
        for (Marker m : map.markers) {
            if (m.getPosition() != null) {
                paint.setColor(0xFFE53935);
                canvas.drawCircle(x(m.getPosition(), s), y(m.getPosition(), s), 10 * dp, paint);
                paint.setColor(Color.WHITE);
                canvas.drawCircle(x(m.getPosition(), s), y(m.getPosition(), s), 4 * dp, paint);
            }
        }
    }

    private float x(LatLng p, double s) {
        return (float) (getWidth() / 2.0 + (p.longitude - map.target.longitude) * s);
    }

    private float y(LatLng p, double s) {
        return (float) (getHeight() / 2.0 - (p.latitude - map.target.latitude) * s);
    }
}
