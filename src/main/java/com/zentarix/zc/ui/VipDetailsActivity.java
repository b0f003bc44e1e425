/*
 * Shows the details of one membership card and lets the user go on to buy it. onCreate reads four
 * string extras from the launching intent, puts the description, duration and price text into the
 * bound views, then uses vipType to choose the background, title and notes. The buy button sends a
 * logged-out user to phone registration. For a logged-in user it first asks the server for the
 * user state, and only when that check passes does it hand vipType and the price on to
 * MoneyVipActivity.
 */
package com.zentarix.zc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zentarix.zc.R;
import com.zentarix.zc.common.ApiService;
import com.zentarix.zc.support.BaseActivity;
import com.zentarix.zc.util.UserUtil;

import java.util.Map;

public class VipDetailsActivity extends BaseActivity {
    @BindView(R.id.tv_toolbar_title)
    TextView mTvAppTitle;
    @BindView(R.id.layout_vip)
    RelativeLayout mLayoutVip;
    @BindView(R.id.tv_vip_01)
    TextView mTvVip01;
    @BindView(R.id.tv_vip_02)
    TextView mTvVip02;
    @BindView(R.id.tv_vip_03)
    TextView mTvVip03;
    @BindView(R.id.tv_vip_money)
    TextView mTvVipMoney;
    @BindView(R.id.tv_vip_tip)
    TextView mTvVipTip;
    @BindView(R.id.tv_vip_tip_0)
    TextView mTvVipTip0;
    /**
     * These defaults last only when there is no launching intent; when there is one, onCreate
     * overwrites every field with the matching extra.
     */
    private String vipType="1";
    private String vip="";
    private String viphour="1";
    private String content="1";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_details);
        Intent intent=getIntent();
        if(intent!=null){
            vipType=intent.getStringExtra("vipType");
            vip=intent.getStringExtra("vip");
            viphour=intent.getStringExtra("viphour");
            content=intent.getStringExtra("content");
        }
        mTvVip02.setText(content);
        mTvVip03.setText(viphour);
        mTvVipMoney.setText(vip);
        // vipType selects one of three styles; any value other than "1", "2" or "3" leaves the
        // background and the title, label and note views as the layout set them.
        switch (vipType) {
            //VIP类型(1:月卡 2:季卡 3:年卡)
            case "1":
                mLayoutVip.setBackgroundResource(R.drawable.vip_radius10_green_bg);
                mTvAppTitle.setText("月卡详情");
                mTvVip01.setText("月卡");
                mTvVipTip.setText("月卡说明");
                mTvVipTip0.setText("1、每张月卡成功购买后30天内有效，可多次购买，时间自动累计。");
                break;
            case "2":
                mLayoutVip.setBackgroundResource(R.drawable.vip_radius10_red_bg);
                mTvAppTitle.setText("季卡详情");
                mTvVip01.setText("季卡");
                mTvVipTip.setText("季卡说明");
                mTvVipTip0.setText("1、每张季卡成功购买后90天内有效，可多次购买，时间自动累计。");
                break;
            case "3":
                mLayoutVip.setBackgroundResource(R.drawable.vip_radius10_blue_bg);
                mTvAppTitle.setText("年卡详情");
                mTvVip01.setText("年卡");
                mTvVipTip.setText("年卡说明");
                mTvVipTip0.setText("1、每张年卡成功购买后365天内有效，可多次购买，时间自动累计。");
                break;
        }
    }
    @OnClick(R.id.tv_back)
    public void clickBack(){
        onBackPressed();
    }

    /**
     * There are two gates: logged-out users go straight to registration, while logged-in users
     * wait for the userstate reply. The payment screen opens only when UserUtil.checkJump accepts
     * that reply.
     */
    @OnClick(R.id.btn_commit)
    public void commit(){
        if (UserUtil.isLogin()) {
            ApiService.userstate(new ApiService.GetHttpCallback(false) {
                @Override
                public void onSuccess(Object object) {
                    if (UserUtil.checkJump((Map<String, Object>) object, false)) {
                        Intent intent = new Intent(VipDetailsActivity.this, MoneyVipActivity.class);
                        intent.putExtra("vipType", vipType);
                        // The price received here as "vip" is passed on under the key "money", so
                        // the receiving screen must read that key.
                        intent.putExtra("money", vip);
                        startActivity(intent);
                    }
                }
            });
        } else {
            startActivity(new Intent(this, PhoneRegisterActivity.class));
        }
    }
}
