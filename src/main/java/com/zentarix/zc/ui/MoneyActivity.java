/*
 * Runs a balance top-up screen. A two-column grid lists amounts fetched from the server, one of
 * them is selected, and the user picks WeChat Pay or Alipay before committing. Commit asks the
 * server to create an order for the chosen method and amount. It then either starts the Alipay SDK
 * on a worker thread, whose result comes back through mHandler on the main thread, or hands a
 * signed request to the WeChat SDK. The selected amount lives in mMoney, which is set only while
 * the selected row is being bound.
 */
package com.zentarix.zc.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zentarix.zc.AppManager;
import com.zentarix.zc.R;
import com.zentarix.zc.aliapi.PayResult;
import com.zentarix.zc.common.ApiService;
import com.zentarix.zc.support.BaseActivity;
import com.zentarix.zc.util.LogUtil;
import com.zentarix.zc.util.MapUtil;
import com.zentarix.zc.util.SharePreUtil;
import com.zentarix.zc.util.T;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MoneyActivity extends BaseActivity {
    /**
     * Tag for the message that carries the Alipay result from the worker thread to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    @BindView(R.id.cb_money_wx)
    CheckBox mCbMoneyWx;
    @BindView(R.id.cb_money_ali)
    CheckBox mCbMoneyAli;
    @BindView(R.id.tv_money)
    TextView mTvMoney;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private MoneyAdapter mAdapter;
    /**
     * Index of the selected amount; starting at 0 preselects the first row once data arrives.
     */
    private int clickPosition = 0;
    /**
     * Price of the selected row, written during binding; commit refuses to go on while it is
     * empty.
     */
    private String mMoney;
    // 0 支付宝 1 微信支付
    private String mPay = "1";
    /**
     * Refilled in place by the payParams callback, so the adapter keeps reading the same list
     * object.
     */
    private List<Map<String, Object>> mDatas = new ArrayList<>();

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may show toasts and start activities.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        T.showToastShort(MoneyActivity.this, "支付成功");
                        // On success MainActivity is started on top, and this activity is not
                        // finished here.
                        startActivity(new Intent(MoneyActivity.this, MainActivity.class));
                    } else {
                        T.showToastShort(MoneyActivity.this, "支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money);

        QMUIStatusBarHelper.setStatusBarLightMode(this);
        mAdapter = new MoneyAdapter();
        // The list starts empty, so the grid shows nothing until payParams answers.
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        ApiService.payParams(new ApiService.PostHttpCallback() {
            @Override
            public void onSuccess(Object object) {
                // The reply must be a list of maps that the adapter reads by title, content and
                // price keys; clearing before adding avoids duplicate rows if the callback runs
                // more than once.
                mDatas.clear();
                mDatas.addAll((List<Map<String, Object>>) object);

                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the isWxMoneySuccess flag from the config preferences each time the screen returns
        // to the front. Because wxpay does not wait for a reply, this check is this class's only
        // follow-up to a WeChat payment. When the flag is set, MainActivity is opened and this
        // screen is left.
        boolean isWxMoneySuccess = SharePreUtil.getPreferences("config").getBoolean("isWxMoneySuccess", false);
        if (isWxMoneySuccess) {
            startActivity(new Intent(AppManager.getAppManager().currentActivity(), MainActivity.class));

            onBackPressed();
        }
    }

    class MoneyAdapter extends RecyclerView.Adapter<MoneyAdapter.MoneyViewHolder> {

        @Override
        public MoneyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new MoneyViewHolder(LayoutInflater.from(MoneyActivity.this).inflate(R.layout.item_money, parent, false));
        }

        @Override
        public void onBindViewHolder(final MoneyViewHolder holder, final int position) {
            Map<String, Object> map = mDatas.get(position);

            // Only the first row shows the ivMoneyRec image.
            if (position == 0) {
                holder.ivMoneyRec.setVisibility(View.VISIBLE);
            } else {
                holder.ivMoneyRec.setVisibility(View.GONE);
            }
            String content = MapUtil.getString(map.get("content"));
            // Rows without content show just the title in tvMoney1; rows with content hide that
            // view and show title and content in layoutMoney instead.
            if (TextUtils.isEmpty(content)) {
                holder.layoutMoney.setVisibility(View.GONE);
                holder.tvMoney1.setVisibility(View.VISIBLE);
                holder.tvMoney1.setText(MapUtil.getString(map.get("title")));
            } else {
                holder.layoutMoney.setVisibility(View.VISIBLE);
                holder.tvMoney1.setVisibility(View.GONE);
                holder.tvMoney2.setText(MapUtil.getString(map.get("title")));
                holder.tvMoneyGive.setText(content);
            }

            // Binding the selected row also sets mMoney and the total label. For example, tapping
            // row 2 sets clickPosition to 2, and the full rebind restyles every row. When row 2
            // binds, its price becomes mMoney and the label shows that price.
            if (clickPosition == position) {
                mMoney = MapUtil.getString(map.get("price"));
                mTvMoney.setText("支付金额：" + mMoney + "元");
                holder.layoutMoneyMain.setBackgroundResource(R.drawable.view_radius4_mian_stroke);
                holder.tvMoney1.setTextColor(Color.parseColor("#FFFF5500"));
                holder.tvMoney2.setTextColor(Color.parseColor("#FFFF5500"));
            } else {
                holder.layoutMoneyMain.setBackgroundResource(R.drawable.view_radius4_gray_stroke);
                holder.tvMoney1.setTextColor(Color.parseColor("#FF404040"));
                holder.tvMoney2.setTextColor(Color.parseColor("#FF404040"));
            }

            // position is captured at bind time; each tap triggers a full notifyDataSetChanged
            // that rebinds every row, so every captured position stays current.
            holder.layoutMoneyMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickPosition = position;
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        class MoneyViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.layout_money_main)
            RelativeLayout layoutMoneyMain;
            @BindView(R.id.iv_money_rec)
            ImageView ivMoneyRec;
            @BindView(R.id.tv_money1)
            TextView tvMoney1;
            @BindView(R.id.layout_money)
            LinearLayout layoutMoney;
            @BindView(R.id.tv_money2)
            TextView tvMoney2;
            @BindView(R.id.tv_money_give)
            TextView tvMoneyGive;

            public MoneyViewHolder(View itemView) {
                super(itemView);
                // Binds the six annotated fields, so the holder must be created from an item_money
                // view that has all of those ids.
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Both payment handlers set both boxes explicitly to keep exactly one checked. A tap on the
     * already checked box toggles it off, and setChecked(true) turns it back on.
     */
    @OnClick(R.id.cb_money_wx)
    public void clickWeixinPay() {
        mPay = "1";
        mCbMoneyWx.setChecked(true);
        mCbMoneyAli.setChecked(false);
    }

    /**
     * Alipay is code "0", matching the branch in commit.
     */
    @OnClick(R.id.cb_money_ali)
    public void clickAliPay() {
        mPay = "0";
        mCbMoneyWx.setChecked(false);
        mCbMoneyAli.setChecked(true);
    }

    @OnClick(R.id.btn_commit)
    public void commit() {
        // mMoney stays null until a row has been bound as selected, for example while the amounts
        // are still loading.
        if (TextUtils.isEmpty(mMoney)) {
            T.showToastShort(this, "请选择充值金额");
        } else {
            // The method chosen at the tap handles the reply, even if the user switches before it
            // arrives.
            final String pay = mPay;
            ApiService.createPayBalance(pay, mMoney, new ApiService.PostHttpCallback() {
                @Override
                public void onSuccess(Object object) {
                    LogUtil.log("mPay==" + pay);
                    // Any code other than "0" or "1" leaves the server reply unused.
                    if ("0".equals(pay)) {
                        // 支付宝支付
                        ali(MapUtil.getString(object));
                    } else if ("1".equals(pay)) {
                        // 微信支付
                        wxpay(object);
                    }
                }
            });
        }
    }

    private void ali(String orderInfo) {
        final String aliOrderStr = orderInfo;
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread and only the result
        // map is posted back.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(MoneyActivity.this);
                Map<String, String> result = alipay.payV2(aliOrderStr, true);
                LogUtil.i("msp", result.toString());

                // The toast and navigation must happen on the main thread, so the result goes
                // through mHandler instead of being handled here.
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
        // The isWxMoney flag is written to the config preferences before the request goes out.
        SharePreUtil.getPreferences("config").putBoolean("isWxMoney", true);

        // The server reply must be a map whose values for these keys are strings; a missing key
        // leaves the request field null, and a non-string value throws at the cast.
        Map<String, Object> params = (Map<String, Object>) obj;

        LogUtil.log("===========" + params);
        String APP_ID = (String) params.get("appid"); //AppID
        IWXAPI api = WXAPIFactory.createWXAPI(this, APP_ID);
        //将该app注册到微信
        api.registerApp(APP_ID);
        //调用微信支付
        PayReq req = new PayReq();
        req.appId = (String) params.get("appid");
        req.partnerId = (String) params.get("partnerid");
        req.prepayId = (String) params.get("prepayid");
        req.nonceStr = (String) params.get("noncestr");
        req.timeStamp = (String) params.get("timestamp");
        req.packageValue = (String) params.get("package");
        req.sign = (String) params.get("sign");
        // sendReq hands the request to WeChat and returns without a payment result; the flag check
        // in onResume is this class's follow-up.
        api.sendReq(req);
    }

    @OnClick(R.id.tv_back)
    public void clickBack() {
        onBackPressed();
    }
}
