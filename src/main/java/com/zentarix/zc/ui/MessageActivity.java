/*
 * Shows the user's messages in a RecyclerView. onCreate installs an inner adapter over the shared
 * mDatas list and starts one ApiService.pushmsg request; its reply replaces the list and refreshes
 * the adapter. The adapter reads mDatas directly, so every change to the list has to be followed
 * by notifyDataSetChanged, as onSuccess does. Each row holder binds its three text views through
 * ButterKnife in its constructor.
 */
package com.zentarix.zc.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

/**
 * Lists the user's messages from pushmsg.
 */
public class MessageActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Shared by onSuccess and the adapter. It starts empty, so the list shows no rows until the
     * reply arrives.
     */
    private List<Map<String, Object>> mDatas = new ArrayList<>();
    private MessageAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        mAdapter = new MessageAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        ApiService.pushmsg(new ApiService.PostHttpCallback() {
            @Override
            public void onSuccess(Object object) {
                // Clearing first means the reply replaces rows rather than appending them. The
                // unchecked cast assumes the reply is a list of maps.
                mDatas.clear();
                mDatas.addAll((List<Map<String, Object>>) object);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick(R.id.tv_back)
    public void clickBack() {
        onBackPressed();
    }

    class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder> {

        @Override
        public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with the parent for its layout params but not attached, because the
            // RecyclerView attaches rows itself.
            return new MessageViewHolder(LayoutInflater.from(MessageActivity.this).inflate(R.layout.item_message, parent, false));
        }

        @Override
        public void onBindViewHolder(MessageViewHolder holder, int position) {
            Map<String, Object> data = mDatas.get(position);
            holder.tvTitle.setText(MapUtil.getString(data.get("title")));
            holder.tvContent.setText(MapUtil.getString(data.get("content")));
            holder.tvDate.setText(MapUtil.getString(data.get("ctime")));
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        class MessageViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_title)
            TextView tvTitle;
            @BindView(R.id.tv_content)
            TextView tvContent;
            @BindView(R.id.tv_date)
            TextView tvDate;

            public MessageViewHolder(View itemView) {
                super(itemView);
                // Looks up the three text views once per holder, so onBindViewHolder only has to
                // set text.
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
