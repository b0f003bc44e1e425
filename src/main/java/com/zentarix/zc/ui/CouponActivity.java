/*
 * Shows the user's coupons in two swipeable tabs, usable ones and used or expired ones. Each page
 * is a RecyclerView built in code and filled by its own ApiService.myCoupon request. onCreate
 * builds both pages before handing them to a PagerAdapter that only adds and removes the prebuilt
 * views, and the tab strip takes its titles from mTitles by position. Each page's adapter and data
 * list are captured in closures rather than fields, so a reply only refreshes the page that asked
 * for it.
 */
package com.zentarix.zc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.zentarix.zc.R;
import com.zentarix.zc.common.ApiService;
import com.zentarix.zc.support.BaseActivity;
import com.zentarix.zc.util.MapUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Usable and used or expired coupons. Opened with a "cid" extra, a tap on a usable coupon returns
 * its cid and money.
 */
public class CouponActivity extends BaseActivity {

    @BindView(R.id.tabs)
    QMUITabSegment mTabSegment;
    @BindView(R.id.pager)
    QMUIViewPager mViewPager;

    /**
     * Index order must match the order in which onCreate adds pages: position 0 is the usable tab
     * and 1 is the used/expired tab.
     */
    private final String[] mTitles = {"可使用", "已使用/已过期"};
    private List<View> mPages = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        // The state string decides both the server query and how rows render. Only "new" makes
        // createPage treat rows as selectable; the second page renders every row as no longer
        // valid.
        mPages.add(createPage("new"));
        mPages.add(createPage(""));
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page view exists only once, so this relies on the pager removing it in
                // destroyItem before adding it again.
                container.addView(mPages.get(position));
                return mPages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles[position];
            }
        });
        mTabSegment.setupWithViewPager(mViewPager);
    }

    private View createPage(String state) {
        // Any state other than exactly "new" gives a read-only page in which every row shows the
        // invalid label and has no click listener.
        final boolean usable = "new".equals(state);
        // The coupon the caller has currently chosen. Rows whose cid equals it are marked as
        // selected.
        final String cid = MapUtil.getString(getIntent().getStringExtra("cid"));
        final List<Map<String, Object>> datas = new ArrayList<>();
        final CommonAdapter<Map<String, Object>> adapter = new CommonAdapter<Map<String, Object>>(this, R.layout.item_coupon, datas) {
            @Override
            protected void convert(ViewHolder holder, final Map<String, Object> map, int position) {
                holder.setText(R.id.tv_money, "¥" + MapUtil.getString(map.get("money")));
                holder.setText(R.id.tv_title, MapUtil.getString(map.get("title")));
                holder.setText(R.id.tv_date, "有效期至 " + MapUtil.getString(map.get("etime")));
                if (usable) {
                    // Example: opened with cid 12, the row with cid 12 shows the selected label
                    // and every other row gets an empty state. Setting the empty state also keeps
                    // a recycled holder from showing an old label.
                    holder.setText(R.id.tv_state, cid.equals(MapUtil.getString(map.get("cid"))) ? "已选择" : "");
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            choose(map);
                        }
                    });
                } else {
                    holder.setText(R.id.tv_state, "已失效");
                }
            }
        };
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // One request per page, issued while the page is built. Switching tabs does not reload
        // either list.
        ApiService.myCoupon(state, new ApiService.PostHttpCallback(false) {
            @Override
            public void onSuccess(Object object) {
                datas.clear();
                datas.addAll((List<Map<String, Object>>) object);
                adapter.notifyDataSetChanged();
            }
        });
        return recyclerView;
    }

    private void choose(Map<String, Object> map) {
        // Only a caller that passed the current coupon waits for a choice.
        if (!getIntent().hasExtra("cid")) {
            return;
        }
        // The result carries the chosen coupon's cid and money as strings for the calling activity
        // to read on its result.
        Intent data = new Intent();
        data.putExtra("cid", MapUtil.getString(map.get("cid")));
        data.putExtra("money", MapUtil.getString(map.get("money")));
        setResult(RESULT_OK, data);
        finish();
    }

    @OnClick(R.id.tv_back)
    public void clickBack() {
        onBackPressed();
    }
}
