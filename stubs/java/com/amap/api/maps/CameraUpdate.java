// Stand-in for AMap's CameraUpdate (written for this project's callers).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {
    private final LatLng mTarget;
    private final float mZoom;
    private final LatLngBounds mBounds;
    private final int mPadding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        mTarget = target;
        mZoom = zoom;
        mBounds = bounds;
        mPadding = padding;
    }

    CameraPosition apply(CameraPosition camera, int width, int height) {
        LatLng target = mTarget != null ? mTarget : camera.target;
        double zoom = Float.isNaN(mZoom) ? camera.zoom : mZoom;
        if (mBounds != null) {
            double left = Projection.x(mBounds.southwest.longitude);
            double right = Projection.x(mBounds.northeast.longitude);
            double top = Projection.y(mBounds.northeast.latitude);
            double bottom = Projection.y(mBounds.southwest.latitude);
            target = Projection.latLng((left + right) / 2, (top + bottom) / 2);
            double fit = Math.min(Math.max(1, width - 2 * mPadding) / (right - left),
                    Math.max(1, height - 2 * mPadding) / (bottom - top));
            zoom = Math.log(fit / 256) / Math.log(2);
        }
        return new CameraPosition(target, (float) Math.max(3, Math.min(20, zoom)));
    }
}
