/*
 * Shows the wallet: the balance from the stored user map and the account log from one
 * ApiService.acclog request. It also has a recharge button that opens MoneyActivity and a refund
 * action that asks for confirmation before calling ApiService.refund. The log is loaded once in
 * onCreate, while the balance is re-read in every onResume, so it reflects the stored user each
 * time the screen comes back without reloading the log.
 */
package com.zentarix.zc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zentarix.zc.R;
import com.zentarix.zc.common.ApiService;
import com.zentarix.zc.dialog.AlertDialog;
import com.zentarix.zc.support.BaseActivity;
import com.zentarix.zc.util.ConfigUtil;
import com.zentarix.zc.util.MapUtil;
import com.zentarix.zc.util.T;
import com.zentarix.zc.util.UserUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Balance of the stored user, top-up, deposit refund and the account log.
 */
public class MyWalletActivity extends BaseActivity {

    @BindView(R.id.tv_balance)
    TextView mTvBalance;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Backing list shared with the adapter; onSuccess replaces its contents and then notifies the
     * adapter.
     */
    private List<Map<String, Object>> mDatas = new ArrayList<>();
    private CommonAdapter<Map<String, Object>> mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        mAdapter = new CommonAdapter<Map<String, Object>>(this, R.layout.item_wallet, mDatas) {
            @Override
            protected void convert(ViewHolder holder, Map<String, Object> map, int position) {
                holder.setText(R.id.tv_title, MapUtil.getString(map.get("des")));
                holder.setText(R.id.tv_date, MapUtil.getString(map.get("ctime")));
                holder.setText(R.id.tv_money, MapUtil.getString(map.get("money")));
            }
        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        ApiService.acclog(new ApiService.PostHttpCallback() {
            @Override
            public void onSuccess(Object object) {
                mDatas.clear();
                mDatas.addAll((List<Map<String, Object>>) object);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read from UserUtil rather than the server, so the shown balance is only as fresh as the
        // stored user map.
        mTvBalance.setText(MapUtil.getStringDouble(UserUtil.getUserMap().get("money")));
    }

    @OnClick(R.id.tv_back)
    public void clickBack() {
        onBackPressed();
    }

    @OnClick(R.id.btn_recharge)
    public void clickRecharge() {
        // No result is awaited; onResume refreshes the balance when this screen returns.
        startActivity(new Intent(this, MoneyActivity.class));
    }

    @OnClick(R.id.tv_refund)
    public void clickRefund() {
        // Nothing is sent until the positive button is tapped, and cancel does nothing. The refund
        // text comes from ConfigUtil.
        AlertDialog.newInstance()
                .setTitle("押金退款")
                .setMessage(ConfigUtil.getRefundMsg())
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // On success only a toast is shown; the balance and log on screen are not
                        // reloaded.
                        ApiService.refund(new ApiService.PostHttpCallback() {
                            @Override
                            public void onSuccess(Object object) {
                                T.showToastShort(MyWalletActivity.this, "退款申请已提交");
                            }
                        });
                    }
                }).show(getFragmentManager(), "refund");
    }
}
