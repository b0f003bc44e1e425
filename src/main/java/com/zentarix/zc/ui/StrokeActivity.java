/*
 * Lists order records in a pull-to-refresh RecyclerView. initData requests ApiService.orderList,
 * replaces the shared mDatas list on success and tells the adapter to redraw, then stops the
 * spinner in onFinish. StorkeAdapter reads mDatas by position, so the list should change only
 * where the adapter is notified right after. The first load from onCreate and every swipe both go
 * through initData.
 */
package com.zentarix.zc.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.zentarix.zc.R;
import com.zentarix.zc.common.ApiService;
import com.zentarix.zc.support.BaseActivity;
import com.zentarix.zc.util.DateUtil;
import com.zentarix.zc.util.MapUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StrokeActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Rows backing the adapter; each Map is one order, read by the keys keep, ctime, sname and
     * rname.
     */
    private List<Map<String,Object>> mDatas = new ArrayList<>();
    private StorkeAdapter mAdapter;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stroke);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        mAdapter = new StorkeAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });

        // The first load needs its own call, since the refresh listener fires only on a swipe.
        initData();
    }

    private void initData(){
        // A swipe has already turned the spinner on; this starts it for the load from onCreate.
        if(!mSwipeRefreshLayout.isRefreshing())
            mSwipeRefreshLayout.setRefreshing(true);
        ApiService.orderList(new ApiService.GetHttpCallback(false){
            @Override
            public void onSuccess(Object t) {
                // Clearing before addAll replaces the rows, so repeated refreshes never duplicate
                // them; the cast fails if the response is not a List of Maps.
                mDatas.clear();
                mDatas.addAll((List<Map<String, Object>>) t);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Stops the spinner turned on by initData or by the swipe.
                if(mSwipeRefreshLayout.isRefreshing())
                    mSwipeRefreshLayout.setRefreshing(false);
            }
        });

    }

    class StorkeAdapter extends RecyclerView.Adapter<StorkeAdapter.StorkeViewHolder>{

        @Override
        public StorkeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StorkeViewHolder(LayoutInflater.from(StrokeActivity.this).inflate(R.layout.item_stroke,parent,false));
        }

        @Override
        public void onBindViewHolder(StorkeViewHolder holder, final int position) {
            Map<String,Object> data= mDatas.get(position);
            holder.tvTitle.setText("行驶时间："+ DateUtil.timeFormat(data.get("keep")));
            // Keeps the first 11 characters of ctime; a shorter string makes substring throw
            // StringIndexOutOfBoundsException.
            holder.tvDtae.setText(MapUtil.getString(data.get("ctime")).substring(0,11));
            holder.tvByCar.setText(MapUtil.getString(data.get("sname")));
            holder.tvReturnCar.setText(MapUtil.getString(data.get("rname")));
        }

        @Override
        public int getItemCount() {
            // Counting mDatas keeps every position passed to onBindViewHolder inside the list.
            return mDatas.size();
        }

        class StorkeViewHolder extends RecyclerView.ViewHolder{

            @BindView(R.id.tv_title)
            TextView tvTitle;
            @BindView(R.id.tv_date)
            TextView tvDtae;
            @BindView(R.id.tv_by_car_point)
            TextView tvByCar;
            @BindView(R.id.tv_return_car_point)
            TextView tvReturnCar;

            public StorkeViewHolder(View itemView) {
                super(itemView);
                // Fills the four TextView fields through the generated holder binding.
                ButterKnife.bind(this,itemView);
            }
        }
    }

    @OnClick(R.id.tv_back)
    public void clickBack(){
        finish();
    }
}
