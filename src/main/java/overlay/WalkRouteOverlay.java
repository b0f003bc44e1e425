/*
 * Draws a walking route on an AMap map. The constructor flattens the start point, every step's
 * polyline points and the target into one LatLng list. addToMap draws that list as a green line
 * with a marker at each end, removeFromMap takes all three off again, and zoomToSpan fits the
 * camera around the same list. The map and list are shared by all methods, and nothing is drawn
 * until addToMap is called.
 */
package overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;
import com.zentarix.zc.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 步行路线图层：起点、终点标记和路线
 */
public class WalkRouteOverlay {

    private Context mContext;
    private AMap mAMap;
    /**
     * Always holds at least two points, the given start and the target, even when the path has no
     * steps. This is why get(0) and get(size - 1) in addToMap cannot fail.
     */
    private List<LatLng> mPoints = new ArrayList<>();
    private Marker mStartMarker;
    private Marker mEndMarker;
    private Polyline mPolyline;

    public WalkRouteOverlay(Context context, AMap aMap, WalkPath walkPath, LatLonPoint start, LatLonPoint target) {
        mContext = context;
        mAMap = aMap;
        mPoints.add(toLatLng(start));
        // Steps are appended in the path's own order, so the line runs from the start through each
        // step to the target.
        for (WalkStep step : walkPath.getSteps()) {
            for (LatLonPoint point : step.getPolyline()) {
                mPoints.add(toLatLng(point));
            }
        }
        mPoints.add(toLatLng(target));
    }

    public void addToMap() {
        // The 6 dp width is converted to pixels, so the line looks equally thick on screens of any
        // density.
        mPolyline = mAMap.addPolyline(new PolylineOptions().addAll(mPoints)
                .width(DensityUtils.dp2px(mContext, 6)).color(Color.parseColor("#FF37B44A")));
        // The markers sit on the caller's start and target points, not on the first and last
        // points of the path's steps.
        mStartMarker = mAMap.addMarker(new MarkerOptions().position(mPoints.get(0)));
        mEndMarker = mAMap.addMarker(new MarkerOptions().position(mPoints.get(mPoints.size() - 1)));
    }

    /**
     * Each element is null-checked and cleared once removed. Calling this before addToMap, or
     * calling it twice, does nothing.
     */
    public void removeFromMap() {
        if (mPolyline != null) {
            mPolyline.remove();
            mPolyline = null;
        }
        if (mStartMarker != null) {
            mStartMarker.remove();
            mStartMarker = null;
        }
        if (mEndMarker != null) {
            mEndMarker.remove();
            mEndMarker = null;
        }
    }

    /**
     * 移动镜头，使整条路线显示在地图内
     */
    public void zoomToSpan() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : mPoints) {
            builder.include(point);
        }
        // The 50 dp padding keeps the endpoints and their markers clear of the map's edge.
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), DensityUtils.dp2px(mContext, 50)));
    }

    /**
     * Converts the route service's LatLonPoint into the map's LatLng type. Both keep latitude
     * before longitude.
     */
    private LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
