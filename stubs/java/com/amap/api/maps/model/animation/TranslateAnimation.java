// Stand-in for AMap's marker TranslateAnimation (written for this project's callers).
package com.amap.api.maps.model.animation;

import com.amap.api.maps.model.LatLng;

public class TranslateAnimation extends Animation {
    private final LatLng mTarget;

    public TranslateAnimation(LatLng target) {
        mTarget = target;
    }

    @Override
    LatLng apply(LatLng from, float fraction) {
        return new LatLng(from.latitude + (mTarget.latitude - from.latitude) * fraction,
                from.longitude + (mTarget.longitude - from.longitude) * fraction);
    }
}
