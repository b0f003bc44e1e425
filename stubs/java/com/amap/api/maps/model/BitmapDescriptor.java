// Stand-in for AMap's BitmapDescriptor (written for this project's callers).
package com.amap.api.maps.model;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapDescriptor {
    private final Bitmap mBitmap;
    private final int mResId;

    BitmapDescriptor(Bitmap bitmap, int resId) {
        mBitmap = bitmap;
        mResId = resId;
    }

    Bitmap getBitmap(Resources res) {
        return mBitmap != null ? mBitmap : BitmapFactory.decodeResource(res, mResId);
    }
}
