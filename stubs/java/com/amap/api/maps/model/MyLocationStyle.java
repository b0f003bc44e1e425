// Stand-in for AMap's MyLocationStyle (written for this project's callers).
package com.amap.api.maps.model;

public final class MyLocationStyle {
    /** Types below this one (except 0, show only) move the camera to each fix. */
    public static final int LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER = 5;

    private int mType = 4;
    private long mInterval = 1000;
    private BitmapDescriptor mIcon;
    private int mRadiusFillColor;
    private int mStrokeColor;

    public MyLocationStyle myLocationType(int type) {
        mType = type;
        return this;
    }

    public MyLocationStyle interval(long interval) {
        mInterval = interval;
        return this;
    }

    /**
     * Icon and colours are only stored here; AMap draws its location dot and accuracy circle with
     * them.
     */
    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        mIcon = icon;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        mRadiusFillColor = color;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        mStrokeColor = color;
        return this;
    }

    public int getMyLocationType() {
        return mType;
    }

    public long getInterval() {
        return mInterval;
    }
}
