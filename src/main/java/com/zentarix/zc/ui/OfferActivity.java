/*
 * Shows a pull-to-refresh list of offer images loaded from the server, and tapping one opens its
 * link in WebActivity. onCreate wires up the list and the refresh listener, then loads once. Each
 * load, whether at start-up or from a swipe, replaces the shared mDatas list that the inner
 * adapter reads for its count and rows, and then redraws the list.
 */
package com.zentarix.zc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentarix.zc.R;
import com.zentarix.zc.common.ApiService;
import com.zentarix.zc.support.BaseActivity;
import com.zentarix.zc.util.MapUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OfferActivity extends BaseActivity {

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private OfferAdapter mAdapter;
    private List<Map<String,Object>> mDatas = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer);
        mAdapter = new OfferAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
        initData();
    }

    private void initData(){
        // The check keeps the spinner from being reset when a swipe has already started it; a load
        // at start-up turns it on by hand.
        if (!mSwipeRefreshLayout.isRefreshing()) mSwipeRefreshLayout.setRefreshing(true);
        ApiService.aclist(new ApiService.GetHttpCallback(false){

            @Override
            public void onSuccess(Object object) {
                // Clearing before adding makes each refresh replace the rows instead of appending
                // duplicates; the response is cast without a check, so it must be a list of maps.
                mDatas.clear();
                mDatas.addAll((List<Map<String, Object>>) object);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Stopping the spinner here rather than in onSuccess lets it go off whenever the
                // callback reports it has finished, not only on success.
                if (mSwipeRefreshLayout.isRefreshing()) mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @OnClick(R.id.iv_back)
    public void clickBack(){
        onBackPressed();
    }

    class OfferAdapter extends RecyclerView.Adapter<OfferAdapter.OfferViewHolder>{

        @Override
        public OfferViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with attachToRoot false lets the row take the parent's layout params while
            // RecyclerView attaches the row itself.
            return new OfferViewHolder(LayoutInflater.from(OfferActivity.this).inflate(R.layout.item_offer,parent,false));
        }

        @Override
        public void onBindViewHolder(OfferViewHolder holder, int position) {
            final Map<String, Object> map = mDatas.get(position);
            ApiService.setImg(MapUtil.getString(map.get("img")), holder.ivOffer);
            // The listener is set again on every bind, so a recycled holder opens the url of the
            // row it now shows, not the one it was first built for.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OfferActivity.this, WebActivity.class);
                    intent.putExtra("webUrl", MapUtil.getString(map.get("url")));
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        class OfferViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.iv_offer)
            ImageView ivOffer;

            public OfferViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this,itemView);
            }
        }
    }
}
