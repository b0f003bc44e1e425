// Stand-in for AMap's Polyline (written for this project's callers).
package com.amap.api.maps.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.View;

import com.amap.api.maps.Projection;

import java.util.List;

public final class Polyline {
    private final View mView;
    private final List<Object> mOwner;
    private final PolylineOptions mOptions;

    public Polyline(View view, List<Object> owner, PolylineOptions options) {
        mView = view;
        mOwner = owner;
        mOptions = options;
    }

    public void remove() {
        mOwner.remove(this);
        mView.invalidate();
    }

    /** Draws the line in its colour and width (pixels) at the projection's positions. */
    public void draw(Canvas canvas, Projection projection) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(mOptions.getWidth());
        paint.setColor(mOptions.getColor());
        canvas.drawPath(path(mOptions.getPoints(), projection), paint);
    }

    static Path path(List<LatLng> points, Projection projection) {
        Path path = new Path();
        for (LatLng point : points) {
            Point p = projection.toScreenLocation(point);
            if (path.isEmpty()) {
                path.moveTo(p.x, p.y);
            } else {
                path.lineTo(p.x, p.y);
            }
        }
        return path;
    }
}
