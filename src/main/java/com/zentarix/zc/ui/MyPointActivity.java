/*
 * Lists the user's point history beneath their current point total, loading the entries from
 * ApiService.myPoint into a RecyclerView. The adapter and the request share the mDatas list, and
 * the reply replaces its contents in place before the adapter is told to redraw.
 */
package com.zentarix.zc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zentarix.zc.R;
import com.zentarix.zc.common.ApiService;
import com.zentarix.zc.support.BaseActivity;
import com.zentarix.zc.util.MapUtil;
import com.zentarix.zc.util.UserUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyPointActivity extends BaseActivity {

	@BindView(R.id.recyclerView)
	RecyclerView mRecyclerView;
	@BindView(R.id.tv_point)
	TextView mTvPoint;

	/**
	 * The adapter holds this same list, so it must be mutated in place and not reassigned.
	 */
	private List<Map<String, Object>> mDatas = new ArrayList<Map<String, Object>>();
	private CommonAdapter<Map<String, Object>> mAdapter;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_point);

		// The total comes from UserUtil rather than from the list request.
		mTvPoint.setText(UserUtil.getPoint());

		mAdapter = new CommonAdapter<Map<String, Object>>(this, R.layout.item_my_point, mDatas) {
			@Override
			protected void convert(ViewHolder holder, Map<String, Object> map, int position) {
				holder.setText(R.id.tv_title, MapUtil.getString(map.get("des")));
				// Keeps the first ten characters of "ctime"; a shorter value throws
				// StringIndexOutOfBoundsException.
				holder.setText(R.id.tv_date, MapUtil.getString(map.get("ctime")).substring(0, 10));
				holder.setText(R.id.tv_point, MapUtil.getString(map.get("point")));
			}
		};

		mRecyclerView.setAdapter(mAdapter);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

		ApiService.myPoint(new ApiService.PostHttpCallback() {
			@Override
			public void onSuccess(Object object) {
				// Clearing first means that a repeated load replaces the rows and does not append
				// duplicates.
				mDatas.clear();
				// The reply must be a list of maps, one per row.
				mDatas.addAll((List<Map<String, Object>>) object);
				mAdapter.notifyDataSetChanged();
			}
		});

	}

	@OnClick(R.id.point_desc)
	public void clickPointDesc() {
		startActivity(new Intent(this, PointDescActivity.class));
	}

	@OnClick(R.id.tv_back)
	public void clickBack() {
		// Leaves through onBackPressed, so normal back handling applies.
		onBackPressed();
	}
}
