/*
 * Lists three VIP plans and opens VipDetailsActivity for the plan tapped. onCreate requests the
 * plan list once and copies the content, vip and viphour values of each entry into the row whose
 * name label matches; entries with other names are skipped. The click handlers read the values
 * back from those text views, so a tap before the list arrives forwards the layout's initial text.
 */
package com.zentarix.zc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zentarix.zc.R;
import com.zentarix.zc.common.ApiService;
import com.zentarix.zc.support.BaseActivity;
import com.zentarix.zc.util.MapUtil;

import java.util.List;
import java.util.Map;

public class VipActivity extends BaseActivity {
    /**
     * The 02 views hold each plan's content, the 03 views its formatted viphour line and the money
     * views its vip value; the click handlers read all three back.
     */
    @BindView(R.id.tv_vip_month_02)
    TextView mTvMonth02;
    @BindView(R.id.tv_vip_season_02)
    TextView mTvSeason02;
    @BindView(R.id.tv_vip_year_02)
    TextView mTvYear02;
    @BindView(R.id.tv_vip_month_03)
    TextView mTvMonth03;
    @BindView(R.id.tv_vip_season_03)
    TextView mTvSeason03;
    @BindView(R.id.tv_vip_year_03)
    TextView mTvYear03;

    @BindView(R.id.tv_vip_month_money)
    TextView mTvMonthMoney;
    @BindView(R.id.tv_vip_season_money)
    TextView mTvSeasonMoney;
    @BindView(R.id.tv_vip_year_money)
    TextView mTvYearMoney;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);

        ApiService.vipList(new ApiService.GetHttpCallback() {

            @Override
            public void onSuccess(Object msg) {
                // The callback expects a list of maps. Each name is compared exactly, so a plan
                // whose name differs in any character fills no row. If two entries share a name,
                // the later one overwrites the earlier.
                List<Map<String, Object>> list = (List<Map<String, Object>>) msg;
                for (Map<String, Object> map : list) {
                    switch (MapUtil.getString(map.get("name"))) {
                        case "月卡":
                            mTvMonth02.setText(MapUtil.getString(map.get("content")));
                            mTvMonthMoney.setText(MapUtil.getString(map.get("vip")));
                            // All three rows build this line with the same prefix and suffix
                            // around viphour, so the season and year rows end with the same text
                            // as this one.
                            mTvMonth03.setText("限时" + MapUtil.getString(map.get("viphour")) + "小时/月");
                            break;
                        case "季卡":
                            mTvSeason02.setText(MapUtil.getString(map.get("content")));
                            mTvSeasonMoney.setText(MapUtil.getString(map.get("vip")));
                            mTvSeason03.setText("限时" + MapUtil.getString(map.get("viphour")) + "小时/月");
                            break;
                        case "年卡":
                            mTvYear02.setText(MapUtil.getString(map.get("content")));
                            mTvYearMoney.setText(MapUtil.getString(map.get("vip")));
                            mTvYear03.setText("限时" + MapUtil.getString(map.get("viphour")) + "小时/月");
                            break;
                    }
                }
            }
        });
    }

    @OnClick(R.id.tv_back)
    public void clickBack() {
        onBackPressed();
    }

    /**
     * vipType is "1", "2" or "3" for the month, season and year rows. The viphour extra carries
     * the full formatted line rather than the raw hours, because it is read from the view.
     */
    @OnClick(R.id.layout_vip_month)
    public void month() {
        Intent intent = new Intent(this, VipDetailsActivity.class);
        intent.putExtra("vipType", "1");
        intent.putExtra("vip", mTvMonthMoney.getText().toString());
        intent.putExtra("viphour", mTvMonth03.getText().toString());
        intent.putExtra("content", mTvMonth02.getText().toString());
        startActivity(intent);
    }

    @OnClick(R.id.layout_vip_season)
    public void season() {
        Intent intent = new Intent(this, VipDetailsActivity.class);
        intent.putExtra("vipType", "2");
        intent.putExtra("vip", mTvSeasonMoney.getText().toString());
        intent.putExtra("viphour", mTvSeason03.getText().toString());
        intent.putExtra("content", mTvSeason02.getText().toString());
        startActivity(intent);
    }

    @OnClick(R.id.layout_vip_year)
    public void year() {
        Intent intent = new Intent(this, VipDetailsActivity.class);
        intent.putExtra("vipType", "3");
        intent.putExtra("vip", mTvYearMoney.getText().toString());
        intent.putExtra("viphour", mTvYear03.getText().toString());
        intent.putExtra("content", mTvYear02.getText().toString());
        startActivity(intent);
    }
}
