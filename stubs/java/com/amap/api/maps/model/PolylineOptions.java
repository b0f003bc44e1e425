// Stand-in for AMap's PolylineOptions (written for this project's callers).
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {
    private final List<LatLng> mPoints = new ArrayList<>();
    /**
     * Defaults to 0, a hairline stroke, unlike AMap, whose default line width is 10.
     */
    private float mWidth;
    private int mColor;

    public PolylineOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            mPoints.add(point);
        }
        return this;
    }

    public PolylineOptions width(float width) {
        mWidth = width;
        return this;
    }

    public PolylineOptions color(int color) {
        mColor = color;
        return this;
    }

    List<LatLng> getPoints() {
        return mPoints;
    }

    float getWidth() {
        return mWidth;
    }

    int getColor() {
        return mColor;
    }
}
