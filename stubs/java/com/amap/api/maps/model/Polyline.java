// Stand-in for AMap's Polyline (written for this project's callers).
package com.amap.api.maps.model;

import java.util.List;

public final class Polyline {
    private final List<Object> mOwner;
    private final PolylineOptions mOptions;

    public Polyline(List<Object> owner, PolylineOptions options) {
        mOwner = owner;
        mOptions = options;
    }

    public void remove() {
        mOwner.remove(this);
    }
}
