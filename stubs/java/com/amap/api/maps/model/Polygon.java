// Stand-in for AMap's Polygon (written for this project's callers).
package com.amap.api.maps.model;

import java.util.List;

public final class Polygon {
    private final List<Object> mOwner;
    private final PolygonOptions mOptions;

    public Polygon(List<Object> owner, PolygonOptions options) {
        mOwner = owner;
        mOptions = options;
    }

    public void remove() {
        mOwner.remove(this);
    }
}
