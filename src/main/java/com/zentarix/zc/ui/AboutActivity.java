/*
 * Fills three text views with the app name, the version name prefixed by "V " and the service
 * phone behind a label. The back text returns to the previous screen.
 */
package com.zentarix.zc.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zentarix.zc.R;
import com.zentarix.zc.support.BaseActivity;
import com.zentarix.zc.util.AppUtil;
import com.zentarix.zc.util.ConfigUtil;

/**
 * App name, version and the service phone.
 */
public class AboutActivity extends BaseActivity {

    @BindView(R.id.tv_app_name)
    TextView mTvAppName;
    @BindView(R.id.tv_version)
    TextView mTvVersion;
    @BindView(R.id.tv_tel)
    TextView mTvTel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // These calls work only after setContentView, whose BaseActivity override binds the
        // fields.
        mTvAppName.setText(getString(R.string.app_name));
        mTvVersion.setText("V " + AppUtil.getVersionName(this));
        mTvTel.setText("客服电话：" + ConfigUtil.get400phone(this));
    }

    @OnClick(R.id.tv_back)
    public void clickBack() {
        // Same path as the system back key.
        onBackPressed();
    }
}
