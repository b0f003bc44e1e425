// Stand-in for AMap's RouteSearch (written for this project's callers).
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.Arrays;
import java.util.Collections;

public class RouteSearch {
    private OnRouteSearchListener mListener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        mListener = listener;
    }

    /** No route server here: the walk is one straight step from start to target. */
    public void calculateWalkRouteAsyn(WalkRouteQuery query) {
        final LatLonPoint from = query.mFromAndTo.mFrom;
        final LatLonPoint to = query.mFromAndTo.mTo;
        WalkStep step = new WalkStep(Arrays.asList(from, to));
        final WalkRouteResult result = new WalkRouteResult(
                Collections.singletonList(new WalkPath(Collections.singletonList(step))), from, to);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The code passed is always success here, whereas AMap reports a failing search
                // through a different error code.
                if (mListener != null) {
                    mListener.onWalkRouteSearched(result, AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }

    public static class FromAndTo {
        private final LatLonPoint mFrom;
        private final LatLonPoint mTo;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            mFrom = from;
            mTo = to;
        }
    }

    public static class WalkRouteQuery {
        private final FromAndTo mFromAndTo;

        public WalkRouteQuery(FromAndTo fromAndTo) {
            mFromAndTo = fromAndTo;
        }
    }
}
