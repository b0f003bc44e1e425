// Stand-in for AMap's Marker (written for this project's callers).
package com.amap.api.maps.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.animation.Animation;

import java.util.List;

public final class Marker {
    private final AMap mMap;
    private final View mView;
    private final List<Object> mOwner;
    private final Bitmap mIcon;
    private final float mAnchorU;
    private final float mAnchorV;
    private LatLng mPosition;
    private Point mPixels;
    private boolean mDraggable;
    private Animation mAnimation;

    public Marker(AMap map, View view, List<Object> owner, MarkerOptions options) {
        mMap = map;
        mView = view;
        mOwner = owner;
        mIcon = options.getIcon() == null ? null : options.getIcon().getBitmap(view.getResources());
        mAnchorU = options.getAnchorU();
        mAnchorV = options.getAnchorV();
        mPosition = options.getPosition();
        mDraggable = options.isDraggable();
    }

    public LatLng getPosition() {
        return mPixels == null ? mPosition : mMap.getProjection().fromScreenLocation(mPixels);
    }

    public void setPosition(LatLng position) {
        mPosition = position;
        mPixels = null;
        mView.invalidate();
    }

    /** Pins the marker to a screen point: it stays there when the camera moves. */
    public void setPositionByPixels(int x, int y) {
        mPixels = new Point(x, y);
        mView.invalidate();
    }

    /**
     * Only stored: no gesture drags a marker in this stub, whereas AMap lets the user long-press
     * and drag a draggable one.
     */
    public void setDraggable(boolean draggable) {
        mDraggable = draggable;
    }

    public void remove() {
        mOwner.remove(this);
        mView.invalidate();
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
                mView.invalidate();
                if (input < 1f) {
                    handler.postDelayed(this, 16);
                }
            }
        });
    }

    /** Where the icon shows on the screen, placed by its anchor; empty for a marker without an icon. */
    public RectF getBounds(Projection projection) {
        Point p = projection.toScreenLocation(getPosition());
        float width = mIcon == null ? 0 : mIcon.getWidth();
        float height = mIcon == null ? 0 : mIcon.getHeight();
        float left = p.x - width * mAnchorU;
        float top = p.y - height * mAnchorV;
        return new RectF(left, top, left + width, top + height);
    }

    public void draw(Canvas canvas, Projection projection) {
        if (mIcon != null) {
            canvas.drawBitmap(mIcon, null, getBounds(projection), null);
        }
    }
}
