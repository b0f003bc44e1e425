/*
 * Shows a map with the user's position and a car marker placed from the "lat" and "lon" intent
 * extras, and plans a walking route from the user to that marker. Once the map loads, onMapLoaded
 * starts location tracking, the GPS check and the marker, whose placement schedules a route search
 * one second later. Location callbacks keep mLocation current and refresh the distance label, and
 * the route search reads mLocation, so no route is drawn until a fix exists. Clicking a marker
 * re-targets the route; buttons recenter, sound the car, call support, or send an operate request
 * and leave. MapView lifecycle calls are forwarded from the activity's own.
 */
package com.zentarix.zc.ui;

import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.zentarix.zc.R;
import com.zentarix.zc.common.ApiService;
import com.zentarix.zc.event.UserEvent;
import com.zentarix.zc.support.BaseActivity;
import com.zentarix.zc.util.GpsUtil;
import com.zentarix.zc.util.MapUtil;
import com.zentarix.zc.util.RxBus;
import com.zentarix.zc.util.T;
import com.zentarix.zc.util.TelUtil;

import java.math.BigDecimal;

import overlay.WalkRouteOverlay;

public class FindCarActivity extends BaseActivity implements AMap.OnMyLocationChangeListener, AMap.OnMarkerClickListener, AMap.OnMapClickListener, AMap.OnCameraChangeListener, AMap.OnMapLoadedListener {
    @BindView(R.id.map)
    MapView mMapView;
    @BindView(R.id.tv_end)
    TextView mTvEnd;
    /**
     * Map controller taken from MapView; set in onCreate and used by every later map call.
     */
    private AMap mAMap;
    /**
     * Route currently drawn, if any; removed before a new one is drawn so routes do not pile up.
     */
    private WalkRouteOverlay mWalkRouteOverlay;
    /**
     * Route destination: the car marker at first, then whichever marker was last clicked.
     */
    private Marker mCurrentMarker;
    /**
     * Latest fix from onMyLocationChange; null until the first one arrives.
     */
    private Location mLocation;
    /**
     * Raw extras kept as strings; parsed for the marker and again on each distance update.
     */
    private String mCarLat;
    private String mCarLon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_car);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        // MapView must get onCreate with the saved state before getMap, and the later lifecycle
        // methods are forwarded below.
        mMapView.onCreate(savedInstanceState);
        if (mAMap == null) {
            mAMap = mMapView.getMap();
            mAMap.getUiSettings().setZoomControlsEnabled(false);

            mAMap.setOnMyLocationChangeListener(FindCarActivity.this);
            mAMap.setOnMarkerClickListener(this);
            mAMap.setOnMapClickListener(this);
            mAMap.setOnCameraChangeListener(this);
            mAMap.setOnMapLoadedListener(this);
            mAMap.getUiSettings().setRotateGesturesEnabled(false);
            mAMap.getUiSettings().setTiltGesturesEnabled(false);
        }
    }

    /**
     * Reads the car's coordinates from the intent each time it runs, so the marker follows the
     * extras the activity was started with.
     */
    private void updateMarker() {
        mCarLat = getIntent().getStringExtra("lat");
        mCarLon = getIntent().getStringExtra("lon");
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(new LatLng(MapUtil.getDouble(mCarLat), MapUtil.getDouble(mCarLon)));

        markerOption.draggable(false);
        markerOption.icon(BitmapDescriptorFactory
                .fromBitmap(BitmapFactory.decodeResource(getResources(),
                        R.mipmap.icon_find_car)));
        markerOption.setFlat(false);
        mCurrentMarker = mAMap.addMarker(markerOption);
        // The route search runs one second after the marker appears; if no fix has arrived by
        // then, clickNavigation does nothing and no route shows until a marker is clicked.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                clickNavigation();
            }
        }, 1000);

    }

    private void initLocate() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(4);
        // Location updates every 2000 ms, each ending in onMyLocationChange.
        myLocationStyle.interval(2000);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.mipmap.icon_my_location));
        myLocationStyle.radiusFillColor(0x80E3E9F1);
        myLocationStyle.strokeColor(0x80E3E9F1);
        mAMap.setMyLocationStyle(myLocationStyle);
        mAMap.setMyLocationEnabled(true);
        // Only the zoom changes here, to level 18; the camera center is left as it is.
        mAMap.animateCamera(CameraUpdateFactory.zoomTo(18));
    }

    @OnClick(R.id.btn_location)
    public void clickLocation() {
        // Ignored until the first fix; the zoom level is left unchanged.
        if (mLocation != null) {
            mAMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(mLocation.getLatitude(), mLocation.getLongitude())));
        }
    }

    @OnClick(R.id.tv_back)
    public void clickBack() {
        onBackPressed();
    }

    @OnClick(R.id.btn_commit)
    public void commit() {
        ApiService.opratebike("11", new ApiService.PostHttpCallback() {
            @Override
            public void onSuccess(Object object) {
                // After the request succeeds, a bus event is posted before leaving, so listeners
                // elsewhere can react.
                RxBus.getDefault().post(new UserEvent(UserEvent.NET_START, ""));
                onBackPressed();
            }
        });
    }

    @OnClick(R.id.tv_sound_car)
    public void clickSoundCar() {
        ApiService.findbike(new ApiService.PostHttpCallback() {
            @Override
            public void onSuccess(Object object) {

            }
        });
    }

    @OnClick(R.id.tv_service)
    public void clickService() {
        TelUtil.telDialog400(FindCarActivity.this);
    }


    /**
     * Builds a listener that draws the first walking path found, then queries from the latest fix
     * to mCurrentMarker; with no fix yet, nothing is queried.
     */
    public void clickNavigation() {
        //构造 RouteSearch 类对象，并设置监听。
        RouteSearch routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onBusRouteSearched(BusRouteResult busRouteResult, int errorCode) {

            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {

            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
                // Every failure branch shows the same toast; on success the old overlay is removed
                // before paths are checked, so an empty result also clears the old route.
                if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
                    if (mWalkRouteOverlay != null) {
                        mWalkRouteOverlay.removeFromMap();
                    }
                    if (result != null && result.getPaths() != null) {
                        if (result.getPaths().size() > 0) {
                            // Only the first of the returned paths is drawn.
                            final WalkPath walkPath = result.getPaths().get(0);
                            mWalkRouteOverlay = new WalkRouteOverlay(FindCarActivity.this, mAMap, walkPath,
                                    result.getStartPos(),
                                    result.getTargetPos());
                            mWalkRouteOverlay.removeFromMap();
                            mWalkRouteOverlay.addToMap();
                            mWalkRouteOverlay.zoomToSpan();

                        } else {
                            T.showToastShort(FindCarActivity.this, "对不起，没有搜索到相关数据！");
                        }

                    } else {
                        T.showToastShort(FindCarActivity.this, "对不起，没有搜索到相关数据！");
                    }
                } else {
                    T.showToastShort(FindCarActivity.this, "对不起，没有搜索到相关数据！");
                }
            }

            @Override
            public void onRideRouteSearched(RideRouteResult rideRouteResult, int errorCode) {

            }
        });
        if (mLocation != null) {
            //步行路线规划起点坐标点。
            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                    new LatLonPoint(mLocation.getLatitude(), mLocation.getLongitude()),
                    new LatLonPoint(mCurrentMarker.getPosition().latitude,
                            mCurrentMarker.getPosition().longitude));
            //构造 WalkRouteQuery 类。
            RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo);
            // Asynchronous: the result arrives later in onWalkRouteSearched.
            routeSearch.calculateWalkRouteAsyn(query);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onMyLocationChange(Location location) {
        mLocation = location;

        float end = 0;
        try {
            // Straight-line distance in meters, not route length; if parsing the car's coordinates
            // fails, end stays 0.
            end = AMapUtils.calculateLineDistance(new LatLng(mLocation.getLatitude(), mLocation.getLongitude()), new LatLng(Double.parseDouble(mCarLat), Double.parseDouble(mCarLon)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Rounds half up to whole meters: 12.5 shows as 13 and 12.4 as 12, followed by the unit
        // suffix.
        mTvEnd.setText(new BigDecimal(end).setScale(0, BigDecimal.ROUND_HALF_UP).intValue() + "米后");
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (mWalkRouteOverlay != null) {
            mWalkRouteOverlay.removeFromMap();
        }
        // Any clicked marker becomes the new destination; returning true marks the click as
        // handled.
        mCurrentMarker = marker;
        clickNavigation();

        return true;
    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {

    }

    @Override
    public void onMapLoaded() {
        // Location style, GPS check and marker all wait for the map to load, so the delayed route
        // search runs against a ready map.
        initLocate();
        GpsUtil.initGPS(FindCarActivity.this);
        updateMarker();
    }
}
