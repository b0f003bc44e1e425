// Stand-in for AMap's MapView (written for this project's callers).
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final AMap mMap = new AMap(this);
    private boolean mLoaded;
    private boolean mDragging;
    private float mLastX;
    private float mLastY;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        return mMap;
    }

    /**
     * These lifecycle calls do nothing in this stub, unlike AMap's MapView, where onCreate must be
     * called to set the map up and the others pause, resume, save and release it.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        mMap.setMyLocationEnabled(false);
    }

    /** Draws what the map holds under the views it contains; no tiles. */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        mMap.draw(canvas);
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!mLoaded && right > left && bottom > top) {
            mLoaded = true;
            post(mMap::loaded);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - mLastX;
        float dy = event.getY() - mLastY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.hypot(dx, dy) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    return true;
                }
                mDragging = true;
                mMap.dragBy(dx, dy);
                break;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mMap.cameraChanged(true);
                } else {
                    mMap.tap(event.getX(), event.getY());
                }
                break;
        }
        mLastX = event.getX();
        mLastY = event.getY();
        return true;
    }
}
