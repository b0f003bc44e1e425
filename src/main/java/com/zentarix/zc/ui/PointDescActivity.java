/*
 * Shows the points description text, taken from the "pointMsg" entry of the app config map, with a
 * back button that leaves the screen.
 */
package com.zentarix.zc.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zentarix.zc.R;
import com.zentarix.zc.support.BaseActivity;
import com.zentarix.zc.util.ConfigUtil;
import com.zentarix.zc.util.MapUtil;

/**
 * 积分说明
 */
public class PointDescActivity extends BaseActivity {

    @BindView(R.id.tv_des)
    TextView mTvDes;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_desc);

        // The map value goes through MapUtil.getString before display rather than being cast.
        mTvDes.setText(MapUtil.getString(ConfigUtil.getConfigMap().get("pointMsg")));
    }

    @OnClick(R.id.iv_back)
    public void clickBack() {
        onBackPressed();
    }
}
