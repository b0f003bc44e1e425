/*
 * Shows the user's membership status and a list of paid plans, and runs the purchase flow for a
 * chosen plan. onCreate sets up the status text and the list adapter, then initDate loads the
 * plans, flags the one with the smallest discount as recommended and refreshes the list. Tapping a
 * price opens a bottom sheet where the user picks a payment channel. Committing asks the server to
 * create an order, and the reply goes either to the Alipay SDK on a worker thread, which reports
 * back through mHandler, or to the WeChat pay SDK. For WeChat, onResume closes the screen once the
 * isWxVipSuccess preference is set.
 */
package com.zentarix.zc.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zentarix.zc.R;
import com.zentarix.zc.aliapi.PayResult;
import com.zentarix.zc.common.ApiService;
import com.zentarix.zc.support.BaseActivity;
import com.zentarix.zc.util.ConfigUtil;
import com.zentarix.zc.util.LogUtil;
import com.zentarix.zc.util.MapUtil;
import com.zentarix.zc.util.SharePreUtil;
import com.zentarix.zc.util.T;
import com.zentarix.zc.util.UserUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BuyMemberActivity extends BaseActivity {

    /**
     * Backing list shared with mAdapter; it is cleared and refilled in place, so the adapter keeps
     * the same list reference.
     */
    private List<Map<String, Object>> mDatas = new ArrayList<>();

    /**
     * The what code of the message that carries an Alipay result map from the worker thread to
     * mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    @BindView(R.id.tv_vip)
    TextView mTvMember;
    @BindView(R.id.tv_no_vip)
    TextView mTvNotMember;
    @BindView(R.id.tv_des)
    TextView mTvDes;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private CommonAdapter<Map<String, Object>> mAdapter;

    /**
     * Created on the main thread, so handleMessage runs there and can update views and close the
     * screen even though the payment call ran on a background thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        T.showToastShort(BuyMemberActivity.this, "支付成功");
                        // RESULT_OK tells the calling screen that a purchase went through before
                        // this screen closes.
                        setResult(RESULT_OK);
                        onBackPressed();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        T.showToastShort(BuyMemberActivity.this, "支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }

        ;
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_member);
        QMUIStatusBarHelper.setStatusBarLightMode(this);

        // Exactly one of the two status labels is visible; only the member label gets the text
        // from UserUtil.getVipInfo.
        if (UserUtil.isVip()) {
            mTvMember.setVisibility(View.VISIBLE);
            mTvNotMember.setVisibility(View.GONE);
            mTvMember.setText(UserUtil.getVipInfo());
        } else {
            mTvMember.setVisibility(View.GONE);
            mTvNotMember.setVisibility(View.VISIBLE);
        }
        // The description text comes from the "vipmsg" entry of the cached config map.
        mTvDes.setText(MapUtil.getString(ConfigUtil.getConfigMap().get("vipmsg")));

        mAdapter = new CommonAdapter<Map<String, Object>>(this, R.layout.item_buy_vip, mDatas) {
            @Override
            protected void convert(ViewHolder holder, final Map<String, Object> map, int position) {
                // price and id are final locals, so the click listener below captures this row's
                // values rather than those of a recycled holder.
                final String price = MapUtil.getString(map.get("price"));
                final String id = MapUtil.getString(map.get("id"));
                holder.setText(R.id.tv_title, MapUtil.getString(map.get("des")));
                holder.setText(R.id.tv_buy, "¥" + price);
                holder.setText(R.id.tv_dis, MapUtil.getString(map.get("discount")) + "折");
                holder.setText(R.id.tv_cycle, MapUtil.getString(map.get("cycle")) + "天内享受");

                holder.setOnClickListener(R.id.tv_buy, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showBuyDailog(id, price);
                    }
                });

                // Only the plan that initDate marked "1" shows the badge; every other row must
                // hide it explicitly, because holders are reused.
                if ("1".equals(MapUtil.getString(map.get("rec")))) {
                    holder.setVisible(R.id.tv_rec, true);
                } else {
                    holder.setVisible(R.id.tv_rec, false);
                }

            }
        };

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);

        initDate();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // WeChat payment finishes outside this screen, so success is signalled through this
        // preference. It is reset before leaving, so a later visit does not close at once.
        if (SharePreUtil.getPreferences("config").getBoolean("isWxVipSuccess", false)) {
            SharePreUtil.getPreferences("config").putBoolean("isWxVipSuccess", false);
            setResult(RESULT_OK);
            onBackPressed();
        }
    }

    /**
     * Fetches the plan list, where each entry is a map with the price, id, des, discount and cycle
     * keys that the adapter reads.
     */
    private void initDate() {
        ApiService.vipList(new ApiService.PostHttpCallback() {
            @Override
            public void onSuccess(Object object) {
                mDatas.clear();
                mDatas.addAll((List<Map<String, Object>>) object);
                // Starting at 10, a plan displaces index 0 only if its discount is below 10, and
                // the strict comparison keeps the first of equal lows. Example: discounts 9, 8.5,
                // 8.5 give discIndex 1; if every discount is 10 or more, index 0 stays chosen.
                double disc = 10;
                int discIndex = 0;
                for (int i = 0, len = mDatas.size(); i < len; i++) {
                    Map<String, Object> map = mDatas.get(i);
                    // Every entry is reset to "0" first, so only one plan ends up flagged.
                    map.put("rec", "0");
                    if (disc > MapUtil.getDouble(map.get("discount"))) {
                        discIndex = i;
                        disc = MapUtil.getDouble(map.get("discount"));
                    }
                }
                // mark the plan with the lowest discount as recommended
                if (!mDatas.isEmpty()) {
                    mDatas.get(discIndex).put("rec", "1");
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick(R.id.tv_back)
    public void clickBack() {
        onBackPressed();
    }

    /**
     * 购买
     *
     * @param id
     * @param price
     */
    private void showBuyDailog(final String id, String price) {
        // A one-element array lets the anonymous listeners change the chosen channel. It starts at
        // "1", so committing without tapping either box takes the wxpay path.
        final String[] payType = {"1"};
        final QMUIBottomSheet buyDialog = new QMUIBottomSheet(this);
        View buyView = LayoutInflater.from(this).inflate(R.layout.dialog_buy_member, null);
        TextView tvMoney = buyView.findViewById(R.id.tv_money);
        TextView btnCommit = buyView.findViewById(R.id.btn_commit);
        final CheckBox cbMoneyWx = buyView.findViewById(R.id.cb_money_wx);
        final CheckBox cbMoneyAli = buyView.findViewById(R.id.cb_money_ali);

        cbMoneyWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payType[0] = "1";
                // Each click sets both boxes, so the pair behaves like radio buttons.
                cbMoneyWx.setChecked(true);
                cbMoneyAli.setChecked(false);
            }
        });

        cbMoneyAli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payType[0] = "0";
                cbMoneyWx.setChecked(false);
                cbMoneyAli.setChecked(true);
            }
        });

        tvMoney.setText("需要支付：¥" + price);

        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reply is used as an order string when the channel is "0" and as a parameter
                // map when it is "1".
                ApiService.createPayVip(payType[0], id, new ApiService.PostHttpCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        if ("0".equals(payType[0])) {
                            ali(MapUtil.getString(object));
                        } else if ("1".equals(payType[0])) {
                            wxpay(object);
                        }
                    }
                });
            }
        });

        buyDialog.setContentView(buyView);
        buyDialog.show();

    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on its own thread and passes the result
     * map to mHandler instead of touching the UI.
     */
    private void ali(final String orderInfo) {
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(BuyMemberActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                LogUtil.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void wxpay(Object obj) {
        SharePreUtil.getPreferences("config").putBoolean("isWxVip", true);
        Map<String, Object> params = (Map<String, Object>) obj;
        LogUtil.log("===========" + params);
        String APP_ID = (String) params.get("appid");
        // The app id from the server reply is used both to create the API object and to register
        // it before sendReq.
        IWXAPI api = WXAPIFactory.createWXAPI(this, APP_ID);

        api.registerApp(APP_ID);

        // Each PayReq field is copied as-is from the server reply, and a missing key leaves that
        // field null.
        PayReq req = new PayReq();
        req.appId = (String) params.get("appid");        // 应用ID
        req.partnerId = (String) params.get("partnerid");        // 商户号
        req.prepayId = (String) params.get("prepayid");        // 预支付交易会话ID
        req.nonceStr = (String) params.get("noncestr");        // 随机字符串
        req.timeStamp = (String) params.get("timestamp");        // 时间戳
        req.packageValue = (String) params.get("package");    // 固定值Sign=WXPay
        req.sign = (String) params.get("sign");        // 签名

        api.sendReq(req);
    }

}
