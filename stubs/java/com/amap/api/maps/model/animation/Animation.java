// Stand-in for AMap's marker Animation (written for this project's callers).
package com.amap.api.maps.model.animation;

import android.view.animation.Interpolator;

import com.amap.api.maps.model.LatLng;

public abstract class Animation {
    private long mDuration;
    private Interpolator mInterpolator;

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    public long getDuration() {
        return mDuration;
    }

    /** The marker's position at input (0..1 of the duration), moving from {@code from}. */
    public LatLng positionAt(LatLng from, float input) {
        return apply(from, mInterpolator == null ? input : mInterpolator.getInterpolation(input));
    }

    abstract LatLng apply(LatLng from, float fraction);
}
