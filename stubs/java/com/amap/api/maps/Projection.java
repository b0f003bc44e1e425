// Stand-in for AMap's Projection (written for this project's callers).
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class Projection {
    private final double mScale;
    private final double mLeft;
    private final double mTop;

    /**
     * Ignores bearing and tilt, unlike AMap's projection, whose screen positions also follow the
     * map's rotation and tilt.
     */
    Projection(CameraPosition camera, int width, int height) {
        // Web Mercator, 256 px world at zoom 0, camera target at the view's centre
        mScale = 256 * Math.pow(2, camera.zoom);
        mLeft = x(camera.target.longitude) * mScale - width / 2.0;
        mTop = y(camera.target.latitude) * mScale - height / 2.0;
    }

    public Point toScreenLocation(LatLng latLng) {
        return new Point((int) Math.round(x(latLng.longitude) * mScale - mLeft),
                (int) Math.round(y(latLng.latitude) * mScale - mTop));
    }

    public LatLng fromScreenLocation(Point point) {
        return latLng((point.x + mLeft) / mScale, (point.y + mTop) / mScale);
    }

    static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static LatLng latLng(double x, double y) {
        return new LatLng(Math.toDegrees(2 * Math.atan(Math.exp((0.5 - y) * 2 * Math.PI))) - 90, x * 360 - 180);
    }
}
