// Stand-in for AMap's AMap (written for this project's callers).
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.RectF;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    private final MapView mView;
    private final UiSettings mUiSettings = new UiSettings();
    private final List<Object> mOverlays = new ArrayList<>();
    private final LocationListener mLocationListener = this::onFix;
    private CameraPosition mCamera = new CameraPosition(new LatLng(39.90923, 116.397428), 10);
    private MyLocationStyle mMyLocationStyle = new MyLocationStyle();
    private OnMyLocationChangeListener mMyLocationChangeListener;
    private OnMarkerClickListener mMarkerClickListener;
    private OnMapClickListener mMapClickListener;
    private OnCameraChangeListener mCameraChangeListener;
    private OnMapLoadedListener mMapLoadedListener;

    AMap(MapView view) {
        mView = view;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        mMyLocationChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mMapClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        mCameraChangeListener = listener;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mMapLoadedListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, mView, mOverlays, options);
        mOverlays.add(marker);
        mView.invalidate();
        return marker;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(mView, mOverlays, options);
        mOverlays.add(polygon);
        mView.invalidate();
        return polygon;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(mView, mOverlays, options);
        mOverlays.add(polyline);
        mView.invalidate();
        return polyline;
    }

    public CameraPosition getCameraPosition() {
        return mCamera;
    }

    public Projection getProjection() {
        return new Projection(mCamera, mView.getWidth(), mView.getHeight());
    }

    public void moveCamera(CameraUpdate update) {
        mCamera = update.apply(mCamera, mView.getWidth(), mView.getHeight());
        cameraChanged(true);
    }

    /**
     * Jumps at once and reports the change as finished in the same call, whereas AMap animates
     * over time and reports the finish at the end.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        mMyLocationStyle = style;
    }

    public void setMyLocationEnabled(boolean enabled) {
        LocationManager manager = (LocationManager) mView.getContext().getSystemService(Context.LOCATION_SERVICE);
        if (enabled) {
            // Fixes come from the platform GPS provider through LocationManager in this stub, not
            // from AMap's own location service.
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, mMyLocationStyle.getInterval(), 0,
                    mLocationListener, Looper.getMainLooper());
        } else {
            manager.removeUpdates(mLocationListener);
        }
    }

    private void onFix(Location fix) {
        Bundle extras = fix.getExtras();
        final String place = extras == null ? "#city=#district="
                : "#city=" + extras.getString("city", "") + "#district=" + extras.getString("district", "");
        Location location = new Location(fix) {
            @Override
            public String toString() {
                return super.toString() + place;
            }
        };
        int type = mMyLocationStyle.getMyLocationType();
        // Every type let through here recentres on each fix, including LOCATE, which AMap centres
        // on the first fix only. No map rotation is applied.
        if (type > 0 && type < MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER) {
            moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(fix.getLatitude(), fix.getLongitude())));
        }
        if (mMyLocationChangeListener != null) {
            mMyLocationChangeListener.onMyLocationChange(location);
        }
    }

    void loaded() {
        if (mMapLoadedListener != null) {
            mMapLoadedListener.onMapLoaded();
        }
    }

    void cameraChanged(boolean finished) {
        mView.invalidate();
        if (mCameraChangeListener != null) {
            mCameraChangeListener.onCameraChange(mCamera);
            if (finished) {
                mCameraChangeListener.onCameraChangeFinish(mCamera);
            }
        }
    }

    void dragBy(float dx, float dy) {
        Point centre = new Point(Math.round(mView.getWidth() / 2f - dx), Math.round(mView.getHeight() / 2f - dy));
        mCamera = new CameraPosition(getProjection().fromScreenLocation(centre), mCamera.zoom);
        cameraChanged(false);
    }

    /** Areas and lines first, then the markers above them, each in the order added. */
    void draw(Canvas canvas) {
        Projection projection = getProjection();
        List<Marker> markers = new ArrayList<>();
        for (Object overlay : mOverlays) {
            if (overlay instanceof Polygon) {
                ((Polygon) overlay).draw(canvas, projection);
            } else if (overlay instanceof Polyline) {
                ((Polyline) overlay).draw(canvas, projection);
            } else {
                markers.add((Marker) overlay);
            }
        }
        for (Marker marker : markers) {
            marker.draw(canvas, projection);
        }
    }

    void tap(float x, float y) {
        float slop = 8 * mView.getResources().getDisplayMetrics().density;
        Projection projection = getProjection();
        for (int i = mOverlays.size() - 1; i >= 0; i--) {
            if (mOverlays.get(i) instanceof Marker) {
                Marker marker = (Marker) mOverlays.get(i);
                RectF shown = marker.getBounds(projection);
                // the icon, and a finger's width around it
                if (!shown.isEmpty() && x >= shown.left - slop && x <= shown.right + slop
                        && y >= shown.top - slop && y <= shown.bottom + slop) {
                    // The listener's return value is ignored here. In AMap, returning false lets
                    // the map's own marker handling run.
                    if (mMarkerClickListener != null) {
                        mMarkerClickListener.onMarkerClick(marker);
                    }
                    return;
                }
            }
        }
        if (mMapClickListener != null) {
            mMapClickListener.onMapClick(projection.fromScreenLocation(new Point(Math.round(x), Math.round(y))));
        }
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition cameraPosition);

        void onCameraChangeFinish(CameraPosition cameraPosition);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }
}
