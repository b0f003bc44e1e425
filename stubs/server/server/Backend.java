/*
 * Keeps an in-memory bike-share service and answers API calls with it: answer() resolves the token
 * to a user, sends /upload to upload() and every other path through call() by its "module" name,
 * and wraps the result in a JSON envelope of state, msg and data, where Refusal gives "001", a
 * missing or unknown login gives "503" and any other runtime error gives "500". Users, orders,
 * coupons, records and files start from the seed object, and all public entry points are
 * synchronized on the one instance that holds them. Calls depend on each other in order: a captcha
 * token from CodeService.getToken enables sendCodeByToken, that code enables loginBytel, and the
 * login token enables the user modules. A ride runs from createOrder through opratebike, findbike
 * and orderPrice to returnBike, which settles the price against the balance.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

/**
 * Stands in for the business side of the backend https://api.bikeshare.example: users, codes,
 * tokens, sites, bikes, orders, coupons and payments kept in memory, starting from seed.json.
 */
final class Backend {

    static final String NOT_AT_SITE = "车辆不在站点, 请到指定站点还车";

    private static final class Refusal extends RuntimeException {
        Refusal(String msg) {
            super(msg);
        }
    }

    private static final class Expired extends RuntimeException {
    }

    private final JSONObject mSeed;
    private final JSONArray mSites, mBikes, mVips;
    private final List<JSONObject> mUsers = new ArrayList<>(), mOrders = new ArrayList<>(),
            mCoupons = new ArrayList<>(), mRecords = new ArrayList<>(), mPayments = new ArrayList<>(),
            mFeedbacks = new ArrayList<>();
    private final Map<String, JSONObject> mTokens = new HashMap<>();
    private final Map<String, Long> mCaptcha = new HashMap<>();
    private final Map<String, String[]> mCodes = new HashMap<>();
    private final Map<String, String> mSent = new HashMap<>();
    private final Map<String, Object[]> mFiles = new HashMap<>();
    private final Random mRandom = new SecureRandom();
    private int mSeq = 1000;
    private String mMsg;

    Backend(JSONObject seed) {
        mSeed = seed;
        mSites = seed.getJSONArray("sites");
        mBikes = seed.getJSONArray("bikes");
        mVips = seed.getJSONArray("vips");
        addAll(mUsers, "users");
        addAll(mOrders, "orders");
        addAll(mCoupons, "coupons");
        addAll(mRecords, "records");
        for (JSONObject r : mRecords) {
            r.put("id", ++mSeq);
        }
        for (Map.Entry<String, Object> f : seed.getJSONObject("files").entrySet()) {
            mFiles.put(f.getKey(), new Object[]{"image/png", Base64.getDecoder().decode((String) f.getValue())});
        }
    }

    private void addAll(List<JSONObject> list, String key) {
        for (Object o : mSeed.getJSONArray(key)) {
            list.add((JSONObject) o);
        }
    }

    synchronized String seedPhone() {
        return mUsers.get(0).getString("tel");
    }

    synchronized String lastCode(String tel) {
        return mSent.get(tel);
    }

    /** {content type, bytes} of a stored file, or null. */
    synchronized Object[] file(String path) {
        return mFiles.get(path);
    }

    /** Answers one API request: path /get, /post, /open/get, /open/post or /upload. */
    synchronized String answer(String path, Map<String, String> p, Object[] file, String token) {
        mMsg = "";
        JSONObject u = token == null ? null : mTokens.get(token);
        JSONObject r = new JSONObject(true);
        try {
            Object data;
            if ("/upload".equals(path)) {
                data = upload(need(u), s(p.get("folder")), file);
            } else {
                if (("/get".equals(path) || "/post".equals(path)) && u == null) {
                    throw new Expired();
                }
                data = call(s(p.get("module")), p, u);
            }
            r.put("state", "000");
            r.put("msg", mMsg);
            r.put("data", data);
        } catch (Refusal e) {
            r.put("state", "001");
            r.put("msg", e.getMessage());
        } catch (Expired e) {
            r.put("state", "503");
            r.put("msg", "登录已过期，请重新登录");
        } catch (RuntimeException e) {
            e.printStackTrace();
            r.put("state", "500");
            r.put("msg", "服务器错误");
        }
        return JSON.toJSONString(r, SerializerFeature.WriteMapNullValue);
    }

    private Object call(String module, Map<String, String> p, JSONObject u) {
        switch (module) {
            case "CodeService.getToken":
                String t = hex(16);
                mCaptcha.put(t, System.currentTimeMillis() + 10 * 60000L);
                return t;
            case "CodeService.sendCodeByToken":
                return sendCode(s(p.get("tel")), s(p.get("c_token")));
            case "UserService.loginBytel":
                return login(s(p.get("tel")), s(p.get("code")), s(p.get("inviteid")));
            case "UserService.userstate":
                return state(need(u));
            case "UserService.userinfo":
                return info(need(u));
            case "UserService.setIcon":
                String icon = s(p.get("icon"));
                if (!mFiles.containsKey(icon)) {
                    throw new Refusal("请先上传头像");
                }
                need(u).put("icon", icon);
                return obj("icon", icon);
            case "UserService.myPoint":
                return records(need(u), "point", "des", "point", "ctime");
            case "UserService.userauth":
                return auth(need(u), p, "0", null);
            case "UserService.collegeAuth":
                return auth(need(u), p, "1", "img");
            case "UserService.companyAuth":
                return auth(need(u), p, "2", "comimg");
            case "UserService.refund":
                return refund(need(u));
            case "UserService.acclog":
                return records(need(u), "acc", "des", "money", "ctime");
            case "UserService.pushmsg":
                return records(need(u), "msg", "id", "title", "content", "ctime");
            case "UserService.feedback":
                return feedback(u, p);
            case "UserService.feedcfg":
                return mSeed.getJSONArray("faults");
            case "UserService.shareActCallback":
                return shareCoupon(need(u));
            case "UserService.actlist":
                return mSeed.getJSONArray("offers");
            case "UserService.inviteinfo":
                need(u);
                return obj("code", String.format("%04d", u.getIntValue("id")), "cnt", u.getIntValue("invitecnt"),
                        "total", m2(dec(u.get("invitetotal"))));
            case "UserService.vipList":
                return mVips;
            case "UserService.myCoupon":
                return myCoupons(need(u), "new".equals(p.get("state")));
            case "UserService.getCoupon":
                return claimCoupon(need(u), s(p.get("type")));
            case "UserService.appconfig":
                return mSeed.getJSONObject("config");
            case "PayService.payParams":
                return mSeed.getJSONArray("topups");
            case "PayService.createPayDeposit":
                need(u);
                if ("1".equals(u.getString("dstate"))) {
                    throw new Refusal("您已缴纳押金");
                }
                return pay(u, p.get("ptype"), "deposit", dec(mSeed.get("deposit")), "押金");
            case "PayService.createPayBalance":
                BigDecimal price;
                try {
                    price = dec(p.get("price"));
                } catch (NumberFormatException e) {
                    throw new Refusal("请选择充值金额");
                }
                return pay(need(u), p.get("ptype"), "balance", price, "余额充值");
            case "PayService.createPayOrder":
                BigDecimal debt = dec(need(u).get("money")).negate();
                if (debt.signum() <= 0) {
                    throw new Refusal("暂无待支付订单");
                }
                return pay(u, p.get("ptype"), "order", debt, "骑行欠款");
            case "PayService.createPayVip":
                JSONObject card = byId(mVips, p.get("vipid"));
                if (card == null) {
                    throw new Refusal("会员卡不存在");
                }
                return pay(need(u), p.get("ptype"), "vip" + card.getString("id"), dec(card.get("price")),
                        card.getString("name"));
            case "SiteService.arroundSite":
                return sites(p);
            case "BikeService.getBikeBysid":
            case "BikeService.getYBikeBysid":
            case "BikeService.getYBikeByLat":
                return bikes(s(p.get("sid")), p.get("lon"), p.get("lat"), module.endsWith("ByLat"));
            case "BikeService.scanCode":
                need(u);
                return bikeView(free(bikeBy("deviceid", deviceOf(s(p.get("code"))))));
            case "BikeService.createOrder":
                return createOrder(need(u), s(p.get("sid")), s(p.get("bid")), s(p.get("deviceid")));
            case "BikeService.orderInfo":
                return orderInfo(need(u));
            case "BikeService.opratebike":
                JSONObject o = order(need(u));
                String op = s(p.get("op"));
                if (!"10".equals(op) && !"11".equals(op)) {
                    throw new Refusal("无效的操作");
                }
                o.put("lock", "10".equals(op) ? "1" : "0");
                mMsg = "10".equals(op) ? "已上锁" : "已开锁";
                return obj("op", op, "lock", o.getString("lock"));
            case "BikeService.findbike":
                o = order(need(u));
                o.put("ring", o.getIntValue("ring") + 1);
                mMsg = "已通知车辆鸣笛";
                return obj("ring", o.getIntValue("ring"));
            case "BikeService.orderPrice":
                return quote(need(u), order(u), s(p.get("rsid")), p.get("lat"), p.get("lng"));
            case "BikeService.returnBike":
                return returnBike(need(u), s(p.get("rsid")), s(p.get("cid")), p.get("lat"), p.get("lng"));
            case "BikeService.orderList":
                return orderList(need(u));
            default:
                throw new IllegalArgumentException("unknown module " + module);
        }
    }

    // ---- users, codes, checks

    private Object sendCode(String tel, String cToken) {
        if (!tel.matches("1\\d{10}")) {
            throw new Refusal("请输入正确的手机号码");
        }
        Long until = mCaptcha.remove(cToken);
        if (until == null || until < System.currentTimeMillis()) {
            throw new Refusal("验证已过期，请重试");
        }
        String code = String.format("%06d", mRandom.nextInt(1000000));
        mCodes.put(tel, new String[]{code, String.valueOf(System.currentTimeMillis() + 5 * 60000L)});
        mSent.put(tel, code);
        System.out.println("SMS to " + tel + ": " + code);
        mMsg = "验证码已发送";
        return "";
    }

    private Object login(String tel, String code, String inviteid) {
        String[] c = mCodes.get(tel);
        if (c == null || !c[0].equals(code)) {
            throw new Refusal("验证码错误");
        }
        if (Long.parseLong(c[1]) < System.currentTimeMillis()) {
            throw new Refusal("验证码已过期，请重新获取");
        }
        JSONObject u = userBy("tel", tel);
        boolean register = u == null;
        if (register) {
            JSONObject inviter = null;
            if (!inviteid.isEmpty()) {
                inviter = inviteid.matches("\\d{1,9}") ? userBy("id", Integer.valueOf(inviteid)) : null;
                if (inviter == null) {
                    throw new Refusal("邀请码无效");
                }
            }
            u = obj("id", ++mSeq, "tel", tel, "name", "", "idcard", "", "authtype", "0", "zmstate", "0",
                    "dstate", "0", "xstate", "0", "cstate", "0", "money", "0.00", "deposit", "0.00", "point", 0,
                    "icon", "", "ctime", now(), "newcoupon", true);
            mUsers.add(u);
            record(u, "msg", "title", "注册成功", "content", "欢迎使用电单车出行，新用户可领取新人优惠券");
            if (inviter != null) {
                JSONObject cp = grant(inviter, "invite");
                inviter.put("invitecnt", inviter.getIntValue("invitecnt") + 1);
                inviter.put("invitetotal", m2(dec(inviter.get("invitetotal")).add(dec(cp.get("money")))));
                record(inviter, "msg", "title", "邀请奖励", "content", "好友" + mask(tel) + "已注册，奖励优惠券"
                        + cp.getString("money") + "元");
            }
        }
        mCodes.remove(tel);
        for (Iterator<JSONObject> i = mTokens.values().iterator(); i.hasNext(); ) {
            if (i.next() == u) {
                i.remove();
            }
        }
        String token = hex(16);
        mTokens.put(token, u);
        JSONObject r = state(u);
        r.put("token", token);
        r.put("register", String.valueOf(register));
        return r;
    }

    private JSONObject state(JSONObject u) {
        JSONObject r = pick(u, "id", "tel", "name", "authtype", "zmstate", "dstate", "xstate", "cstate", "point", "icon");
        r.put("idcard", mask(u.getString("idcard")));
        r.put("hasorder", active(u) == null ? "1" : "0");
        r.put("money", m2(dec(u.get("money"))));
        r.put("deposit", m2(dec(u.get("deposit"))));
        r.put("needDeposit", m2(dec(mSeed.get("deposit")).subtract(dec(u.get("deposit"))).max(BigDecimal.ZERO)));
        return r;
    }

    private JSONObject info(JSONObject u) {
        JSONObject r = pick(u, "tel", "name", "icon", "point");
        r.put("money", m2(dec(u.get("money"))));
        JSONObject card = vipOf(u);
        r.put("vipstate", String.valueOf(card != null));
        r.put("des", card == null ? "" : card.getString("des"));
        r.put("outtime", card == null ? "" : u.getString("vipout"));
        r.put("vip", card == null ? "1" : card.getString("discount"));
        int keep = 0;
        BigDecimal km = BigDecimal.ZERO, saved = BigDecimal.ZERO;
        for (JSONObject o : mOrders) {
            if (o.getIntValue("uid") == u.getIntValue("id") && "done".equals(o.getString("state"))) {
                keep += o.getIntValue("keep");
                km = km.add(dec(o.get("mileage")));
                saved = saved.add(dec(o.get("price")).subtract(dec(o.get("pay"))));
            }
        }
        r.put("totalkeep", keep);
        // grams: 0.2 kg of carbon saved a kilometre
        r.put("savec", km.multiply(new BigDecimal("200")).setScale(0, RoundingMode.HALF_UP).toPlainString());
        r.put("savem", m2(saved));
        return r;
    }

    private Object auth(JSONObject u, Map<String, String> p, String type, String imgKey) {
        String idcard = s(p.get("idcard")).toUpperCase(), name = s(p.get("name"));
        if (name.isEmpty()) {
            throw new Refusal("请输入您的姓名");
        }
        if (!validId(idcard)) {
            throw new Refusal("身份证号码有误");
        }
        if (active(u) != null) {
            throw new Refusal("您有未完成的订单");
        }
        if (!u.getString("idcard").isEmpty() && !u.getString("idcard").equals(idcard)) {
            throw new Refusal("身份证与已认证信息不符");
        }
        JSONObject other = userBy("idcard", idcard);
        if (other != null && other != u) {
            throw new Refusal("该身份证已被其他账号认证");
        }
        if (imgKey != null) {
            String org = s(p.get("1".equals(type) ? "college" : "company"));
            String num = s(p.get("1".equals(type) ? "colnum" : "comnum"));
            if (org.isEmpty() || num.isEmpty()) {
                throw new Refusal("1".equals(type) ? "请输入学校名称和学号" : "请输入单位名称和工号");
            }
            if (!mFiles.containsKey(s(p.get(imgKey)))) {
                throw new Refusal("请上传证件照片");
            }
            u.put("1".equals(type) ? "xstate" : "cstate", "1");
            u.put("org", org);
            u.put("orgnum", num);
            u.put("orgimg", p.get(imgKey));
        }
        u.put("idcard", idcard);
        u.put("name", name);
        u.put("authtype", type);
        mMsg = "认证成功";
        return state(u);
    }

    private static boolean validId(String id) {
        if (!id.matches("\\d{17}[\\dX]")) {
            return false;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * w[i];
        }
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    private Object refund(JSONObject u) {
        if (active(u) != null) {
            throw new Refusal("您有未完成的订单");
        }
        if (!"1".equals(u.getString("dstate"))) {
            throw new Refusal("您未缴纳押金");
        }
        if (dec(u.get("money")).signum() < 0) {
            throw new Refusal("请先支付欠款");
        }
        String deposit = m2(dec(u.get("deposit")));
        u.put("dstate", "3");
        u.put("deposit", "0.00");
        record(u, "acc", "des", "押金退款", "money", deposit);
        record(u, "msg", "title", "押金退款", "content", "押金" + deposit + "元已申请退款，将在1-3个工作日内原路退回");
        return state(u);
    }

    private Object feedback(JSONObject u, Map<String, String> p) {
        String des = s(p.get("des")).trim(), ids = s(p.get("ids")), deviceid = s(p.get("deviceid")), img = s(p.get("img"));
        if (des.isEmpty() && ids.isEmpty()) {
            throw new Refusal("请输入反馈内容");
        }
        if (p.containsKey("deviceid") && bikeBy("deviceid", deviceid) == null) {
            throw new Refusal("车辆ID不存在");
        }
        for (String id : ids.split(",")) {
            if (!id.isEmpty() && !faultIds().contains(id)) {
                throw new Refusal("故障类型无效");
            }
        }
        if (!img.isEmpty() && !mFiles.containsKey(img)) {
            throw new Refusal("图片不存在，请重新上传");
        }
        JSONObject f = obj("id", ++mSeq, "uid", u == null ? 0 : u.getIntValue("id"), "tel", s(p.get("tel")),
                "title", s(p.get("title")), "des", des, "img", img, "deviceid", deviceid, "ids", ids, "ctime", now());
        mFeedbacks.add(f);
        System.out.println("Feedback " + f);
        mMsg = "提交成功，感谢您的反馈";
        return obj("id", f.get("id"));
    }

    private List<String> faultIds() {
        List<String> r = new ArrayList<>();
        for (Object group : mSeed.getJSONArray("faults")) {
            for (Object f : ((JSONObject) group).getJSONArray("value")) {
                r.add(((JSONObject) f).getString("id"));
            }
        }
        return r;
    }

    // ---- coupons, records

    private JSONObject grant(JSONObject u, String kind) {
        JSONObject def = mSeed.getJSONObject("couponKinds").getJSONObject(kind);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, def.getIntValue("days"));
        JSONObject cp = obj("id", ++mSeq, "uid", u.getIntValue("id"), "money", def.getString("money"),
                "des", def.getString("des"), "ctime", now(), "etime", format(c.getTime()), "state", "new", "kind", kind);
        mCoupons.add(cp);
        return cp;
    }

    private Object claimCoupon(JSONObject u, String type) {
        if (!"register".equals(type)) {
            throw new Refusal("无效的领取类型");
        }
        if (!u.containsKey("newcoupon")) {
            throw new Refusal("仅限新用户领取");
        }
        if (!u.getBooleanValue("newcoupon")) {
            throw new Refusal("您已领取过新人优惠券");
        }
        u.put("newcoupon", false);
        return couponView(grant(u, "register"));
    }

    private Object shareCoupon(JSONObject u) {
        String today = now().substring(0, 10);
        for (JSONObject cp : mCoupons) {
            if (cp.getIntValue("uid") == u.getIntValue("id") && "share".equals(cp.getString("kind"))
                    && cp.getString("ctime").startsWith(today)) {
                throw new Refusal("今日分享红包已领取");
            }
        }
        JSONObject cp = grant(u, "share");
        record(u, "msg", "title", "分享红包", "content", "感谢分享，获得优惠券" + cp.getString("money") + "元");
        return couponView(cp);
    }

    private List<JSONObject> myCoupons(JSONObject u, boolean usable) {
        List<JSONObject> r = new ArrayList<>();
        for (JSONObject cp : mCoupons) {
            if (cp.getIntValue("uid") == u.getIntValue("id") && usable(cp) == usable) {
                r.add(couponView(cp));
            }
        }
        return r;
    }

    private boolean usable(JSONObject cp) {
        return "new".equals(cp.getString("state")) && cp.getString("etime").compareTo(now()) > 0;
    }

    private JSONObject couponView(JSONObject cp) {
        JSONObject r = obj("cid", cp.getString("id"), "money", cp.getString("money"), "title", cp.getString("des"));
        r.putAll(pick(cp, "ctime", "etime"));
        r.put("state", usable(cp) ? "new" : "used".equals(cp.getString("state")) ? "used" : "expired");
        return r;
    }

    private void record(JSONObject u, String kind, Object... kv) {
        JSONObject r = obj(kv);
        r.put("id", ++mSeq);
        r.put("uid", u.getIntValue("id"));
        r.put("kind", kind);
        r.put("ctime", now());
        mRecords.add(r);
    }

    private List<JSONObject> records(JSONObject u, String kind, String... keys) {
        List<JSONObject> r = new ArrayList<>();
        for (JSONObject rec : mRecords) {
            if (rec.getIntValue("uid") == u.getIntValue("id") && kind.equals(rec.getString("kind"))) {
                r.add(pick(rec, keys));
            }
        }
        Collections.sort(r, (a, b) -> b.getString("ctime").compareTo(a.getString("ctime")));
        return r;
    }

    // ---- payments: orders are created and signed, and stay unpaid

    private Object pay(JSONObject u, String ptype, String kind, BigDecimal amount, String subject) {
        boolean wx = "1".equals(ptype) || "wechat".equals(ptype);
        if (!wx && !"0".equals(ptype) && !"alipay".equals(ptype)) {
            throw new Refusal("不支持的支付方式");
        }
        if (amount.signum() <= 0 || amount.compareTo(new BigDecimal("10000")) > 0) {
            throw new Refusal("金额有误");
        }
        JSONObject cfg = mSeed.getJSONObject("pay");
        String no = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (++mSeq);
        mPayments.add(obj("no", no, "uid", u.getIntValue("id"), "kind", kind, "amount", m2(amount),
                "ptype", wx ? "wechat" : "alipay", "state", "unpaid", "ctime", now()));
        System.out.println("Payment order " + no + " " + subject + " " + m2(amount) + " (" + (wx ? "wechat" : "alipay") + ", unpaid)");
        if (wx) {
            // WeChat Pay normally issues the prepayid from its own unified-order call; here it is
            // built locally from the order number and random hex, so only the MD5 sign over the
            // sorted fields and the key follows the app-pay scheme.
            TreeMap<String, Object> m = new TreeMap<>();
            m.put("appid", cfg.getString("wxAppId"));
            m.put("partnerid", cfg.getString("wxPartnerId"));
            m.put("prepayid", "wx" + no + hex(4));
            m.put("noncestr", hex(16));
            m.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            m.put("package", "Sign=WXPay");
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, Object> e : m.entrySet()) {
                sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
            m.put("sign", digest("MD5", sb + "key=" + cfg.getString("wxKey")).toUpperCase());
            return m;
        }
        String biz = JSON.toJSONString(obj("out_trade_no", no, "total_amount", m2(amount), "subject", subject,
                "product_code", "QUICK_MSECURITY_PAY"));
        try {
            String s = "app_id=" + cfg.getString("aliAppId") + "&biz_content=" + URLEncoder.encode(biz, "UTF-8")
                    + "&charset=utf-8&method=alipay.trade.app.pay&notify_url="
                    + URLEncoder.encode(cfg.getString("notifyUrl"), "UTF-8") + "&sign_type=RSA2&timestamp="
                    + URLEncoder.encode(now(), "UTF-8") + "&version=1.0";
            // sign_type says RSA2, which Alipay expects to be an RSA signature made with the
            // merchant's private key; this stub instead appends an unkeyed SHA-256 hex digest of
            // the same string.
            return s + "&sign=" + URLEncoder.encode(digest("SHA-256", s), "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- sites and bikes

    private List<JSONObject> sites(Map<String, String> p) {
        double[] at = point(p.get("lng"), p.get("lat"));
        String stype = s(p.get("stype"));
        List<JSONObject> r = new ArrayList<>();
        for (Object o : mSites) {
            JSONObject site = (JSONObject) o;
            if (!stype.isEmpty() && !stype.equals(site.getString("stype"))) {
                continue;
            }
            double d = at == null ? 0 : distance(at[0], at[1], site.getDoubleValue("longitude"), site.getDoubleValue("latitude"));
            if (d > mSeed.getDoubleValue("siteRadius")) {
                continue;
            }
            JSONObject v = pick(site, "id", "name", "stype", "longitude", "latitude", "img1", "area");
            v.put("distance", new BigDecimal(d).setScale(1, RoundingMode.HALF_UP));
            v.put("count", bikes(site.getString("id"), null, null, false).size());
            r.add(v);
        }
        Collections.sort(r, (a, b) -> a.getBigDecimal("distance").compareTo(b.getBigDecimal("distance")));
        return r;
    }

    private List<JSONObject> bikes(String sid, String lon, String lat, boolean near) {
        double[] at = point(lon, lat);
        List<JSONObject> r = new ArrayList<>();
        for (Object o : mBikes) {
            JSONObject b = (JSONObject) o;
            if (!"free".equals(b.getString("state")) || !near && !sid.equals(b.getString("sid"))) {
                continue;
            }
            JSONObject v = bikeView(b);
            if (at != null) {
                double d = distance(at[0], at[1], b.getDoubleValue("lon"), b.getDoubleValue("lat"));
                if (near && d > 1000) {
                    continue;
                }
                v.put("distance", new BigDecimal(d).setScale(1, RoundingMode.HALF_UP));
            } else if (near) {
                continue;
            }
            r.add(v);
        }
        if (at != null) {
            Collections.sort(r, (a, b) -> a.getBigDecimal("distance").compareTo(b.getBigDecimal("distance")));
        }
        return r;
    }

    private JSONObject bikeView(JSONObject b) {
        return pick(b, "id", "sid", "name", "deviceid", "bleid", "last_mileage", "last_percent", "lon", "lat");
    }

    private static String deviceOf(String code) {
        int i = Math.max(code.lastIndexOf('='), code.lastIndexOf('/'));
        return code.substring(i + 1).trim();
    }

    private JSONObject bikeBy(String key, String value) {
        for (Object o : mBikes) {
            if (((JSONObject) o).getString(key).equals(value)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static JSONObject free(JSONObject b) {
        if (b == null) {
            throw new Refusal("车辆不存在");
        }
        if ("using".equals(b.getString("state"))) {
            throw new Refusal("车辆已被使用");
        }
        if (!"free".equals(b.getString("state"))) {
            throw new Refusal("车辆暂不可用");
        }
        return b;
    }

    private JSONObject siteOf(String id) {
        return byId(mSites, id);
    }

    // ---- orders

    private JSONObject active(JSONObject u) {
        for (JSONObject o : mOrders) {
            if (o.getIntValue("uid") == u.getIntValue("id") && "using".equals(o.getString("state"))) {
                return o;
            }
        }
        return null;
    }

    private JSONObject order(JSONObject u) {
        JSONObject o = active(u);
        if (o == null) {
            throw new Refusal("订单异常");
        }
        return o;
    }

    private Object createOrder(JSONObject u, String sid, String bid, String deviceid) {
        String at = u.getString("authtype");
        boolean passed = !u.getString("idcard").isEmpty() && ("0".equals(at) ? !"0".equals(u.getString("zmstate"))
                || "1".equals(u.getString("dstate")) : "1".equals(u.getString("1".equals(at) ? "xstate" : "cstate")));
        if (!passed) {
            throw new Refusal("请先完成实名认证并缴纳押金");
        }
        if (active(u) != null) {
            throw new Refusal("您有未完成的订单");
        }
        if (dec(u.get("money")).signum() <= 0) {
            throw new Refusal("余额不足，请充值");
        }
        JSONObject b = free(bid.isEmpty() ? bikeBy("deviceid", deviceid) : bikeBy("id", bid));
        if (!sid.isEmpty() && !sid.equals(b.getString("sid"))) {
            throw new Refusal("车辆不在该站点");
        }
        JSONObject site = siteOf(b.getString("sid"));
        JSONObject o = obj("id", ++mSeq, "uid", u.getIntValue("id"), "bid", b.getIntValue("id"),
                "deviceid", b.getString("deviceid"), "sid", b.getIntValue("sid"),
                "sname", site == null ? "" : site.getString("name"), "ctime", now(), "lock", "0", "state", "using");
        mOrders.add(o);
        b.put("state", "using");
        return pick(o, "id", "deviceid", "sid", "ctime");
    }

    private Object orderInfo(JSONObject u) {
        JSONObject o = active(u);
        if (o == null) {
            return new JSONObject();
        }
        JSONObject b = bikeBy("id", o.getString("bid"));
        JSONObject r = pick(o, "id", "deviceid", "ctime", "lock", "sname");
        r.putAll(pick(b, "name", "bleid", "last_mileage", "last_percent", "lat", "lon"));
        r.put("keep", minutes(o));
        return r;
    }

    private static int minutes(JSONObject o) {
        long ms = System.currentTimeMillis() - parse(o.getString("ctime"));
        return (int) Math.max(1, (ms + 59999) / 60000);
    }

    private JSONObject returnSite(String rsid, String lat, String lng) {
        double[] at = point(lng, lat);
        if (at != null) {
            for (Object o : mSites) {
                JSONObject site = (JSONObject) o;
                if ((rsid.isEmpty() || rsid.equals(site.getString("id"))) && (inside(site.getJSONArray("area"), at[0], at[1])
                        || distance(at[0], at[1], site.getDoubleValue("longitude"), site.getDoubleValue("latitude"))
                        <= mSeed.getDoubleValue("returnRadius"))) {
                    return site;
                }
            }
        }
        throw new Refusal(NOT_AT_SITE);
    }

    private JSONObject quote(JSONObject u, JSONObject o, String rsid, String lat, String lng) {
        JSONObject site = returnSite(rsid, lat, lng);
        int keep = minutes(o);
        JSONObject rule = mSeed.getJSONObject("rule");
        int extra = Math.max(0, keep - rule.getIntValue("startMinutes"));
        int units = (extra + rule.getIntValue("unitMinutes") - 1) / rule.getIntValue("unitMinutes");
        BigDecimal price = dec(rule.get("startPrice")).add(dec(rule.get("unitPrice")).multiply(BigDecimal.valueOf(units)));
        JSONObject card = vipOf(u);
        Calendar c = Calendar.getInstance();
        int weekday = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        JSONObject wc = mSeed.getJSONObject("weekcut");
        JSONObject best = null;
        for (JSONObject cp : mCoupons) {
            if (cp.getIntValue("uid") == u.getIntValue("id") && usable(cp)
                    && (best == null || dec(cp.get("money")).compareTo(dec(best.get("money"))) > 0)) {
                best = cp;
            }
        }
        return obj("keep", keep, "price", m2(price), "vipstate", String.valueOf(card != null),
                "vip", card == null ? "1" : card.getString("discount"), "des", card == null ? "" : card.getString("des"),
                "outtime", card == null ? "" : u.getString("vipout"),
                "weekcut", wc.getJSONArray("weekdays").contains(weekday) ? wc.getString("cut") : "1",
                "cid", best == null ? "0" : best.getString("id"), "money", best == null ? "0.00" : best.getString("money"),
                "sid", site.getString("id"), "sname", site.getString("name"));
    }

    private Object returnBike(JSONObject u, String rsid, String cid, String lat, String lng) {
        JSONObject o = order(u);
        JSONObject q = quote(u, o, rsid, lat, lng);
        JSONObject cp = null;
        if (!cid.isEmpty() && !"0".equals(cid)) {
            cp = byId(mCoupons, cid);
            if (cp == null || cp.getIntValue("uid") != u.getIntValue("id") || !usable(cp)) {
                throw new Refusal("优惠券不可用");
            }
        }
        BigDecimal price = dec(q.get("price"));
        BigDecimal due = cut(cut(price, q.getString("vip")), q.getString("weekcut"));
        BigDecimal pay = due.subtract(cp == null ? BigDecimal.ZERO : dec(cp.get("money"))).max(BigDecimal.ZERO);
        if (cp != null) {
            cp.put("state", "used");
        }
        double[] at = point(lng, lat);
        JSONObject b = bikeBy("id", o.getString("bid"));
        double km = distance(b.getDoubleValue("lon"), b.getDoubleValue("lat"), at[0], at[1]) / 1000;
        double percent = Math.max(0, b.getDoubleValue("last_percent") - q.getIntValue("keep") * 0.002);
        b.put("last_percent", BigDecimal.valueOf(percent).setScale(2, RoundingMode.HALF_UP));
        b.put("last_mileage", BigDecimal.valueOf(percent * mSeed.getDoubleValue("fullRange")).setScale(1, RoundingMode.HALF_UP));
        b.put("lon", BigDecimal.valueOf(at[0]));
        b.put("lat", BigDecimal.valueOf(at[1]));
        b.put("sid", q.getIntValue("sid"));
        b.put("state", "free");
        o.putAll(obj("state", "done", "etime", now(), "keep", q.get("keep"), "price", m2(price), "pay", m2(pay),
                "cid", cp == null ? "0" : cp.getString("id"), "rsid", q.getIntValue("sid"), "rname", q.getString("sname"),
                "mileage", BigDecimal.valueOf(km).setScale(2, RoundingMode.HALF_UP)));
        u.put("money", m2(dec(u.get("money")).subtract(pay)));
        int points = mSeed.getIntValue("ridePoints");
        u.put("point", u.getIntValue("point") + points);
        record(u, "point", "des", "骑行奖励", "point", "+" + points);
        record(u, "acc", "des", "骑行消费", "money", m2(pay.negate()));
        record(u, "msg", "title", "行程结束", "content", "本次骑行" + q.get("keep") + "分钟，支付" + m2(pay) + "元");
        mMsg = "还车成功";
        return obj("id", o.get("id"), "keep", q.get("keep"), "price", m2(price), "pay", m2(pay), "money", u.getString("money"));
    }

    private List<JSONObject> orderList(JSONObject u) {
        List<JSONObject> r = new ArrayList<>();
        for (JSONObject o : mOrders) {
            if (o.getIntValue("uid") == u.getIntValue("id") && "done".equals(o.getString("state"))) {
                r.add(pick(o, "id", "deviceid", "keep", "ctime", "etime", "sname", "rname", "price", "pay", "mileage"));
            }
        }
        Collections.sort(r, (a, b) -> b.getString("ctime").compareTo(a.getString("ctime")));
        return r;
    }

    private JSONObject vipOf(JSONObject u) {
        String out = u.getString("vipout");
        return out != null && out.compareTo(now()) > 0 ? byId(mVips, u.getString("vipid")) : null;
    }

    /** The app's own rounding for a discount in tenths (MapUtil.getVipMoney). */
    private static BigDecimal cut(BigDecimal money, String tenths) {
        if ("1".equals(tenths)) {
            return money.setScale(2, RoundingMode.HALF_UP);
        }
        return money.multiply(new BigDecimal(tenths).divide(BigDecimal.TEN, 2, RoundingMode.HALF_UP))
                .setScale(2, RoundingMode.HALF_UP);
    }

    // ---- uploads

    private Object upload(JSONObject u, String folder, Object[] file) {
        if (!folder.matches("[A-Za-z0-9_]+")) {
            throw new Refusal("目录无效");
        }
        if (file == null || ((byte[]) file[2]).length == 0) {
            throw new Refusal("请选择文件");
        }
        String name = (String) file[0], ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "";
        if (!ext.matches("jpg|jpeg|png|gif|webp")) {
            ext = String.valueOf(file[1]).contains("png") ? "png" : "jpg";
        }
        String path = "/upload/" + folder + "/" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "/"
                + u.getIntValue("id") + "_" + (++mSeq) + "." + ext;
        mFiles.put(path, new Object[]{"png".equals(ext) ? "image/png" : "image/" + ("jpg".equals(ext) ? "jpeg" : ext), file[2]});
        return path;
    }

    // ---- helpers

    private JSONObject need(JSONObject u) {
        if (u == null) {
            throw new Expired();
        }
        return u;
    }

    private JSONObject userBy(String key, Object value) {
        for (JSONObject u : mUsers) {
            if (value.equals(u.get(key))) {
                return u;
            }
        }
        return null;
    }

    private static JSONObject byId(List<?> list, String id) {
        for (Object o : list) {
            if (((JSONObject) o).getString("id").equals(id)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static JSONObject obj(Object... kv) {
        JSONObject r = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            r.put((String) kv[i], kv[i + 1]);
        }
        return r;
    }

    private static JSONObject pick(JSONObject from, String... keys) {
        JSONObject r = new JSONObject(true);
        for (String k : keys) {
            r.put(k, from.get(k));
        }
        return r;
    }

    private static String s(String v) {
        return v == null ? "" : v;
    }

    private static BigDecimal dec(Object v) {
        return v == null || "".equals(v) ? BigDecimal.ZERO : new BigDecimal(v.toString().trim());
    }

    private static String m2(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String mask(String v) {
        return v == null || v.length() < 8 ? s(v) : v.substring(0, 3) + v.substring(3, v.length() - 4).replaceAll(".", "*")
                + v.substring(v.length() - 4);
    }

    private static double[] point(String lng, String lat) {
        try {
            return new double[]{Double.parseDouble(lng), Double.parseDouble(lat)};
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static double distance(double lng1, double lat1, double lng2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    private static boolean inside(JSONArray area, double lng, double lat) {
        boolean in = false;
        for (int i = 0, j = area.size() - 1; i < area.size(); j = i++) {
            double xi = area.getJSONArray(i).getDoubleValue(0), yi = area.getJSONArray(i).getDoubleValue(1);
            double xj = area.getJSONArray(j).getDoubleValue(0), yj = area.getJSONArray(j).getDoubleValue(1);
            if ((yi > lat) != (yj > lat) && lng < (xj - xi) * (lat - yi) / (yj - yi) + xi) {
                in = !in;
            }
        }
        return in;
    }

    private static String now() {
        return format(new Date());
    }

    private static String format(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);
    }

    private static long parse(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    private String hex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            sb.append(String.format("%02x", mRandom.nextInt(256)));
        }
        return sb.toString();
    }

    private static String digest(String alg, String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(alg).digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
