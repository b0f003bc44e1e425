/*
 * Runs the home map screen. Once the map loads, it requests location, storage and camera
 * permissions and pins a marker to the screen centre. It reloads nearby sites whenever the camera
 * settles more than 1000 m from the last reload point. Each site becomes a map marker, an outline
 * polygon and a page in a looping ViewPager, with marker i, mDatas record i and page i+1 kept in
 * step. Choosing a marker or a page fetches that site's vehicles into the RecyclerView card and
 * plans a walking route from the current location, and a vehicle row's button confirms and creates
 * an order. The isJump flag stops camera moves caused by showing a route from starting another
 * reload.
 */
package com.zentarix.zc.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.bumptech.glide.Glide;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.zentarix.zc.AppManager;
import com.zentarix.zc.R;
import com.zentarix.zc.common.ApiService;
import com.zentarix.zc.dialog.AlertDialog;
import com.zentarix.zc.dialog.GetCouponDialog;
import com.zentarix.zc.dialog.ShareRedDialog;
import com.zentarix.zc.dialog.TipDialog;
import com.zentarix.zc.support.BaseActivity;
import com.zentarix.zc.util.AppUtil;
import com.zentarix.zc.util.ConfigUtil;
import com.zentarix.zc.util.DensityUtils;
import com.zentarix.zc.util.GpsUtil;
import com.zentarix.zc.util.MapUtil;
import com.zentarix.zc.util.NotificationsUtils;
import com.zentarix.zc.util.SharePreUtil;
import com.zentarix.zc.util.SoundPlayUtil;
import com.zentarix.zc.util.T;
import com.zentarix.zc.util.TelUtil;
import com.zentarix.zc.util.UserUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import overlay.WalkRouteOverlay;

import rx.functions.Action1;

/**
 * Receives location, marker-tap, map-tap, camera and map-loaded events from the AMap controller;
 * onCreate registers it for all five.
 */
public class MainActivity extends BaseActivity implements AMap.OnMyLocationChangeListener,AMap.OnMarkerClickListener,
        AMap.OnMapClickListener,AMap.OnCameraChangeListener,AMap.OnMapLoadedListener {

    private MainAdapter mAdapter;

    /**
     * Site record read by onActivityResult for request code 1, where it replaces every marker with
     * this one site; being static, it is shared by all instances of the activity.
     */
    public static Map<String,Object>mSMap;
    /**
     * Request code passed when ScanActivity is started from clickIntoPoint.
     */
    private static final int SCAN_RETURN_CODE = 0x06;

    private PopupWindow mPopupWindow;
    private WalkRouteOverlay mWalkRouteOverlay;
    /**
     * City name cut from each location fix's text in onMyLocationChange.
     */
    private String mSearchPlace;
    private Marker mCurrentMarker;
    /**
     * Id of the site last chosen in onMarkerClick; useCar reads it when the order is confirmed,
     * not when the vehicle row was bound.
     */
    private String mSid;
    /**
     * Pin fixed to the centre pixel of the screen so it stays put while the map pans; it is null
     * until onMapLoaded adds it, and startJumpAnimation only logs while it is null.
     */
    private Marker screenMarker;
    private AMap mAMap;
    private Location mLocation;
    private BitmapDescriptor mBitmapDescriptor;
    /**
     * Camera target at the last site reload; onCameraChangeFinish measures its 1000 m threshold
     * from this point.
     */
    private LatLng screenLatLng;
    private LatLng pointLatLng;
    /**
     * isLocate asks the next location fix to centre the camera once; isJump gates reloads in
     * onCameraChangeFinish and is set false while a walking route moves the camera.
     */
    private boolean isLocate,isJump;
    /**
     * Markers and polygons for the loaded sites, both in mDatas order; onMarkerClick relies on a
     * marker's index here matching its record's index in mDatas.
     */
    private List<Marker> mMarkers = new ArrayList<>();
    private List<Polygon> mPolygons = new ArrayList<>();

    /**
     * Pager pages: a copy of the last site, every site in order, then a copy of the first, so n
     * sites give n+2 pages.
     */
    private List<View> viewList = new ArrayList<>();
    private List<Map<String,Object>> mDatas= new ArrayList<>();
    /**
     * Vehicles at the selected site, filled by onMarkerClick and shown by mAdapter.
     */
    private List<Map<String,Object>> mPointDatas= new ArrayList<>();


    @BindView(R.id.map)
    MapView mMapView;
    @BindView(R.id.cardView)
    FrameLayout mCardView;
    @BindView(R.id.tv_site)
    TextView mTvSite;
    @BindView(R.id.tv_distance)
    TextView mTvDistance;
    @BindView(R.id.iv_location)
    ImageView mIvLocation;
    @BindView(R.id.iv_tel)
    ImageView mIvTel;
    @BindView(R.id.iv_fault)
    ImageView mIvFault;
    @BindView(R.id.btn_into_point)
    LinearLayout mBtnIntoPoint;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.tv_recent_point)
    TextView mTvRecentPoint;
    @BindView(R.id.tv_car_tip)
    TextView mTvCarTip;
    @BindView(R.id.iv_post)
    ImageView mIvPost;
    @BindView(R.id.iv_red_dot)
    ImageView mIvRedDot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        SoundPlayUtil.init(this);
        String chargerule = MapUtil.getString(ConfigUtil.getConfigMap().get("chargerule"));
        // An empty charge rule hides the tip banner; the text is still set either way.
        if (TextUtils.isEmpty(chargerule)) {
            mTvCarTip.setVisibility(View.GONE);
        }
        mTvCarTip.setText(chargerule);
        TipDialog.newInstance().show(getFragmentManager(),"main tip");
        mMapView.onCreate(savedInstanceState);// 此方法必须重写
        // One icon shared by every site marker added in updateMarker and onActivityResult.
        mBitmapDescriptor = BitmapDescriptorFactory
                .fromBitmap(BitmapFactory.decodeResource(getResources(),R.mipmap.icon_location_marker));
        mAdapter = new MainAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        // mPointAdapter is a field initialiser, so it already exists here even though it is
        // declared further down.
        mViewPager.setAdapter(mPointAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Wraps the loop. With n sites, page 0 (the copy of the last site) jumps to page
                // n, and page n+1 (the copy of the first) jumps to page 1, both without animation.
                // For n = 3, pages 0 and 4 become 3 and 1.
                if (viewList.size() > 1) {
                    if (position < 1) {
                        position = mDatas.size();
                        mViewPager.setCurrentItem(position,false);
                    } else if (position > mDatas.size()) {
                        position = 1;
                        mViewPager.setCurrentItem(position,false);
                    }
                }
                // Page p shows site p-1, so selecting a page also selects its marker, which loads
                // its vehicles and plans its route.
                if (mMarkers != null && !mMarkers.isEmpty()) {
                    onMarkerClick(mMarkers.get(position-1));
                }
                // Page 1 is the nearest site, so the shortcut back to it is hidden only there.
                if (position == 1) {
                    mTvRecentPoint.setVisibility(View.GONE);
                } else {
                    mTvRecentPoint.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Starts on page 1, the first real site, rather than the leading copy.
        mViewPager.setCurrentItem(1);


        // Listeners and gesture settings are applied once, when the map controller is first
        // fetched from the MapView.
        if (mAMap == null) {
            mAMap = mMapView.getMap();
            //初始化地图控制器对象
            mAMap.getUiSettings().setZoomControlsEnabled(false);
            mAMap.setOnMyLocationChangeListener(this);
            mAMap.setOnMarkerClickListener(this);
            mAMap.setOnMapClickListener(this);
            mAMap.setOnCameraChangeListener(this);
            mAMap.setOnMapLoadedListener(this);
            mAMap.getUiSettings().setRotateGesturesEnabled(false);
            mAMap.getUiSettings().setTiltGesturesEnabled(false);
        }
    }

    /**
     * Serves viewList views directly. initList inflates new views for every reload, so the adapter
     * must make the pager drop the old ones.
     */
    private PagerAdapter mPointAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewList.get(position));
            return viewList.get(position);
        }

        // Number of pending getItemPosition calls that should still answer POSITION_NONE.
        private int mChildCount = 0;

        @Override
        public void notifyDataSetChanged() {
            // Recording the count makes the next round of getItemPosition calls report every
            // existing page as gone. The ViewPager then destroys and re-instantiates those pages
            // from the new viewList instead of keeping stale views.
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // Once mChildCount is used up, later calls fall back to the default, which treats
            // pages as unchanged.
            if (mChildCount > 0) {
                mChildCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }
    };

    /**
     * For a logged-in user, refreshes and saves the user state, and opens UseCarActivity when
     * hasorder is "0".
     */
    private void getUserstate() {
        if (UserUtil.isLogin()) {
            ApiService.userstate(new ApiService.GetHttpCallback(false) {
                @Override
                public void onSuccess(Object object) {
                    Map<String, Object> map = (Map<String, Object>) object;
                    UserUtil.save(map);
                    if ("0".equals(MapUtil.getString(map.get("hasorder")))) {
                        Intent intent = new Intent(MainActivity.this, UseCarActivity.class);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Requests all three permissions together. The callback receives one combined Boolean, so
     * location setup and the GPS check run only when every permission is granted.
     */
    private void checkPermissions() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (!aBoolean) {
                            T.showToastShort(MainActivity.this,"Insufficient permissions");
                        }else{
                            initLocate();
                            GpsUtil.initGPS(MainActivity.this);
                            // If notifications are turned off, offers to open this app's details
                            // page in system settings.
                            if(!NotificationsUtils.isNotificationEnabled(MainActivity.this)){
                                AlertDialog.newInstance().setMessage("通知未打开,是否打开设置界面")
                                        .setNegativeButton("取消",null)
                                        .setPositiveButton("设置", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                //设置通知权限
                                                Intent intent = new Intent();
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                                intent.setData(Uri.fromParts("package", MainActivity.this.getPackageName(), null));
                                                startActivity(intent);
                                            }
                                        }).show(getFragmentManager(),"noti");

                            }
                        }
                    }
                });
    }

    /**
     * Switches between the site pager (true) and the default buttons (false). Hiding also hides
     * the nearest-site shortcut, while showing leaves that shortcut to onPageSelected.
     */
    private void showDialog(boolean isShow) {
        if (isShow) {
            mViewPager.setVisibility(View.VISIBLE);
            mBtnIntoPoint.setVisibility(View.GONE);
            mIvLocation.setVisibility(View.GONE);
            mIvTel.setVisibility(View.GONE);
            mIvFault.setVisibility(View.GONE);
        } else{
            mViewPager.setVisibility(View.GONE);
            mBtnIntoPoint.setVisibility(View.VISIBLE);
            mIvLocation.setVisibility(View.VISIBLE);
            mIvTel.setVisibility(View.VISIBLE);
            mIvFault.setVisibility(View.VISIBLE);
            mTvRecentPoint.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads sites around a point given as longitude, then latitude. Before sending the request
     * it hides the card, restores the default buttons, bounces the centre pin and clears any drawn
     * route.
     */
    private void updateMarker(double lng, double lat) {
        mCardView.setVisibility(View.GONE);
        showDialog(false);
        startJumpAnimation();
        if (mWalkRouteOverlay != null) {
            mWalkRouteOverlay.removeFromMap();
        }
        ApiService.arroundSite(String.valueOf(lng), String.valueOf(lat), "",new ApiService.GetHttpCallback() {
            @Override
            public void onSuccess(Object object) {
                // Old markers and polygons are removed from the map as well as from the lists, so
                // nothing from the previous load stays visible.
                for (Marker marker:mMarkers) {
                    marker.remove();
                }
                mMarkers.clear();
                for (Polygon polygon:mPolygons) {
                    polygon.remove();
                }
                mPolygons.clear();
                mDatas.clear();
                // mDatas is replaced by the response list, and the loop below keeps marker i,
                // polygon i and record i aligned.
                mDatas = (List<Map<String, Object>>) object;
                for (Map<String,Object> map:mDatas) {
                    MarkerOptions markerOption = new MarkerOptions();
                    markerOption.position(new LatLng(MapUtil.getDouble(map.get("latitude")),
                            MapUtil.getDouble(map.get("longitude"))));
                    markerOption.draggable(false);
                    markerOption.icon(mBitmapDescriptor);
                    markerOption.setFlat(false);
                    mMarkers.add(mAMap.addMarker(markerOption));

                    List<LatLng> latLngs = new ArrayList<>();
                    // Each area point is a pair stored as [longitude, latitude], so index 1
                    // becomes the LatLng latitude and index 0 its longitude.
                    List<List<BigDecimal>> latPoint = (List<List<BigDecimal>>) map.get("area");
                    for (List<BigDecimal> point:latPoint) {
                        latLngs.add(new LatLng(point.get(1).doubleValue(), point.get(0).doubleValue()));
                    }
                    // The outline is 5 px wide, and the fill's alpha is 1 out of 255, so the area
                    // itself is almost fully transparent.
                    mPolygons.add(mAMap.addPolygon(new PolygonOptions().addAll(latLngs).
                            strokeWidth(5).strokeColor(Color.parseColor("#FFFF9317")).
                            fillColor(Color.argb(1, 1, 1, 1))));
                }
                // Pages are rebuilt only after all markers exist, which keeps page p paired with
                // marker p-1.
                initList();
            }
        });
    }

    /**
     * Builds the looping page list from mDatas: a copy of the last site, each site in order, then
     * a copy of the first, and finally notifies the pager adapter. With no sites it only hides the
     * pager.
     */
    private void initList() {
        viewList.clear();
        if (mDatas.isEmpty()) {
            showDialog(false);
        } else{
            LayoutInflater inflater = getLayoutInflater();
            View view;
            // Leading page: the copy of the last site, which page 0 wraps from.
            Map<String,Object> lastMap = mDatas.get(mDatas.size()-1);
            view = inflater.inflate(R.layout.item_mian_point,null);
            ImageView img = (ImageView) view.findViewById(R.id.iv_img1);
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
            TextView tvDistance = (TextView) view.findViewById(R.id.tv_distance);
            TextView tvCount = (TextView) view.findViewById(R.id.tv_count);
            tvTitle.setText(MapUtil.getString(lastMap.get("name")));
            // Distance shows as a whole number rounded half up, with "0" given as the fallback
            // string; a distance of "123.5" shows as "124".
            tvDistance.setText(""+
                    new BigDecimal(MapUtil.getString(lastMap.get("distance"), "0")).
                            setScale(0, BigDecimal.ROUND_HALF_UP));
            tvCount.setText(MapUtil.getString(lastMap.get("count")));
            // This copy loads its image with Glide from a fixed base address plus the img1 path,
            // whereas the other pages use ApiService.setImg.
            Glide.with(this).load("http://api.app.example" + MapUtil.getString(lastMap.get("img1")))
                    .into(img);
            viewList.add(view);
            for (Map<String,Object> map:mDatas) {
                view = inflater.inflate(R.layout.item_mian_point,null);
                ImageView itemImg = (ImageView) view.findViewById(R.id.iv_img1);
                TextView itemTitle = (TextView) view.findViewById(R.id.tv_title);
                TextView itemDistance = (TextView) view.findViewById(R.id.tv_distance);
                TextView itemCount = (TextView) view.findViewById(R.id.tv_count);
                TextView itemRecent = (TextView) view.findViewById(R.id.tv_recent);
                // Index 0 is treated as the nearest site: its page shows the recent label, and its
                // name fills the shortcut text.
                if (mDatas.indexOf(map) == 0) {
                    itemRecent.setVisibility(View.VISIBLE);
                    mTvRecentPoint.setText(MapUtil.getString(map.get("name"))+" 是离你最近的站点");
                }
                itemTitle.setText(MapUtil.getString(map.get("name")));
                itemDistance.setText(""+
                        new BigDecimal(MapUtil.getString(map.get("distance"), "0")).
                        setScale(0, BigDecimal.ROUND_HALF_UP));
                itemCount.setText(MapUtil.getString(map.get("count")));
                ApiService.setImg(MapUtil.getString(map.get("img1")),itemImg);
                viewList.add(view);
            }

            // Trailing page: a copy of the first site, also labelled recent, which page n+1 wraps
            // from.
            Map<String,Object> firstMap = mDatas.get(0);
            view = inflater.inflate(R.layout.item_mian_point,null);
            ImageView firstImg = (ImageView) view.findViewById(R.id.iv_img1);
            TextView firstTitle = (TextView) view.findViewById(R.id.tv_title);
            TextView firstDistance = (TextView) view.findViewById(R.id.tv_distance);
            TextView firstCount = (TextView) view.findViewById(R.id.tv_count);
            TextView itemRecent = (TextView) view.findViewById(R.id.tv_recent);
            itemRecent.setVisibility(View.VISIBLE);
            firstTitle.setText(MapUtil.getString(firstMap.get("name")));
            firstDistance.setText(""+
                    new BigDecimal(MapUtil.getString(firstMap.get("distance"), "0")).
                            setScale(0, BigDecimal.ROUND_HALF_UP));
            firstCount.setText(MapUtil.getString(firstMap.get("count")));
            ApiService.setImg(MapUtil.getString(firstMap.get("img1")),firstImg);
            viewList.add(view);
            // Sets off the mChildCount refresh so every old page is replaced.
            mPointAdapter.notifyDataSetChanged();
        }

    }


    /**
     * Drops a marker from 50 px above its spot back down with a bounce over about 1500 ms. It
     * redraws every 16 ms on a Handler bound to the calling thread until the interpolated fraction
     * reaches 1.
     */
    public void jumpPoint(final Marker marker) {
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        final Projection proj = mAMap.getProjection();
        final LatLng markerLatlng = marker.getPosition();
        Point markerPoint = proj.toScreenLocation(markerLatlng);
        // The offset is in screen pixels; converting back gives the starting LatLng at the current
        // zoom.
        markerPoint.offset(0, -50);
        final LatLng startLatLng = proj.fromScreenLocation(markerPoint);
        final Interpolator interpolator = new BounceInterpolator();
        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                float t = interpolator.getInterpolation((float) elapsed
                        / 1500);
                // Linear blend of the two points: t = 0 puts the marker at the raised start, and t
                // = 1 puts it at its real position.
                double lng = t * markerLatlng.longitude + (1 - t)
                        * startLatLng.longitude;
                double lat = t * markerLatlng.latitude + (1 - t)
                        * startLatLng.latitude;
                marker.setPosition(new LatLng(lat, lng));
                if (t < 1.0) {
                    handler.postDelayed(this, 16);
                }
            }
        });
    }

    /**
     * Makes the centre pin hop toward a point 85 dp above it and back down over 600 ms.
     */
    public void startJumpAnimation() {
        if (screenMarker != null) {
            LatLng latLng = screenMarker.getPosition();
            Point point =  mAMap.getProjection().toScreenLocation(latLng);
            point.y -= DensityUtils.dp2px(this,85);
            LatLng target = mAMap
                    .getProjection().fromScreenLocation(point);
            //使用TranslateAnimation,填写一个需要移动的目标点
            Animation animation = new TranslateAnimation(target);
            // The fraction rises from 0 to 0.5 at the midpoint and falls back to 0 at the end.
            // Input 0.25 gives 0.5 - 2*0.25*0.25 = 0.375, and input 1 gives 0.5 - sqrt(0.5*0.5) =
            // 0. So the pin peaks halfway to the target and lands where it started.
            animation.setInterpolator(new Interpolator() {
                @Override
                public float getInterpolation(float input) {
                    // 模拟重加速度的interpolator
                    if(input <= 0.5) {
                        return (float) (0.5f - 2 * (0.5 - input) * (0.5 - input));
                    } else {
                        return (float) (0.5f - Math.sqrt((input - 0.5f)*(1.5f - input)));
                    }
                }
            });
            //整个移动所需要的时间
            animation.setDuration(600);
            //设置动画
            screenMarker.setAnimation(animation);
            //开始动画
            screenMarker.startAnimation();

        } else {
            Log.e("ama","screenMarker is null");
        }

    }

    /**
     * Turns on the location dot, updated every 2000 ms without recentring, and zooms to level 18
     * after one second. It also sets isLocate so that onMyLocationChange centres the camera on the
     * first fix.
     */
    private void initLocate() {
        //设置定位蓝点，移动地图
        MyLocationStyle myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        myLocationStyle.interval(2000);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_my_location));
        myLocationStyle.radiusFillColor(0x80E3E9F1);
        myLocationStyle.strokeColor(0x80E3E9F1);
        mAMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        mAMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mAMap.animateCamera(CameraUpdateFactory.zoomTo(18));
            }
        },1000);
        isLocate = true;
    }

    /**
     * Records the current camera target as both the reload reference and the latest target, then
     * pins a marker to that target's screen pixel; onMapLoaded calls it.
     */
    private void addMarkerInScreenCenter() {
        screenLatLng = mAMap.getCameraPosition().target;
        pointLatLng = mAMap.getCameraPosition().target;
        Point screenPosition = mAMap.getProjection().toScreenLocation(screenLatLng);
        screenMarker = mAMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.purple_pin)));
        //设置Marker在屏幕上,不跟随地图移动
        screenMarker.setPositionByPixels(screenPosition.x,screenPosition.y);
        screenMarker.setDraggable(false);
    }

    /**
     * Tapping the charge-rule banner swaps it for the shop poster; clickPost swaps them back.
     */
    @OnClick(R.id.tv_car_tip)
    public void carTip() {
        mTvCarTip.setVisibility(View.GONE);
        mIvPost.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the shop page in whichever app handles the view intent.
     */
    @OnClick(R.id.iv_post)
    public void clickShop() {
        Uri uri = Uri.parse("http://shop.app.example/app/index.php?i=7&c=entry&m=ewei_shopv2&do=mobile&r=creditshop&mid=34647&from=singlemessage&isappinstalled=0&wxref=mp.weixin.qq.com#wechat_redirect");
        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
        startActivity(intent);
    }


    @OnClick(R.id.tv_post)
    public void clickPost() {
        mTvCarTip.setVisibility(View.VISIBLE);
        mIvPost.setVisibility(View.GONE);
    }

    /**
     * Dismisses the first-run tip bubble if it is showing, then recentres on the last fix.
     */
    @OnClick(R.id.iv_location)
    public void location() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        clickLocation();
    }

    /**
     * Does nothing until the first location fix has arrived.
     */
    private void clickLocation(){
        if (mLocation != null) {
            mAMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(mLocation.getLatitude(),mLocation.getLongitude())));
        }
    }


    @OnClick(R.id.iv_tel)
    public void clickTel() {
        TelUtil.telDialog400(this);
    }

    /**
     * Fault reports need a login; otherwise the user is sent to registration.
     */
    @OnClick(R.id.iv_fault)
    public void clickFault(){
        if (UserUtil.isLogin()) {
            startActivity(new Intent(this, FaultRepairActivity.class));
        } else {
            startActivity(new Intent(this, PhoneRegisterActivity.class));
        }
    }


    /**
     * A manual path starting with "http" is used as it is; any other path gets the API base
     * address put in front of it.
     */
    @OnClick({R.id.tv_guide,R.id.tv_car_no_car})
    public void clickQuide() {
        String url = MapUtil.getString(ConfigUtil.getConfigMap().get("userManual"));
        Intent intent = new Intent(this, WebActivity.class);
        if (url.startsWith("http")) {
            intent.putExtra("webUrl",url);
        } else {
            intent.putExtra("webUrl","http://api.app.example"+url);
        }
        startActivity(intent);
    }


    /**
     * Scanning needs a login and a user state that passes UserUtil.checkJump; the scan result
     * comes back under SCAN_RETURN_CODE.
     */
    @OnClick(R.id.btn_into_point)
    public void clickIntoPoint() {
        if (UserUtil.isLogin()) {
            ApiService.userstate(new ApiService.GetHttpCallback() {
                @Override
                public void onSuccess(Object object) {
                    if (UserUtil.checkJump((Map<String, Object>) object,false)) {
                        startActivityForResult(new Intent(MainActivity.this,ScanActivity.class),SCAN_RETURN_CODE);
                    }
                }
            });
        }else{
            startActivity(new Intent(this, PhoneRegisterActivity.class));
        }
    }

    /**
     * Page 1 holds the nearest site.
     */
    @OnClick(R.id.tv_recent_point)
    public void clickRecentPoint() {
        mViewPager.setCurrentItem(1);
    }

    /**
     * Logged-out users go to registration, started for request code 2.
     */
    @OnClick(R.id.iv_user_info)
    public void clickUserinfo() {
        if (UserUtil.isLogin()) {
            startActivity(new Intent(this,UserInfoActivity.class));
        } else {
            startActivityForResult(new Intent(this, PhoneRegisterActivity.class),2);
        }
    }

    /**
     * Refreshes and saves the user state, then opens UseCarActivity when hasorder is "0" and
     * UserInfoActivity otherwise.
     */
    private void initData() {
        ApiService.userstate(new ApiService.GetHttpCallback() {
            @Override
            public void onSuccess(Object object) {
                Map<String,Object> map = (Map<String, Object>) object;
                UserUtil.save(map);
                if ("0".equals(MapUtil.getString(map.get("hasorder")))) {
                    startActivity(new Intent(MainActivity.this, UseCarActivity.class));
                } else {
                    startActivity(new Intent(MainActivity.this,UserInfoActivity.class));
                }
            }
        });
    }

    @OnClick(R.id.iv_message)
    public void clickMessage() {
        startActivity(new Intent(this,VipActivity.class));
    }


    /**
     * Also called by onMapClick, so a tap on empty map closes both the card and the pager.
     */
    @OnClick(R.id.iv_close)
    public void close() {
        mCardView.setVisibility(View.GONE);
        showDialog(false);
    }

    /**
     * Starts a rental for one vehicle row. It rechecks the user state, asks for confirmation, then
     * creates an order for site mSid using the row's id and deviceid.
     */
    private void useCar(final Map<String, Object> map) {
        ApiService.userstate(new ApiService.GetHttpCallback(false) {
            @Override
            public void onSuccess(Object object) {
                if (UserUtil.checkJump((Map<String, Object>) object,false)) {
                    AlertDialog.newInstance().setTitle("出行提示")
                            .setMessage("确定开始用车吗?")
                            .setNegativeButton("取消",null)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ApiService.createOrder(mSid,
                                            MapUtil.getString(map.get("id")),
                                            MapUtil.getString(map.get("deviceid")),
                                            new ApiService.PostHttpCallback() {
                                                @Override
                                                public void onSuccess(Object object) {
                                                    // On success, the stored lock flag is reset and the
                                                    // row's bleid is saved before UseCarActivity opens.
                                                    SoundPlayUtil.play(1);
                                                    SharePreUtil.getPreferences("config").putBoolean("isLock",false);
                                                    SharePreUtil.getPreferences("config").putString("bleId",
                                                            MapUtil.getString(map.get("bleid")));
                                                    Intent intent = new Intent(MainActivity.this, UseCarActivity.class);
                                                    startActivity(intent);
                                                }
                                            });
                                }
                            })
                            .show(getFragmentManager(),"car");
                }
            }
        });
    }


    /**
     * Lists mPointDatas, the vehicles at the selected site, with the first row marked as
     * recommended.
     */
    class MainAdapter extends RecyclerView.Adapter<MainAdapter.MainViewHolder> {

        @Override
        public MainAdapter.MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MainAdapter.MainViewHolder(LayoutInflater.from(MainActivity.this)
                    .inflate(R.layout.item_by_car_point1,parent,false));
        }

        @Override
        public void onBindViewHolder(MainAdapter.MainViewHolder holder, int position) {
            final Map<String, Object> map = mPointDatas.get(position);
            // Rows are recycled, so the label's visibility is set in both cases.
            if (position == 0) {
                holder.tvCarRec.setVisibility(View.VISIBLE);
            } else {
                holder.tvCarRec.setVisibility(View.GONE);
            }
            holder.tvCarName.setText(MapUtil.getString(map.get("name")));
            holder.tvCarId.setText("ID:"+MapUtil.getString(map.get("deviceid")));
            // Mileage shows as an integer rounded half up, with "0" as the fallback string; "12.5"
            // shows as 13.
            holder.tvMileage.setText(""+
                    new BigDecimal(MapUtil.getString(map.get("last_mileage"), "0")).setScale(0, BigDecimal.ROUND_HALF_UP).intValue());

            // The listener captures this row's record, so a click acts on the vehicle shown when
            // the row was last bound.
            holder.btnBegin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserUtil.isLogin()) {
                        useCar(map);
                    } else {
                        startActivity(new Intent(MainActivity.this, PhoneRegisterActivity.class));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mPointDatas.size();
        }

        class MainViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.tv_rec)
            TextView tvCarRec;
            @BindView(R.id.tv_car_name)
            TextView tvCarName;
            @BindView(R.id.tv_car_id)
            TextView tvCarId;
            @BindView(R.id.tv_mileage)
            TextView tvMileage;
            @BindView(R.id.btn_begin)
            TextView btnBegin;

            public MainViewHolder(View itemView) {
                super(itemView);
                // Fills the five @BindView fields through the matching MainViewHolder ViewBinding.
                ButterKnife.bind(this,itemView);
            }
        }
    }

    /**
     * 启动步行路线规划
     */
    public void clickNavigation() {
        // 尚未定位时无法规划路线
        if (mLocation == null) {
            return;
        }
        // The destination is mCurrentMarker, so this must run after onMarkerClick has set it; only
        // the walking callback acts on results.
        RouteSearch routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {
            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {
            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
                // When the search succeeds with at least one path, it draws the first path and
                // zooms to fit it. The other outcomes show a toast and centre the camera on the
                // selected marker.
                if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
                    if (mWalkRouteOverlay != null) {
                        mWalkRouteOverlay.removeFromMap();
                    }
                    if (result != null && result.getPaths() != null) {
                        if (result.getPaths().size() > 0) {
                            // Clearing isJump makes the next onCameraChangeFinish re-arm it
                            // instead of reloading sites after the zoom.
                            isJump = false;
                            WalkPath walkPath = result.getPaths().get(0);
                            mWalkRouteOverlay = new WalkRouteOverlay(
                                    MainActivity.this, mAMap, walkPath,
                                    result.getStartPos(),
                                    result.getTargetPos());
                            mWalkRouteOverlay.removeFromMap();
                            mWalkRouteOverlay.addToMap();
                            mWalkRouteOverlay.zoomToSpan();

                        } else if (result != null && result.getPaths() == null) {
                            T.showToastShort(MainActivity.this,"对不起，没有搜索到相关数据！");
                            isJump = false;
                            mAMap.moveCamera(CameraUpdateFactory
                                    .changeLatLng(mCurrentMarker.getPosition()));
                        }
                    } else {
                        T.showToastShort(MainActivity.this,"对不起，没有搜索到相关数据！");
                        isJump = false;
                        mAMap.moveCamera(CameraUpdateFactory
                                .changeLatLng(mCurrentMarker.getPosition()));
                    }
                } else {
                    T.showToastShort(MainActivity.this,"对不起，没有搜索到相关数据！");
                    isJump = false;
                    mAMap.moveCamera(CameraUpdateFactory
                            .changeLatLng(mCurrentMarker.getPosition()));
                }
            }

            @Override
            public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {
            }
        });

        // LatLonPoint takes latitude first; the start is the last location fix, and the end is the
        // selected marker.
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                new LatLonPoint(mLocation.getLatitude(),mLocation.getLongitude()),
                new LatLonPoint(mCurrentMarker.getPosition().latitude,
                        mCurrentMarker.getPosition().longitude));

        RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo);
        routeSearch.calculateWalkRouteAsyn(query);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharePreUtil.getPreferences("config").putBoolean("isWxMoneySuccess",false);
        //在activity执行onResume时执行mMapView.onResume ()，实现地图生命周期管理
        mMapView.onResume();

        // isToCard is only read here, so StartCarActivity opens on every resume while the flag
        // stays set.
        if (SharePreUtil.getPreferences("config").getBoolean("isToCard")) {
            startActivity(new Intent(this,StartCarActivity.class));
        }
        // Each of these flags is cleared as it is handled, so its action runs once each time it is
        // set.
        if (SharePreUtil.getPreferences("config").getBoolean("isUpdate")) {
            SharePreUtil.getPreferences("config").putBoolean("isUpdate",false);
            mCardView.setVisibility(View.GONE);
            showDialog(false);
        }
        if (SharePreUtil.getPreferences("config").getBoolean("isShare")) {
            SharePreUtil.getPreferences("config").putBoolean("isShare",false);
            ShareRedDialog.newInstance().show(getFragmentManager(),"shareRed");
        }
        if (SharePreUtil.getPreferences("config").getBoolean("isShareSuccess")) {
            SharePreUtil.getPreferences("config").putBoolean("isShareSuccess",false);
            GetCouponDialog.newInstance().setShare(true).show(getFragmentManager(),"getCoupon");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，实现地图生命周期管理
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，实现地图生命周期管理
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 with RESULT_OK shows only the site in mSMap. The markers are replaced by
        // a single one, mDatas holds that one record, and selecting marker 0 opens its card.
        if (resultCode == RESULT_OK && requestCode == 1) {
            for (Marker marker : mMarkers) {
                marker.remove();
            }
            mMarkers.clear();
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(new LatLng(MapUtil.getDouble(mSMap.get("latitude")),
                    MapUtil.getDouble(mSMap.get("longitude"))));
            markerOption.draggable(false);
            markerOption.icon(mBitmapDescriptor);
            markerOption.setFlat(false);
            mMarkers.add(mAMap.addMarker(markerOption));
            mDatas.clear();
            mDatas.add(mSMap);
            onMarkerClick(mMarkers.get(0));

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent returning the newest intent.
        setIntent(intent);

    }

    /**
     * Stores each fix. The city name is cut from the location's text between "#city=" and
     * "#district", and the 6 skips the length of "#city=".
     */
    @Override
    public void onMyLocationChange(Location location) {
        mLocation = location;
        String str = location.toString();
        mSearchPlace = str.substring(str.indexOf("#city=") + 6, str.indexOf("#district"));
        // Only the first fix after initLocate recentres the camera.
        if (isLocate) {
            isLocate = false;
            clickLocation();
        }
    }

    /**
     * Handles both marker taps and page selections. A marker not in mMarkers, such as the centre
     * pin, is ignored, yet the tap is still consumed by returning true.
     */
    @Override
    public boolean onMarkerClick(final Marker marker) {
        int index = mMarkers.indexOf(marker);
        if(index != -1){
            mCardView.setVisibility(View.GONE);
            if (mWalkRouteOverlay != null) {
                mWalkRouteOverlay.removeFromMap();
            }
            Map<String, Object> map = mDatas.get(index);
            String site = MapUtil.getString(map.get("name"),10);
            // Distance is rounded half up, then shown with "M" below 1000 and as whole "KM" by
            // integer division otherwise. For example, 999.6 rounds to 1000 and shows "1KM", while
            // 2750 shows "2KM".
            int distance = new BigDecimal(map.get("distance").toString()).
                    setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
            String distanceStr;
            if (distance < 1000) {
                distanceStr = distance+"M";
            } else {
                distanceStr = distance/1000+"KM";
            }
            mTvDistance.setText(distanceStr);
            mSid = MapUtil.getString(map.get("id"));
            mTvSite.setText(site);
            mCurrentMarker = marker;
            showDialog(true);
            // Keeps the pager on this site's page, index + 1.
            mViewPager.setCurrentItem(index+1);
            clickNavigation();
            // The site's vehicles replace mPointDatas; an empty list shows a toast and keeps the
            // card hidden.
            ApiService.getBikeBysid(mSid, new ApiService.GetHttpCallback() {
                @Override
                public void onSuccess(Object object) {
                    mPointDatas.clear();
                    mPointDatas.addAll((List<Map<String, Object>>) object);
                    if (mPointDatas.isEmpty()) {
                        T.showToastShort(MainActivity.this,"最近站点车辆被使用完毕,拖动地图换个站点试试");
                        mCardView.setVisibility(View.GONE);
                    } else{
                        mCardView.setVisibility(View.VISIBLE);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
        return true;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        close();
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    /**
     * Reloads sites only when the settled target is more than 1000 m from the last reload point. A
     * 1200 m drag reloads and moves the reference there, while an 800 m drag does nothing. When
     * isJump is false the move was caused by showing a route, so it is skipped and isJump is
     * re-armed.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        pointLatLng = cameraPosition.target;
        if (isJump) {
            if (AMapUtils.calculateLineDistance(screenLatLng, cameraPosition.target) > 1000) {
                screenLatLng = cameraPosition.target;
                updateMarker(cameraPosition.target.longitude, cameraPosition.target.latitude);
            }
        }else{
            isJump = true;
        }
    }

    @Override
    public void onMapLoaded() {
        // Arms isJump before anything else so that later camera moves can reload sites, then runs
        // permissions, the centre pin, the user-state check and the tip.
        isJump = true;
        checkPermissions();
        addMarkerInScreenCenter();
        getUserstate();
        showTip();
    }

    /**
     * Shows the location tip bubble once per app version name: the stored name is compared with
     * the current one and overwritten before the bubble shows.
     */
    private void showTip() {
        if (!SharePreUtil.getPreferences("config").getString("isShowLocationTip").equals(AppUtil.getVersionName(this))) {
            SharePreUtil.getPreferences("config").putString("isShowLocationTip",AppUtil.getVersionName(this));
            mPopupWindow = new PopupWindow(this);
            mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setFocusable(false);
            View bubbleView = LayoutInflater.from(MainActivity.this).inflate(R.layout.popup_location_tip, null);
            TextView tvContent = (TextView) bubbleView.findViewById(R.id.tvContent);
            tvContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupWindow.dismiss();
                }
            });
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mPopupWindow.setContentView(bubbleView);
            // Anchored as a drop-down but shifted up by the icon's height plus 54 dp, so the
            // bubble sits above the location icon.
            mPopupWindow.showAsDropDown(mIvLocation, 0, -mIvLocation.getHeight()-DensityUtils.dp2px(this,54));
        }
    }

    /**
     * Static, so the two-press window is shared across instances; a timer resets it 2000 ms after
     * the first press.
     */
    private static Boolean isExit = false;

    @Override
    public void onBackPressed() {
        exitBy2Click();
    }

    /**
     * The first back press arms isExit and shows a toast. A second press within 2000 ms exits the
     * whole app through AppManager; otherwise the timer disarms the flag.
     */
    private void exitBy2Click() {
        Timer tExit = null;
        if (isExit == false) {
            isExit = true; // 准备退出
            T.showToastShort(this,"再按一次退出程序");
            tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务

        } else {
            AppManager.getAppManager().AppExit(this);
        }
    }
}
