// Stand-in for AMap's Polygon (written for this project's callers).
package com.amap.api.maps.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.amap.api.maps.Projection;

import java.util.List;

public final class Polygon {
    private final View mView;
    private final List<Object> mOwner;
    private final PolygonOptions mOptions;

    public Polygon(View view, List<Object> owner, PolygonOptions options) {
        mView = view;
        mOwner = owner;
        mOptions = options;
    }

    public void remove() {
        mOwner.remove(this);
        mView.invalidate();
    }

    /** Draws the area filled and outlined in its colours, the outline's width in pixels. */
    public void draw(Canvas canvas, Projection projection) {
        Path path = Polyline.path(mOptions.getPoints(), projection);
        path.close();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(mOptions.getFillColor());
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(mOptions.getStrokeWidth());
        paint.setColor(mOptions.getStrokeColor());
        canvas.drawPath(path, paint);
    }
}
