// Stand-in for AMap's MarkerOptions (written for this project's callers).
package com.amap.api.maps.model;

public final class MarkerOptions {
    private LatLng mPosition;
    private BitmapDescriptor mIcon;
    private boolean mDraggable;
    private boolean mFlat;
    private float mAnchorU = 0.5f;
    private float mAnchorV = 1f;

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        mIcon = icon;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        mDraggable = draggable;
        return this;
    }

    /**
     * The flat flag is kept but never read here, whereas AMap lays flat markers onto the map
     * plane.
     */
    public MarkerOptions setFlat(boolean flat) {
        mFlat = flat;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        mAnchorU = u;
        mAnchorV = v;
        return this;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public boolean isDraggable() {
        return mDraggable;
    }

    BitmapDescriptor getIcon() {
        return mIcon;
    }

    float getAnchorU() {
        return mAnchorU;
    }

    float getAnchorV() {
        return mAnchorV;
    }
}
