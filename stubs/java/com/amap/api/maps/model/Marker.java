// Stand-in for AMap's Marker (written for this project's callers).
package com.amap.api.maps.model;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.animation.Animation;

import java.util.List;

public final class Marker {
    private final AMap mMap;
    private final List<Object> mOwner;
    private LatLng mPosition;
    private Point mPixels;
    private boolean mDraggable;
    private Animation mAnimation;

    public Marker(AMap map, List<Object> owner, MarkerOptions options) {
        mMap = map;
        mOwner = owner;
        mPosition = options.getPosition();
        mDraggable = options.isDraggable();
    }

    public LatLng getPosition() {
        return mPixels == null ? mPosition : mMap.getProjection().fromScreenLocation(mPixels);
    }

    public void setPosition(LatLng position) {
        mPosition = position;
        mPixels = null;
    }

    /** Pins the marker to a screen point: it stays there when the camera moves. */
    public void setPositionByPixels(int x, int y) {
        mPixels = new Point(x, y);
    }

    public void setDraggable(boolean draggable) {
        mDraggable = draggable;
    }

    public void remove() {
        mOwner.remove(this);
    }

    public void setAnimation(Animation animation) {
        mAnimation = animation;
    }

    public void startAnimation() {
        final Animation animation = mAnimation;
        if (animation == null) {
            return;
        }
        final LatLng from = getPosition();
        final long start = SystemClock.uptimeMillis();
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                float input = Math.min(1f, (SystemClock.uptimeMillis() - start) / (float) Math.max(1, animation.getDuration()));
                LatLng position = animation.positionAt(from, input);
                if (mPixels == null) {
                    mPosition = position;
                } else {
                    mPixels = mMap.getProjection().toScreenLocation(position);
                }
                if (input < 1f) {
                    handler.postDelayed(this, 16);
                }
            }
        });
    }
}
