/*
 * Wraps every backend call the app makes. Each public method starts from getHttpParams, which
 * carries the session cookie. It then adds a module field that names the server operation, plus
 * that operation's fields, and hands the result to a GET or POST helper aimed at one of four
 * endpoints. Replies flow into PostHttpCallback or GetHttpCallback. These show a loading dialog on
 * the current activity during the request, unwrap the JSON envelope and dispatch on its state code
 * to the subclass's onSuccess(Object) or onError, or to toasts or logout. The image helpers load
 * pictures from the same host and try the memory cache first.
 */
package com.zentarix.zc.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.kymjs.core.bitmap.client.BitmapCore;
import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.zentarix.zc.AppManager;
import com.zentarix.zc.R;
import com.zentarix.zc.ui.MainActivity;
import com.zentarix.zc.util.LogUtil;
import com.zentarix.zc.util.MapUtil;
import com.zentarix.zc.util.SharePreUtil;
import com.zentarix.zc.util.T;
import com.zentarix.zc.util.UserUtil;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络访问接口service
 */
public class ApiService {

    /**
     * Base host for every endpoint. It is also prefixed to relative image paths in setImg(String,
     * View) and to the upload URL.
     */
    public final static String URI = "https://api.bikeshare.example";
    /**
     * The path only picks plain or open and get or post; the module parameter, not the path,
     * selects the server operation.
     */
    private final static String GET = URI + "/get";
    private final static String POST = URI + "/post";
    private final static String OGET = URI + "/open/get";
    private final static String OPOST = URI + "/open/post";

    /**
     * Uses RxVolley's static get, with its default timeout and caching, and sends only the cookie
     * header, no request fields.
     */
    private static void get(String url, HttpCallback handler) {
        RxVolley.get(url, getHttpParams(), handler);
    }

    /**
     * Ten-second timeout with caching off, so a repeated read such as userinfo always reaches the
     * server instead of returning a stored response.
     */
    private static void get(String url, HttpParams params, HttpCallback handler) {
        new RxVolley.Builder()
                .timeout(10000)
                .shouldCache(false)
                .url(url)
                .params(params)
                .callback(handler)
                .doTask();
    }

    /**
     * Same ten-second timeout as GET; shouldCache is left at the builder's default.
     */
    private static void post(String url, HttpParams params, HttpCallback callback) {
        new RxVolley.Builder()
                .url(url)
                .timeout(10000)
                .params(params)
                .httpMethod(RxVolley.Method.POST)
                .callback(callback)
                .doTask();
    }

    /**
     * Every request starts from this fresh object, never a shared one, and callers add their
     * fields to it. The Cookie header carries agent=And plus the token read from the config
     * preferences, so open endpoints receive it too. Code that obtains a token must save it under
     * that key for later calls to send it.
     */
    private static HttpParams getHttpParams() {
        HttpParams params = new HttpParams();
        params.putHeaders("Cookie", "agent=And; token=" + SharePreUtil
                .getPreferences("config").getString("token"));
        return params;
    }

    /**
     * Treats imgurl as a path relative to URI. Example: "/img/a.png" loads from URI +
     * "/img/a.png", with img_load_bg as both the placeholder and the error image. A null or empty
     * path leaves the view as it was.
     */
    public static void setImg(String imgurl, View img) {
        if (!TextUtils.isEmpty(imgurl)) {
            setImg(ApiService.URI + imgurl, img, R.drawable.img_load_bg);
        }
    }

    /**
     * Checks BitmapCore's memory cache for the full URL and sets a hit on the view directly,
     * starting no task. On a miss it starts a load that shows drawableId while loading and again
     * on error.
     */
    public static void setImg(String url, View view, int drawableId) {
        if (!TextUtils.isEmpty(url)) {
            Bitmap b = BitmapCore.getMemoryBitmap(url);
            if (b == null) {
                new BitmapCore.Builder()
                        .view(view)
                        .url(url)
                        .loadResId(drawableId)
                        .errorResId(drawableId)
                        .doTask();
            } else {
                BitmapCore.setViewImage(view, b);
            }
        }
    }

    /**
     * Adds only constructors that match the parent's; the abstract onSuccess(Object) is
     * redeclared, so a GET callback is handled exactly like a POST one.
     */
    public static abstract class GetHttpCallback extends PostHttpCallback {
        public GetHttpCallback() {
            this(true);
        }

        public GetHttpCallback(Boolean isShow) {
            super(isShow);
        }

        public abstract void onSuccess(Object data);
    }

    /**
     * Base for every API response handler. It shows a loading dialog during the request, turns
     * transport failures into toasts and unwraps the server's state, msg and data envelope before
     * calling the subclass.
     */
    public static abstract class PostHttpCallback extends HttpCallback {

        public PostHttpCallback() {
            this(true);
        }

        /**
         * Created only when isShow is true and an activity is current; otherwise it stays null,
         * which is why each use checks it.
         */
        private QMUITipDialog tipDialog;
        /**
         * Captured at construction, so toasts and the logout redirect use the activity that was on
         * top when the callback was built, even if a different one is on top when the reply
         * arrives. It is null when no activity is tracked.
         */
        private Context mContext;
        private boolean isShow;

        public PostHttpCallback(Boolean isShow) {
            this.isShow = isShow;
            // A callback built while no activity is current gets no dialog and a null context for
            // its toasts.
            mContext = AppManager.getAppManager().currentActivity();
            if (mContext != null && isShow) {
                tipDialog = new QMUITipDialog.Builder(mContext)
                        .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                        .create();
            }
        }

        /**
         * 请求开始
         */
        @Override
        public void onPreStart() {
            super.onPreStart();
            try {
                // The isShowing check avoids a second show. Any exception from showing is printed
                // rather than allowed to interrupt the request.
                if (isShow && tipDialog != null && !tipDialog.isShowing()) {
                    tipDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 请求结束
         */
        @Override
        public void onFinish() {
            super.onFinish();
            try {
                // Cancels only a dialog that is showing, so this is harmless when the show never
                // happened.
                if (isShow && tipDialog != null && tipDialog.isShowing()) {
                    tipDialog.cancel();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            // Only a message exactly equal to "NoConnection error" gets the no-network toast; any
            // other failure gets the generic connection toast. In both cases the failure is logged
            // and then passed on to the parent.
            if ("NoConnection error".equals(strMsg)) {
                T.showToastShort(mContext, "暂无网络，请检查网络连接...");
            } else {
                T.showToastShort(mContext, "连接异常，请检查网络...");
            }
            LogUtil.d(errorNo + " " + strMsg);
            super.onFailure(errorNo, strMsg);
        }

        /**
         * Receives the envelope's data value exactly as fastjson parsed it: a JSON object, array,
         * string, number or null. Subclasses must check and cast it themselves.
         */
        public abstract void onSuccess(Object data);

        /**
         * Optional hook. It is called only for state "001" and only when msg is non-empty; by
         * default it does nothing.
         */
        public void onError(String data) {
        }

        @Override
        public void onSuccess(String t) {
            // A null or empty body is ignored completely: neither onSuccess nor onError runs and
            // no toast is shown.
            if (!TextUtils.isEmpty(t)) {
                try {
                    // The anonymous TypeReference subclass keeps the HashMap<String, Object> type
                    // at runtime, so fastjson returns a map. Malformed JSON throws and ends in the
                    // catch below as a connection toast.
                    Map<String, Object> info = JSON.parseObject(t, new TypeReference<HashMap<String,
                            Object>>
                            () {
                    });
                    LogUtil.log(info);
                    // The state text is first mapped to a small code, and the switch acts on that
                    // code. Example: "001" gives 1, while an unlisted value such as "404" gives
                    // -1.
                    String state = MapUtil.getString(info.get("state"));

                    int ret = 0;
                    if ("500".equals(state)) {
                        // 服务器错误
                        ret = 3;
                    } else if ("503".equals(state)) {
                        // token过期
                        ret = 2;
                    } else if ("001".equals(state)) {
                        // 错误信息展示
                        ret = 1;
                    } else if ("000".equals(state)) {
                        // 请求数据
                        ret = 0;
                    } else {
                        // 未定义错误
                        ret = -1;
                    }
                    switch (ret) {
                        case 0:
                            // The subclass runs before any msg toast, so a non-empty msg is still
                            // shown on success. If the subclass's onSuccess throws, the catch
                            // below also shows the connection toast.
                            onSuccess(info.get("data"));
                            String msg = MapUtil.getString(info.get("msg"));
                            if (!TextUtils.isEmpty(msg)) {
                                T.showToastShort(mContext, msg);
                            }
                            break;
                        case 1:
                            // A business error with an empty msg does nothing at all: no toast and
                            // no onError.
                            msg = MapUtil.getString(info.get("msg"));
                            if (!TextUtils.isEmpty(msg)) {
                                T.showToastShort(mContext, msg);
                                onError(msg);
                            }
                            break;
                        case 2:
                            // On an expired token, a logged-in user is logged out and sent to
                            // MainActivity using the captured context. If no user is logged in,
                            // the reply is dropped and neither hook runs.
                            if (UserUtil.isLogin()) {
                                UserUtil.logout();

                                if (mContext != null) {
                                    mContext.startActivity(new Intent(mContext,
                                            MainActivity.class));
                                }
                            }
                            break;
                        case 3:
                            // Server errors and unknown states share the generic toast and never
                            // reach onError.
                            T.showToastShort(mContext, "连接异常，请检查网络...");
                            break;
                        default:
                            T.showToastShort(mContext, "连接异常，请检查网络...");
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    T.showToastShort(mContext, "连接异常，请检查网络...");
                }
            }
        }
    }

    /**
     * Encodes as UTF-8. If that throws, it falls back to the one-argument form, which uses the
     * platform default encoding.
     */
    private static String encode(String str) {
        String q = "";
        try {
            q = URLEncoder.encode(str, "UTF-8");
        } catch (Exception e) {
            q = URLEncoder.encode(str);
        }
        return q;
    }

    /**
     * 根据手机号登录
     */
    public static void loginBytel(String tel, String code, String inviteid, HttpCallback
            httpCallback) {
        // Login goes to the open post endpoint and sends tel, the received code and inviteid.
        // Handling the reply, including saving any token, is left to the caller's callback.
        HttpParams params = getHttpParams();
        params.put("module", "UserService.loginBytel");
        params.put("tel", tel);
        params.put("code", code);
        params.put("inviteid", inviteid);
        post(OPOST, params, httpCallback);
    }

    /**
     * 获取token
     */
    public static void getToken(HttpCallback httpCallback) {
        HttpParams params = getHttpParams();
        // Takes no fields beyond the module and uses the open get endpoint.
        params.put("module", "CodeService.getToken");
        get(OGET, params, httpCallback);
    }

    /**
     * /open/get?module=CodeService.sendCodeByToken
     */
    public static void sendCodeByToken(String tel, String c_token, HttpCallback httpCallback) {
        HttpParams params = getHttpParams();
        params.put("module", "CodeService.sendCodeByToken");
        params.put("tel", tel);
        // The code is requested with both the phone number and the separately passed c_token.
        params.put("c_token", c_token);
        get(OGET, params, httpCallback);
    }

    /**
     * /get?module=UserService.userstate
     */
    public static void userstate(HttpCallback httpCallback) {
        HttpParams params = getHttpParams();
        params.put("module", "UserService.userstate");
        get(GET, params, httpCallback);
    }

    /**
     * /post?module=UserService.setIcon
     *
     * @param icon         参数
     * @param httpCallback 请求回调
     */
    public static void setIcon(String icon, HttpCallback httpCallback) {
        HttpParams params = getHttpParams();
        params.put("module", "UserService.setIcon");
        // Sends icon only as a plain text field; image files are sent only by uploadImg.
        params.put("icon", icon);
        post(POST, params, httpCallback);
    }

    /**
     * /get?module=UserService.userinfo
     *
     * @param httpCallback 请求回调
     */
    public static void userinfo(HttpCallback httpCallback) {
        HttpParams params = getHttpParams();
        params.put("module", "UserService.userinfo");
        get(GET, params, httpCallback);
    }

    /**
     * /get?module=UserService.myPoint
     */
    public static void myPoint(HttpCallback httpCallback) {
        HttpParams params = getHttpParams();
        params.put("module", "UserService.myPoint");
        get(GET, params, httpCallback);
    }

    /**
     * /post?module=UserService.userauth&idcard=身份证号码&name=姓名
     */
    public static void userauth(String idcard, String name, HttpCallback httpCallback) {
        HttpParams params = getHttpParams();
        params.put("module", "UserService.userauth");
        params.put("idcard", idcard);
        params.put("name", name);
        post(POST, params, httpCallback);
    }

    /**
     * /post?module=UserService.collegeAuth&idcard=身份证号码&name=真实姓名&college=学校名称&colnum=学校编号&img=证书照片路径
     */
    public static void collegeAuth(String idcard, String name, String college, String colnum,
                                   String img, HttpCallback httpCallback) {
        HttpParams params = getHttpParams();
        params.put("module", "UserService.collegeAuth");
        params.put("idcard", idcard);
        params.put("name", name);
        params.put("college", college);
        params.put("colnum", colnum);
        params.put("img", img);
        post(POST, params, httpCallback);
    }

    /**
     * /post?module=UserService.companyAuth&idcard=身份证号码&name=真实姓名&company=公司名&comnum=公司税号&comimg=公司风发票真伪查询照
     */
    public static void companyAuth(String idcard, String name, String company, String comnum,
                                   String comimg, HttpCallback httpCallback) {
        HttpParams params = getHttpParams();
        params.put("module", "UserService.companyAuth");
        params.put("idcard", idcard);
        params.put("name", name);
        params.put("company", company);
        params.put("comnum", comnum);
        params.put("comimg", comimg);
        post(POST, params, httpCallback);
    }

    /**
     * 押金支付
     *
     * @param ptype        支付类别：wechat,alipay
     */
    public static void createPayDeposit(String ptype, HttpCallback httpCallback) {
        // ptype is sent as given and names the payment channel; the server's reply reaches the
        // caller's callback as the data value.
        HttpParams params = getHttpParams();
        params.put("module", "PayService.createPayDeposit");
        params.put("ptype", ptype);
        post(POST, params, httpCallback);
    }

    /**
     * 余额充值
     *
     * @param ptype        支付类别：wechat,alipay
     * @param price        充值金额
     */
    public static void createPayBalance(String ptype, String price, HttpCallback httpCallback) {
        HttpParams params = getHttpParams();
        params.put("module", "PayService.createPayBalance");
        params.put("ptype", ptype);
        // price goes out as the caller's string, with no formatting or range check here; "10" is
        // sent as exactly "10".
        params.put("price", price);
        post(POST, params, httpCallback);
    }

    /**
     * /post?module=UserService.refund
     */
    public static void refund(HttpCallback httpCallback) {
        HttpParams params = getHttpParams();
        params.put("module", "UserService.refund");
        post(POST, params, httpCallback);
    }

    /**
     * /get?module=UserService.acclog
     */
    public static void acclog(HttpCallback httpCallback) {
        HttpParams params = getHttpParams();
        params.put("module", "UserService.acclog");
        get(GET, params, httpCallback);
    }

    /**
     * /post?module=PayService.createPayOrder&ptype=wechat
     */
    public static void createPayOrder(String ptype, HttpCallback httpCallback) {
        HttpParams params = getHttpParams();
        params.put("module", "PayService.createPayOrder");
        params.put("ptype", ptype);
        post(POST, params, httpCallback);
    }

    /**
     * 站点周边接口
     *
     * @param lng     非必须。站点经度
     * @param lat     非必须。站点纬度
     * @param stype   非必须。站点类型：circum周边，formal正式站点
     */
    public static void arroundSite(String lng, String lat, String stype, HttpCallback
            httpCallback) {
        HttpParams params = getHttpParams();
        params.put("module", "SiteService.arroundSite");
        params.put("lng", lng);
        params.put("lat", lat);
        params.put("stype", stype);
        get(OGET, params, httpCallback);
    }

    /**
     * 获取此站点中的车辆信息
     *
     * @param sid          站点id
     * @param lng          当前位置经度
     * @param lat          当前位置纬度
     */
    public static void getYBikeBysid(String sid, String lng, String lat, HttpCallback
            httpCallback) {
        HttpParams params = getHttpParams();
        params.put("module", "BikeService.getYBikeBysid");
        params.put("sid", sid);
        // The server field is lon, although the parameter is lng. arroundSite sends its longitude
        // as lng, so the key differs between operations.
        params.put("lon", lng);
        params.put("lat", lat);
        get(OGET, params, httpCallback);
    }

    /**
     * 获取该经纬度下附近车辆信息
     *
     * @param lng          经度
     * @param lat          纬度
     */
    public static void getYBikeByLat(String lng, String lat, HttpCallback httpCallback) {
        HttpParams params = getHttpParams();
        params.put("module", "BikeService.getYBikeByLat");
        // Longitude again goes out as lon, matching getYBikeBysid.
        params.put("lon", lng);
        params.put("lat", lat);
        get(OGET, params, httpCallback);
    }

    /**
     * 站点内车列表
     *
     * @param sid          站点id
     */
    public static void getBikeBysid(String sid, HttpCallback httpCallback) {
        HttpParams params = getHttpParams();
        params.put("module", "BikeService.getBikeBysid");
        params.put("sid", sid);
        get(OGET, params, httpCallback);
    }

    /**
     * 创建订单
     *
     * @param sid          站点id
     * @param bid          车辆id
     * @param deviceid     扫码得到的车辆信息
     */
    public static void createOrder(String sid, String bid, String deviceid, HttpCallback
            httpCallback) {
        HttpParams params = getHttpParams();
        params.put("module", "BikeService.createOrder");
        params.put("sid", sid);
        params.put("bid", bid);
        params.put("deviceid", deviceid);
        post(POST, params, httpCallback);
    }

    /**
     * /post?module=BikeService.orderInfo
     */
    public static void orderInfo(HttpCallback httpCallback) {
        // No order id is sent, so the cookie is the only thing that identifies whose order is
        // requested; orderList and findbike work the same way.
        HttpParams params = getHttpParams();
        params.put("module", "BikeService.orderInfo");
        post(POST, params, httpCallback);
    }

    /**
     * /post?module=BikeService.opratebike
     */
    public static void opratebike(String op, HttpCallback httpCallback) {
        HttpParams params = getHttpParams();
        params.put("module", "BikeService.opratebike");
        params.put("op", op);
        post(POST, params, httpCallback);
    }

    /**
     * /post?module=BikeService.returnBike&rsid=&cid=&lat=&lng=
     */
    public static void returnBike(String rsid, String cid, String lat, String lng, HttpCallback
            httpCallback) {
        HttpParams params = getHttpParams();
        params.put("module", "BikeService.returnBike");
        params.put("rsid", rsid);
        params.put("cid", cid);
        params.put("lat", lat);
        params.put("lng", lng);
        post(POST, params, httpCallback);
    }

    /**
     * /post?module=BikeService.orderPrice&rsid=&lat=&lng=
     */
    public static void orderPrice(String rsid, String lat, String lng, HttpCallback
            httpCallback) {
        HttpParams params = getHttpParams();
        params.put("module", "BikeService.orderPrice");
        params.put("rsid", rsid);
        params.put("lat", lat);
        params.put("lng", lng);
        post(POST, params, httpCallback);
    }

    /**
     * /post?module=BikeService.orderList
     */
    public static void orderList(HttpCallback httpCallback) {
        HttpParams params = getHttpParams();
        params.put("module", "BikeService.orderList");
        post(POST, params, httpCallback);
    }

    /**
     * /open/post?module=UserService.feedback&tel=联系电话&title=反馈标题&des=反馈描述
     */
    public static void feedback(String tel, String title, String des, HttpCallback httpCallback) {
        // This overload posts to the open endpoint with tel and title. The two-argument feedback
        // and faultRepair send the same UserService.feedback module to the authenticated post
        // endpoint with different fields.
        HttpParams params = getHttpParams();
        params.put("module", "UserService.feedback");
        params.put("tel", tel);
        params.put("title", title);
        params.put("des", des);
        post(OPOST, params, httpCallback);
    }

    /**
     * /post?module=BikeService.findbike
     */
    public static void findbike(HttpCallback httpCallback) {
        HttpParams params = getHttpParams();
        params.put("module", "BikeService.findbike");
        post(POST, params, httpCallback);
    }

    /**
     * /post?module=UserService.feedback&des=反馈描述&img=反馈照片
     */
    public static void feedback(String des, String img,
                                HttpCallback httpCallback) {

        HttpParams params = getHttpParams();
        params.put("module", "UserService.feedback");
        params.put("des", des);
        params.put("img", img);
        post(POST, params, httpCallback);
    }

    /**
     * /post?module=UserService.feedback&deviceid=报修的车辆DeviceId&des=其他描述（选填）&img=照片&ids=报修ids(逗号分割)
     */
    public static void faultRepair(String deviceid, String des, String img, String ids,
                                   HttpCallback httpCallback) {
        HttpParams params = getHttpParams();
        params.put("module", "UserService.feedback");
        params.put("deviceid", deviceid);
        params.put("des", des);
        params.put("img", img);
        // ids is one comma-separated string that the caller builds; it is passed through
        // unchanged.
        params.put("ids", ids);
        post(POST, params, httpCallback);
    }

    /**
     * /post?module=UserService.feedcfg
     */
    public static void feedcfg(HttpCallback httpCallback) {
        HttpParams params = getHttpParams();
        params.put("module", "UserService.feedcfg");
        post(POST, params, httpCallback);
    }

    /**
     * /post?module=UserService.shareActCallback
     */
    public static void shareAct(HttpCallback httpCallback) {
        HttpParams params = getHttpParams();
        // The method name differs from the module it sends, and so does aclist's (actlist); search
        // by module string when tracing server calls.
        params.put("module", "UserService.shareActCallback");
        post(POST, params, httpCallback);
    }

    /**
     * /post?module=UserService.pushmsg
     */
    public static void pushmsg(HttpCallback httpCallback) {
        HttpParams params = getHttpParams();
        params.put("module", "UserService.pushmsg");
        post(POST, params, httpCallback);
    }

    /**
     * /open/post?module=UserService.actlist
     */
    public static void aclist(HttpCallback httpCallback) {
        HttpParams params = getHttpParams();
        params.put("module", "UserService.actlist");
        post(OPOST, params, httpCallback);
    }

    /**
     * /post?module=BikeService.scanCode&code=扫码结果
     */
    public static void scanCode(String code, HttpCallback httpCallback) {
        HttpParams params = getHttpParams();
        params.put("module", "BikeService.scanCode");
        params.put("code", code);
        post(POST, params, httpCallback);
    }

    /**
     * /post?module=UserService.inviteinfo
     */
    public static void inviteinfo(HttpCallback httpCallback) {
        HttpParams params = getHttpParams();
        params.put("module", "UserService.inviteinfo");
        post(POST, params, httpCallback);
    }

    /**
     * /open/get?module=UserService.vipList
     */
    public static void vipList(HttpCallback httpCallback) {
        HttpParams params = getHttpParams();
        params.put("module", "UserService.vipList");
        get(OGET, params, httpCallback);
    }

    /**
     * /post?module=PayService.createPayVip&ptype=wechat&vipid=会员卡ID
     */
    public static void createPayVip(String ptype, String vipid, HttpCallback httpCallback) {
        HttpParams params = getHttpParams();
        params.put("module", "PayService.createPayVip");
        params.put("ptype", ptype);
        params.put("vipid", vipid);
        post(POST, params, httpCallback);
    }

    /**
     * /post?module=UserService.myCoupon&state=new表示可用，使用过的或过期的传空值或者不传（选填）
     */
    public static void myCoupon(String state, HttpCallback httpCallback) {
        HttpParams params = getHttpParams();
        params.put("module", "UserService.myCoupon");
        // state is sent even when the caller passes an empty value, so the field is always present
        // in the request.
        params.put("state", state);
        post(POST, params, httpCallback);
    }

    /**
     * /post?module=UserService.getCoupon&type=领取类型，目前此字段只有一个参数【register】,代表注册领取
     */
    public static void getCoupon(String type, HttpCallback httpCallback) {
        HttpParams params = getHttpParams();
        params.put("module", "UserService.getCoupon");
        params.put("type", type);
        post(POST, params, httpCallback);
    }

    /**
     * /open/get?module=UserService.appconfig
     */
    public static void appconfig(HttpCallback httpCallback) {
        HttpParams params = getHttpParams();
        params.put("module", "UserService.appconfig");
        get(OGET, params, httpCallback);
    }

    public static void payParams(HttpCallback httpCallback) {
        HttpParams params = getHttpParams();
        params.put("module", "PayService.payParams");
        post(POST, params, httpCallback);
    }

    /**
     * 上传图片
     */
    public static void uploadImg(String folder, File file, HttpCallback handler) {
        // Does not use the post helper because folder goes into the query string while the file
        // travels in params. folder is appended without encoding, so it must already be safe in a
        // URL.
        HttpParams params = getHttpParams();
        params.put("file", file);
        new RxVolley.Builder()
                .url(ApiService.URI + "/upload?folder=" + folder)
                .timeout(10000)
                .params(params)
                .httpMethod(RxVolley.Method.POST)
                .callback(handler)
                .doTask();
    }
}
