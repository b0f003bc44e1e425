// Stand-in for AMap's PolygonOptions (written for this project's callers).
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolygonOptions {
    private final List<LatLng> mPoints = new ArrayList<>();
    /**
     * Defaults to 0, a hairline outline, unlike AMap, whose default stroke width is 10.
     */
    private float mStrokeWidth;
    private int mStrokeColor;
    private int mFillColor;

    public PolygonOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            mPoints.add(point);
        }
        return this;
    }

    public PolygonOptions strokeWidth(float width) {
        mStrokeWidth = width;
        return this;
    }

    public PolygonOptions strokeColor(int color) {
        mStrokeColor = color;
        return this;
    }

    public PolygonOptions fillColor(int color) {
        mFillColor = color;
        return this;
    }

    List<LatLng> getPoints() {
        return mPoints;
    }

    float getStrokeWidth() {
        return mStrokeWidth;
    }

    int getStrokeColor() {
        return mStrokeColor;
    }

    int getFillColor() {
        return mFillColor;
    }
}
