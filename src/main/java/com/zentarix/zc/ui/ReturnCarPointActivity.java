/*
 * Shows return sites around the map centre and lets the user pick one and settle the ride there.
 * Once the map loads, a pin is fixed at the screen centre and continuous location starts. The
 * first fix centres the camera, and every finished camera move after that reloads the sites around
 * the new centre. Each reload redraws their markers and rebuilds one pager page per site in the
 * same order, so one index into mMarkers, mDatas and the pager names the same site. Choosing a
 * site, by marker tap or page swipe, bounces its marker, draws a walking route to it and moves the
 * other view to match. A price check from the user's position then opens a bottom sheet that
 * stacks VIP, weekly-cut and coupon discounts and commits the return, and the coupon and VIP
 * screens come back through onActivityResult, which redraws that same sheet.
 */
package com.zentarix.zc.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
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
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.zentarix.zc.R;
import com.zentarix.zc.common.ApiService;
import com.zentarix.zc.common.BleScan;
import com.zentarix.zc.support.BaseActivity;
import com.zentarix.zc.util.ConfigUtil;
import com.zentarix.zc.util.DateUtil;
import com.zentarix.zc.util.DensityUtils;
import com.zentarix.zc.util.GpsUtil;
import com.zentarix.zc.util.MapUtil;
import com.zentarix.zc.util.SharePreUtil;
import com.zentarix.zc.util.SoundPlayUtil;
import com.zentarix.zc.util.T;
import com.zentarix.zc.util.TelUtil;
import com.zentarix.zc.util.UserUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import overlay.WalkRouteOverlay;

/**
 * Registers itself in onCreate for location, marker, map-click, camera and map-loaded callbacks;
 * the hand-off between those callbacks is steered by the flags isFrist, isJump and isLocate below.
 */
public class ReturnCarPointActivity extends BaseActivity implements AMap.OnMyLocationChangeListener, AMap.OnMarkerClickListener, AMap.OnMapClickListener, AMap.OnCameraChangeListener, AMap.OnMapLoadedListener {
    @BindView(R.id.map)
    MapView mMapView;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.rl_car_point_not)
    RelativeLayout mRlCarPointNot;
    @BindView(R.id.tv_site)
    TextView mTvSite;
    @BindView(R.id.tv_again)
    TextView mTvAgain;
    private AMap mAMap;
    private BitmapDescriptor mBitmapDescriptor;
    /**
     * Sites from the last arroundSite response, replaced as a whole on each reload; element i
     * matches element i of mMarkers and page i of the pager.
     */
    private List<Map<String, Object>> mDatas=new ArrayList<>();
    /**
     * Markers for mDatas in the same order. The centre pin is kept out of this list, so tapping it
     * gives index -1 and does nothing.
     */
    private List<Marker> mMarkers=new ArrayList<>();
    /**
     * Marker of the selected site; clickNavigation reads it as the target of the walking route.
     */
    private Marker mCurrentMarker;
    /**
     * Position of the selected marker in mMarkers. jumpPoint uses it to look up the site in
     * mDatas, so it must be set before jumpPoint runs.
     */
    private int mIndex;
    /**
     * Walking route now drawn on the map; it is removed before a new route or a new site list is
     * shown.
     */
    private WalkRouteOverlay mWalkRouteOverlay;
    /**
     * True until initList starts the first price check; later site reloads skip that check.
     */
    private boolean isFrist;
    /**
     * False until the map has loaded. onCameraChangeFinish ignores a finish that arrives while it
     * is false and sets it, then reloads sites on every later finish.
     */
    private boolean isJump;
    /**
     * Set by initLocate so that only the next location fix moves the camera to the user.
     */
    private boolean isLocate;
    /**
     * Camera target at the last site reload.
     */
    private LatLng screenLatLng;
    /**
     * Pin held at the screen centre, marking the point the site search is run around.
     */
    private Marker screenMarker;
    /**
     * Latest fix from onMyLocationChange; null until the first one arrives, which returnCar,
     * clickNavigation and clickLocation check for.
     */
    private Location mLocation;

    /**
     * One inflated page per site, in mDatas order; the adapter serves these views directly.
     */
    private List<View> viewList= new ArrayList<View>();//view数组
    /**
     * Hands out the prebuilt views in viewList. After each reload it forces the pager to drop and
     * re-add its pages, because the default getItemPosition answer of POSITION_UNCHANGED would
     * keep the views from the old list on screen.
     */
    private PagerAdapter mAdapter = new PagerAdapter() {
        // Number of getItemPosition calls still due to answer POSITION_NONE.
        private int mChildCount = 0;

        // The number of pages the pager holds is recorded before calling super, because super
        // triggers the getItemPosition calls that use it up, one for each of those pages.
        @Override
        public void notifyDataSetChanged() {
            //提醒 ViewPager 数据集发生了变化
            mChildCount = mViewPager.getChildCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            //为了更新数据。当 mChildCount 大于 0 的时候，
            //我们让 mChildCount 递减，并且返回 POSITION_NONE 使得 ViewPager 每次都重新加载数据。
            // 从而达到更新数据的目的。
            if (mChildCount > 0) {
                // Example: with three pages attached, the next three calls return POSITION_NONE
                // and any call after them falls back to the default.
                mChildCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // 一个虚拟的“钩子”函数，所有的返回值都是 return view == object
            return view == object;
        }

    // Page count follows viewList, so it stays zero until the first reload returns sites.
    @Override
    public int getCount() {
        return viewList.size();
    }


    // Only detaches the view; it stays in viewList, so instantiateItem can add the same object
    // back later.
    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View) object);
    }

    // Adds the prebuilt page and returns the view itself as its key, which isViewFromObject
    // matches by identity.
    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        container.addView(viewList.get(position));

        return viewList.get(position);
    }
    };private QMUIBottomSheet mDialogReturn;

    /**
     * Sets up views and map listeners only; the sites, the location and the centre pin wait for
     * onMapLoaded.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_car_point);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        mViewPager.setAdapter(mAdapter);
        // The map view needs its own onCreate before getMap is used, and the lifecycle methods
        // further down forward the rest of the lifecycle to it.
        mMapView.onCreate(savedInstanceState);
        // One shared icon for every site marker.
        mBitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_location_marker));
        isFrist=true;
        // Listeners are registered once, when the map is first fetched.
        if (mAMap == null) {
            mAMap = mMapView.getMap();
            mAMap.getUiSettings().setZoomControlsEnabled(false);
            mAMap.setOnMyLocationChangeListener(this);
            mAMap.setOnMarkerClickListener(this);
            mAMap.setOnMapClickListener(this);
            mAMap.setOnCameraChangeListener(this);
            mAMap.setOnMapLoadedListener(this);
            mAMap.getUiSettings().setRotateGesturesEnabled(false);
            mAMap.getUiSettings().setTiltGesturesEnabled(false);
        }
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A swipe hides the not-at-site panel and selects the marker with the same index,
                // which keeps map and pager in step.
                mRlCarPointNot.setVisibility(View.GONE);
                if(mMarkers!=null&&!mMarkers.isEmpty()){
                    onMarkerClick(mMarkers.get(position));
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Reloads the sites around the given point. It bounces the centre pin and clears the old route
     * at once, then replaces all markers and pages when the response arrives. Longitude comes
     * first, and arroundSite receives the two values in that same order.
     */
    private void updateMarker(double longitude, double latitude) {
        startJumpAnimation();
        if (mWalkRouteOverlay != null) {
            mWalkRouteOverlay.removeFromMap();
        }
        ApiService.arroundSite(String.valueOf(longitude), String.valueOf(latitude),"", new ApiService.GetHttpCallback(false) {
            @Override
            public void onSuccess(Object object) {
                // Old markers are taken off the map before the list is cleared, so none stay
                // drawn.
                for (Marker marker:mMarkers){
                    marker.remove();
                }
                mMarkers.clear();
                mDatas.clear();
                // The response is read as a list of site maps; the keys used here and in initList
                // are latitude, longitude, name, img1 and id.
                mDatas = (List<Map<String, Object>>) object;
                for (Map<String, Object> datum : mDatas) {
                    MarkerOptions markerOption = new MarkerOptions();
                    markerOption.position(new LatLng(MapUtil.getDouble(datum.get("latitude")), MapUtil.getDouble(datum.get("longitude"))));
                    markerOption.draggable(false);//设置Marker不可拖动
                    markerOption.icon(mBitmapDescriptor);
                    // Marker不贴地显示
                    markerOption.setFlat(false);
                    // Markers are added in response order, which initList and onMarkerClick rely
                    // on to pair marker, data and page by index.
                    mMarkers.add(mAMap.addMarker(markerOption));
                }
                initList();
            }
        });
    }

    /**
     * Rebuilds every page from mDatas and then selects the first site. It must run after the
     * markers for the same data are in mMarkers, because it selects element 0 of that list.
     */
    private void initList() {
        viewList.clear();
        if(mDatas.isEmpty()){
            // With no sites the pager is hidden and no site is selected.
            mViewPager.setVisibility(View.GONE);
        }else {
            mViewPager.setVisibility(View.VISIBLE);
            LayoutInflater inflater = getLayoutInflater();
            for (Map<String, Object> map : mDatas) {
                View view = inflater.inflate(R.layout.item_point, null);
                ImageView img = (ImageView) view.findViewById(R.id.iv_img1);
                TextView tvTitle=(TextView)view.findViewById(R.id.tv_title);
                TextView tvDistance=(TextView)view.findViewById(R.id.tv_distance);
                TextView btnCommit=(TextView)view.findViewById(R.id.btn_commit);
                tvTitle.setText(MapUtil.getString(map.get("name")));
                // The distance stays 0 when there is no fix yet or a coordinate does not parse,
                // since the exception is caught.
                float dis=0;
                try{
                    dis=AMapUtils.calculateLineDistance(new LatLng(mLocation.getLatitude(), mLocation.getLongitude()), new LatLng(Double.parseDouble(MapUtil.getString(map.get("latitude"))), Double.parseDouble(MapUtil.getString(map.get("longitude")))));
                }catch (Exception e){
                    e.printStackTrace();
                }
                //保留0位小数
                tvDistance.setText("距离"+new BigDecimal(dis).setScale(0,BigDecimal.ROUND_HALF_UP).intValue()+"M");
                ApiService.setImg(MapUtil.getString(map.get("img1")), img);
                // The button on each page starts the price check for its own site.
                btnCommit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        returnCar(MapUtil.getString(map.get("latitude")),MapUtil.getString(map.get("longitude")),MapUtil.getString(map.get("id")),MapUtil.getString(map.get("name")));
                    }
                });
                viewList.add(view);
            }
            // Pages are refreshed before the selection, so setCurrentItem inside onMarkerClick can
            // reach any index.
            mAdapter.notifyDataSetChanged();
            // Selecting the first site also bounces its marker, draws its route and moves the
            // pager to page 0.
            onMarkerClick(mMarkers.get(0));
            // Only the first site list loaded after the first location fix starts a price check
            // at its first entry. Later reloads only refresh the markers and pages.
            if(isFrist&&mLocation!=null){
                isFrist=false;
                Map<String, Object> map=mDatas.get(0);
                returnCar(MapUtil.getString(map.get("latitude")), MapUtil.getString(map.get("longitude")),MapUtil.getString(map.get("id")),MapUtil.getString(map.get("name")));
            }
        }

    }

    /**
     * Asks the server to price a return at site sid from the user's position. Success opens the
     * sheet; of the errors, the not-at-site message shows the panel and 订单异常 goes back to
     * MainActivity, while any other message leaves the screen as it is.
     */
    private void returnCar(String latitude, String longitude,String sid,String name) {
        // The price needs the user's location, so nothing is asked before the first fix.
        if (mLocation == null) {
            return;
        }
        ApiService.orderPrice(sid, MapUtil.getString(mLocation.getLatitude()), MapUtil.getString(mLocation.getLongitude()), new ApiService.GetHttpCallback(false) {
            @Override
            public void onSuccess(Object object) {
                Map<String, Object> data = (Map<String, Object>) object;
                showReturnCar(sid,data,name);
            }

            @Override
            public void onError(String msg) {
                // The not-at-site reply fills the panel with the site name, keeps the sid as the
                // tag of that name view and shows the rounded distance to the site in metres.
                if ("车辆不在站点, 请到指定站点还车".equals(msg)) {
                    float dis = 0;
                    try {
                        dis = AMapUtils.calculateLineDistance(new LatLng(mLocation.getLatitude(), mLocation.getLongitude()), new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mRlCarPointNot.setVisibility(View.VISIBLE);
                    mTvSite.setText(name);
                    mTvSite.setTag(sid);
                    // Example: 48.6 m shows as 49, and a coordinate that fails to parse shows 0.
                    mTvAgain.setText(new BigDecimal(dis).setScale(0, BigDecimal.ROUND_HALF_UP).intValue() + "");
                }else if("订单异常".equals(msg)){
                    startActivity(new Intent(ReturnCarPointActivity.this,MainActivity.class));
                }
            }
        });
    }private String mSeSid,mSeCid,mSeMoney;
    /**
     * State of the open sheet: its site, its price data, and the coupon id and money last shown,
     * kept so onActivityResult can redraw it after the coupon or VIP screen.
     */
    private Map<String, Object> mSeMap;

    /**
     * Copies the VIP state from the price response into UserUtil before drawing, since
     * setDialogView reads it from there. It then builds a new bottom sheet and fills it with the
     * coupon the server chose.
     */
    private void showReturnCar(String sid, Map<String, Object> data, String name){
        UserUtil.setVip("true".equals(MapUtil.getString(data.get("vipstate"))));
        if(UserUtil.isVip()){
            // Only the first ten characters of outtime are shown.
            UserUtil.setVipInfo(MapUtil.getString(data.get("des"))+"VIP会员，有效期至"+MapUtil.getString(data.get("outtime")).substring(0,10));
            UserUtil.setVipDisc("您已经是" + MapUtil.getString(data.get("des")) + "VIP会员  享受 " + MapUtil.getString(data.get("vip")) + " 折优惠");
        }else{
            UserUtil.setVipInfo("");
            UserUtil.setVipDisc("");
        }
        // A new sheet is made on each call; mDialogReturn points at the latest one, which is the
        // one onActivityResult redraws.
        mDialogReturn = new QMUIBottomSheet(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_return_car_two, null);
        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogReturn.dismiss();
            }
        });
        TextView tvSite = (TextView) view.findViewById(R.id.tv_site);
        tvSite.setText(name);
        TextView tvTip=(TextView)view.findViewById(R.id.tv_tip);
        tvTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ReturnCarPointActivity.this,WebActivity.class);
                intent.putExtra("webUrl",MapUtil.getString(ConfigUtil.getConfigMap().get("chargeUrl")));
                startActivity(intent);
            }
        });
        // Empty cid and money make setDialogView take the coupon from the response.
        setDialogView(sid,data,view,"","");
        mDialogReturn.setContentView(view);
        mDialogReturn.show();
    }

    /**
     * Fills the price area of the sheet and rebinds its buttons, and can run again on the same
     * view to redraw it. The amount is worked out in steps: price, then vipMoney from price and
     * vip, then cutMoney after the weekly cut, then that minus the coupon money.
     */
    private void setDialogView(final String sid, Map<String, Object> data,View view, String cid, String money) {
        mSeSid=sid;
        mSeMap=data;
        final Map<String, Object> map=data;
        TextView tvDate =(TextView)view.findViewById(R.id.tv_date);
        tvDate.setText(DateUtil.timeFormat(MapUtil.getString(map.get("keep"))));
        TextView tvBuyMember=(TextView)view.findViewById(R.id.tv_buy_member);
        TextView tvNotMember=(TextView)view.findViewById(R.id.tv_not_member);
        TextView tvMember=(TextView)view.findViewById(R.id.tv_member);
        // VIP users see their discount line; others see the not-a-member text and the buy-VIP
        // prompt instead.
        if(UserUtil.isVip()){
            tvMember.setVisibility(View.VISIBLE);
            tvNotMember.setVisibility(View.GONE);
            tvBuyMember.setVisibility(View.GONE);
            tvMember.setText(UserUtil.getVipDisc());
        }else{
            tvMember.setVisibility(View.GONE);
            tvNotMember.setVisibility(View.VISIBLE);
            tvBuyMember.setVisibility(View.VISIBLE);
        }
        tvBuyMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The purchase comes back through onActivityResult with VIP_CODE, which refreshes
                // the user and redraws this sheet.
                startActivityForResult(new Intent(ReturnCarPointActivity.this,BuyMemberActivity.class),VIP_CODE);
            }
        });
        TextView tvMoneySub=(TextView)view.findViewById(R.id.tv_money_sub);
        TextView tvMoney=(TextView)view.findViewById(R.id.tv_money);
        // The struck-through original price is visible only to VIP users, next to the discounted
        // amount.
        tvMoneySub.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvMoneySub.setText("¥ "+MapUtil.getStringDouble(map.get("price")));
        String vipMoney=MapUtil.getVipMoney(map.get("price"),map.get("vip"));
        tvMoney.setText("¥ "+vipMoney);
        if(UserUtil.isVip()){
            tvMoneySub.setVisibility(View.VISIBLE);
        }else {
            tvMoneySub.setVisibility(View.GONE);
        }
        RelativeLayout layoutWeekcut=(RelativeLayout)view.findViewById(R.id.layout_weekcut);
        TextView tvWeekcut=(TextView)view.findViewById(R.id.tv_weekcut);
        String cut = MapUtil.getString(map.get("weekcut"));
        final String cutMoney;
        // An empty weekcut, or one of 1, means no weekly cut, and its row is hidden.
        if(TextUtils.isEmpty(cut)||"1".equals(cut)){
            layoutWeekcut.setVisibility(View.GONE);
            cutMoney=vipMoney;
        }else {
            layoutWeekcut.setVisibility(View.VISIBLE);
            // The weekly cut is applied to the VIP amount through the same getVipMoney helper, and
            // the row shows the amount it saved.
            cutMoney=MapUtil.getVipMoney(vipMoney,cut);
            tvWeekcut.setText("-¥" + MapUtil.less(vipMoney, cutMoney));
        }
        RelativeLayout layoutCoupon=(RelativeLayout)view.findViewById(R.id.layout_coupon);
        TextView tvNoCoupon=(TextView)view.findViewById(R.id.tv_no_coupon);
        TextView tvCoupon=(TextView)view.findViewById(R.id.tv_coupon);
        // An empty cid means a first draw, so the coupon comes from the response, with 0.00 as the
        // money when none is given; otherwise the coupon passed in by the caller is used.
        final String cid1 = TextUtils.isEmpty(cid)?MapUtil.getString(map.get("cid")):cid;
        final String money1=TextUtils.isEmpty(cid)?MapUtil.getString(map.get("money"),"0.00"):money;
        mSeCid=cid1;
        mSeMoney=money1;
        // A cid of 0 means no coupon: the row shows the no-coupon text and can't be tapped.
        if("0".equals(cid1)){
            layoutCoupon.setOnClickListener(null);
            tvNoCoupon.setVisibility(View.VISIBLE);
            tvCoupon.setVisibility(View.GONE);
        }else {
            layoutCoupon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(ReturnCarPointActivity.this,CouponActivity.class);
                    // The coupon screen gets the amount after the VIP and weekly cuts, plus the
                    // current cid.
                    intent.putExtra("vipMoney",cutMoney);
                    intent.putExtra("cid",cid1);
                    startActivityForResult(intent,COUPON_CODE);
                }
            });
            tvNoCoupon.setVisibility(View.GONE);
            tvCoupon.setVisibility(View.VISIBLE);
            tvCoupon.setText("-¥"+money1);
        }
        TextView tvMoneyReal=(TextView) view.findViewById(R.id.tv_money_real);
        // The final amount is the price after the weekly cut minus the coupon money, and never
        // below nothing: a coupon larger than the price pays it all.
        String moneyReal = MapUtil.less(cutMoney,money1);
        // Example: a difference that comes back as -3.00 is shown as ¥ 0.00.
        tvMoneyReal.setText("¥ "+ (moneyReal.startsWith("-") ? "0.00" : moneyReal));
        TextView btnCommit=(TextView)view.findViewById(R.id.btn_commit);
        // The listener captures the cid1 of this draw, so a redraw with another coupon replaces it
        // and the commit sends the newest choice.
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet only opens after returnCar has seen a fix, so mLocation holds one
                // here.
                ApiService.returnBike(sid,cid1,MapUtil.getString(mLocation.getLatitude()),MapUtil.getString(mLocation.getLongitude()),new ApiService.PostHttpCallback(){
                    @Override
                    public void onSuccess(Object object) {
                        SoundPlayUtil.play(2);
                        SharePreUtil.getPreferences("config").putBoolean("isLock",true);
                        SharePreUtil.getPreferences("config").putBoolean("isUpdate",true);
                        SharePreUtil.getPreferences("config").putBoolean("isShare",true);
                        BleScan.mbleManager.artifClose();
                        Intent intent=new Intent(ReturnCarPointActivity.this,MainActivity.class);
                        startActivity(intent);
                    }
                });
            }
        });
    }

    /**
     * 标记点的弹跳动画
     */

    public void jumpPoint(final Marker marker) {
        // Drops the marker from 50 pixels above its site back onto it with a bounce over 1500 ms,
        // moving it through a Handler on the calling thread about every 16 ms.
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        Projection proj = mAMap.getProjection();
        // The site's own position, as a tap during the bounce finds the marker mid-way.
        final LatLng markerLatlng = new LatLng(MapUtil.getDouble(mDatas.get(mIndex).get("latitude")), MapUtil.getDouble(mDatas.get(mIndex).get("longitude")));
        Point markerPoint = proj.toScreenLocation(markerLatlng);
        // The start is the site's screen point moved 50 pixels up and turned back into map
        // coordinates, so the drop height looks the same at any zoom.
        markerPoint.offset(0, -50);
        final LatLng startLatLng = proj.fromScreenLocation(markerPoint);
        final long duration = 1500;

        final Interpolator interpolator = new BounceInterpolator();
        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                // t rises from 0 at the start to 1 at 1500 ms, bouncing on the way; at t = 0 the
                // marker sits at the start point and at t = 1 it sits on the site.
                float t = interpolator.getInterpolation((float) elapsed / duration);
                double lng = t * markerLatlng.longitude + (1 - t) * startLatLng.longitude;
                double lat = t * markerLatlng.latitude + (1 - t) * startLatLng.latitude;
                marker.setPosition(new LatLng(lat, lng));
                // Frames repeat until the interpolated value reaches 1.
                if (t < 1.0) {
                    handler.postDelayed(this, 16);
                }
            }
        });
    }
    /**
     * Hops the centre pin to show that a reload has started; it only logs when the pin has not
     * been placed yet.
     */
    public void startJumpAnimation() {
        if (screenMarker != null) {
            // 根据screenMarker当前屏幕上的坐标向上偏移得到目标点
            LatLng latLng = screenMarker.getPosition();
            Point point = mAMap.getProjection().toScreenLocation(latLng);
            // The target is 85 dp above the pin on screen, turned back into map coordinates.
            point.y -= DensityUtils.dp2px(this,85);
            LatLng target = mAMap.getProjection()
                    .fromScreenLocation(point);
            //使用TranslateAnimation,填写一个需要移动的目标点
            Animation animation = new TranslateAnimation(target);
            // The curve rises and falls back: 0 at input 0, 0.375 at 0.25, 0.5 at 0.5, about 0.067
            // at 0.75 and 0 at 1. So the pin climbs half-way to the target, about 42.5 dp, and
            // lands where it started.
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

    private void initLocate() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);//连续定位、蓝点不会移动到地图中心点，定位点依照设备方向旋转，并且蓝点会跟随设备移动。
        myLocationStyle.interval(2000);//设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_my_location));//设置定位蓝点的图标
        myLocationStyle.radiusFillColor(0x80E3E9F1);//设置圆形的填充颜色
        myLocationStyle.strokeColor(0x80E3E9F1); //设置圆形的边框颜色
        mAMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        mAMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        mAMap.animateCamera(CameraUpdateFactory.zoomTo(23));
        // With isLocate set, onMyLocationChange centres the camera on the next fix only.
        isLocate=true;
    }
    /**
     * 在屏幕中心添加一个Marker
     */
    private void addMarkerInScreenCenter() {
        // The pin is placed at the screen point of the camera target and held there by pixels, so
        // it stays at the screen centre while the map moves under it.
        screenLatLng = mAMap.getCameraPosition().target;
        Point screenPosition = mAMap.getProjection().toScreenLocation(screenLatLng);
        screenMarker = mAMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.purple_pin)));
        //设置Marker在屏幕上,不跟随地图移动
        screenMarker.setPositionByPixels(screenPosition.x,screenPosition.y);
        screenMarker.setDraggable(false);
    }

    /**
     * Centres the map on the latest fix; the finished camera move then reloads the sites around it
     * through onCameraChangeFinish. Does nothing without a fix.
     */
    @OnClick(R.id.iv_location)
    public void clickLocation() {
        if (mLocation != null) {
            mAMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(mLocation.getLatitude(), mLocation.getLongitude())));
        }
    }
    @OnClick(R.id.iv_phone)
    public void clickTel() {
        TelUtil.telDialog400(this);
    }
    @OnClick(R.id.iv_feedback)
    public void clickFeedback() {
        startActivity(new Intent(this,FeedbackActivity.class));
    }

    @OnClick(R.id.iv_back)
    public void clickBack() {
        onBackPressed();
    }

    public void clickNavigation(){
        // Walks from the current location to the selected marker, once there is a location.
        if (mLocation == null) {
            return;
        }
        //初始化routeSearch 对象
        RouteSearch routeSearch = new RouteSearch(this);
        //设置数据回调监听器
        routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            //需要实现四种回调，这里只处理步行的回调
            @Override
            public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {

            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int rCode) {

                // A non-success code, a missing result or an empty path list all show the same
                // no-data toast; on success the old route is cleared and the first path is drawn.
                if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                    if (mWalkRouteOverlay != null) {
                        mWalkRouteOverlay.removeFromMap();
                    }
                    if (walkRouteResult != null && walkRouteResult.getPaths() != null) {
                        if (walkRouteResult.getPaths().size() > 0) {
                            WalkPath walkPath = walkRouteResult.getPaths().get(0);
                            mWalkRouteOverlay = new WalkRouteOverlay(ReturnCarPointActivity.this, mAMap, walkPath,
                                    walkRouteResult.getStartPos(),
                                    walkRouteResult.getTargetPos());
                            mWalkRouteOverlay.removeFromMap();
                            mWalkRouteOverlay.addToMap();
                        } else {
                            T.showToastShort(ReturnCarPointActivity.this, "对不起，没有搜索到相关数据！");
                        }

                    } else {
                        T.showToastShort(ReturnCarPointActivity.this, "对不起，没有搜索到相关数据！");
                    }
                } else {
                    T.showToastShort(ReturnCarPointActivity.this, "对不起，没有搜索到相关数据！");
                }
            }

            @Override
            public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

            }
        });
        // mCurrentMarker must be set before this is called.
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(new LatLonPoint(mLocation.getLatitude(), mLocation.getLongitude()), new LatLonPoint(mCurrentMarker.getPosition().latitude, mCurrentMarker.getPosition().longitude));
        // The search runs asynchronously, so the route appears later through onWalkRouteSearched.
        RouteSearch.WalkRouteQuery query=new RouteSearch.WalkRouteQuery(fromAndTo);
        //异步路径规划步行模式查询
        routeSearch.calculateWalkRouteAsyn(query);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view gets each activity lifecycle call, as AMap's MapView requires.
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
        // Runs on each fix, about every 2000 ms; only the first fix after initLocate moves the
        // camera.
        mLocation=location;
        if(isLocate){
            isLocate=false;
            clickLocation();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // indexOf gives -1 for the centre pin or for a marker from an earlier list, and such taps
        // are ignored. Returning true marks the tap as handled by this listener.
        mIndex= mMarkers.indexOf(marker);
        if(mIndex!=-1){
            if (mWalkRouteOverlay != null) {
                mWalkRouteOverlay.removeFromMap();
            }
            //标记初始动画
            if (mAMap != null)
                jumpPoint(marker);
            mCurrentMarker=marker;
            // The route is requested after mCurrentMarker is set, since clickNavigation walks to
            // that marker.
            clickNavigation();
            // Keeps the pager on the page of the selected site.
            mViewPager.setCurrentItem(mIndex);
        }

        return true;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // A tap anywhere on the map hides the not-at-site panel.
        mRlCarPointNot.setVisibility(View.GONE);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // After load, every finished camera move, whether a drag or clickLocation, reloads the
        // sites around the new centre. A finish that arrives before the map loads is skipped and
        // only sets isJump.
        if (isJump) {
            screenLatLng = cameraPosition.target;
            updateMarker(cameraPosition.target.longitude, cameraPosition.target.latitude);
        } else {
            isJump = true;
        }
    }

    @Override
    public void onMapLoaded() {
        // Order matters: isJump is set so the camera move from the first fix reloads sites, the
        // centre pin is placed before any reload tries to bounce it, and only then does location
        // start.
        isJump = true;
        addMarkerInScreenCenter();
        initLocate();
        GpsUtil.initGPS(this);

    }

    /**
     * Request codes for the coupon and buy-VIP screens, matched in onActivityResult.
     */
    private static final int COUPON_CODE=2;
    private static final int VIP_CODE=3;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A chosen coupon redraws the open sheet with its cid and money, keeping the site and
        // price data saved by the last draw.
        if(resultCode==Activity.RESULT_OK&&requestCode==COUPON_CODE){
            String cid=data.getStringExtra("cid");
            String money=data.getStringExtra("money");
            View view=mDialogReturn.getContentView();
            setDialogView(mSeSid,mSeMap,view,cid,money);
        }else if(resultCode==Activity.RESULT_OK&&requestCode==VIP_CODE){
            // After a VIP purchase the user info is fetched again and the VIP fields updated, so
            // the redraw shows the new discount.
            ApiService.userinfo(new ApiService.PostHttpCallback(false) {
                @Override
                public void onSuccess(Object o) {
                    Map<String, Object> map= (Map<String, Object>) o;
                    UserUtil.setVip("true".equals(MapUtil.getString(map.get("vipstate"))));
                    if(UserUtil.isVip()){
                        UserUtil.setVipInfo(MapUtil.getString(map.get("des"))+"VIP会员，有效期至"+MapUtil.getString(map.get("outtime")).substring(0,10));
                        UserUtil.setVipDisc("您已经是" + MapUtil.getString(map.get("des")) + "VIP会员  享受 " + MapUtil.getString(map.get("vip")) + " 折优惠");
                    }else{
                        UserUtil.setVipInfo("");
                        UserUtil.setVipDisc("");
                    }
                    UserUtil.setPoint(MapUtil.getString(map.get("point")));

                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // The redraw keeps the coupon last shown, through mSeCid and mSeMoney.
                    View view=mDialogReturn.getContentView();
                    setDialogView(mSeSid,mSeMap,view,mSeCid,mSeMoney);
                }
            });
        }
    }

}
