/*
 * Lists the vehicles for one sid in a pull-to-refresh list and lets a logged-in user start using
 * one. The view tree is built in code on the first onCreateView and reused afterwards.
 * onViewCreated wires the adapter and reads sid from the host activity's intent. onResume, a
 * pull-down and result each reload mDatas from getBikeBysid. CarInfoAdapter keeps at most one row
 * expanded, and that row's button checks login and then the server-side user state before opening
 * UseCarActivity with the row's values.
 */
package com.zentarix.zc.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zentarix.zc.R;
import com.zentarix.zc.common.ApiService;
import com.zentarix.zc.support.BaseFragment;
import com.zentarix.zc.ui.PhoneRegisterActivity;
import com.zentarix.zc.ui.UseCarActivity;
import com.zentarix.zc.util.ExpandableViewHoldersUtil;
import com.zentarix.zc.util.MapUtil;
import com.zentarix.zc.util.UserUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CarInfoFragment extends BaseFragment {

    private CarInfoAdapter mAdapter;
    /**
     * Query key for getBikeBysid, also forwarded to UseCarActivity; it comes from the activity
     * intent and is replaced by result.
     */
    private String sid;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;

    /**
     * Shared by the fetch callback and the adapter. It is cleared and refilled in place, never
     * replaced, so the adapter always reads the same list object.
     */
    private List<Map<String,Object>> mDatas=new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The views are created only on the first call, and later calls return the same
        // SwipeRefreshLayout with its RecyclerView.
        if(mSwipeRefreshLayout==null){
            mSwipeRefreshLayout=new SwipeRefreshLayout(getActivity());
            mRecyclerView=new RecyclerView(getActivity());
            mSwipeRefreshLayout.addView(mRecyclerView);
        }
        return mSwipeRefreshLayout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdapter=new CarInfoAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
        // onViewCreated runs before onResume, so sid is set by the time the first initData runs.
        Intent intent=getActivity().getIntent();
        sid=intent.getStringExtra("sid");
    }


    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    /**
     * Lets the host deliver a new intent: sid is replaced and the list reloads at once.
     */
    public void result(Intent intent){
        sid=intent.getStringExtra("sid");
        initData();
    }

    private void initData(){
        // A pull-down already shows the spinner, so the spinner is switched on only for loads
        // started from onResume or result.
        if(!mSwipeRefreshLayout.isRefreshing()){
            mSwipeRefreshLayout.setRefreshing(true);
        }
        ApiService.getBikeBysid(sid,new ApiService.GetHttpCallback(false){
            @Override
            public void onSuccess(Object object) {
                // The reply replaces the whole list rather than adding to it, so repeated
                // refreshes never duplicate rows.
                mDatas.clear();
                mDatas.addAll((List<Map<String, Object>>)object);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if(mSwipeRefreshLayout.isRefreshing()){
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });

    }

    /**
     * The row's id, deviceid, last_percent and last_mileage are read as strings through MapUtil,
     * and hasorder is always false from this screen.
     */
    private void useCar(final Map<String,Object> map){
        ApiService.userstate(new ApiService.GetHttpCallback(false){
            @Override
            public void onSuccess(Object object) {
                if(UserUtil.checkJump((Map<String, Object>)object,false)){
                    Intent intent=new Intent(getActivity(), UseCarActivity.class);
                    intent.putExtra("hasorder",false);
                    intent.putExtra("sid",sid);
                    intent.putExtra("bid", MapUtil.getString(map.get("id")));
                    intent.putExtra("deviceid",MapUtil.getString(map.get("deviceid")));
                    intent.putExtra("last_percent",MapUtil.getString(map.get("last_percent")));
                    intent.putExtra("last_mileage",MapUtil.getString(map.get("last_mileage")));
                    startActivity(intent);
                }
            }
        });
    }

    class CarInfoAdapter extends RecyclerView.Adapter<CarInfoAdapter.CarInfoViewHolder>{
        /**
         * _opened is the adapter position of the expanded row, or -1 when none is open. _holder is
         * the last holder opened, used to hide its panel when that row is no longer on screen.
         */
        private int _opened=-1;
        private CarInfoViewHolder _holder;

        @Override
        public CarInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CarInfoViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_car_info,parent,false));
        }

        @Override
        public void onBindViewHolder(final CarInfoViewHolder holder, int position) {
            // Holders are recycled, so every bind restores the expanded state from _opened,
            // passing false where toggle passes true for animation.
            if(position==_opened){
                ExpandableViewHoldersUtil.openH(holder,holder.flExpand,false);
            }else{
                ExpandableViewHoldersUtil.closeH(holder,holder.flExpand,false);
            }
            final Map<String,Object> map=mDatas.get(position);
            holder.tvCarId.setText("ID:"+MapUtil.getString(map.get("deviceid")));
            //显示电量,单位:%
            holder.tvElectricity.setText(String.valueOf(MapUtil.getInt(map.get("last_percent"),100)));
            //显示里程
            holder.tvMileage.setText(MapUtil.getStringInt(map.get("last_mileage")));
            // Listeners are set again on every bind because a recycled holder would otherwise keep
            // the previous row's map.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(holder);
                }
            });
            holder.btnBegin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Login is checked at tap time, so a user who logs in later does not need a
                    // refresh.
                    if (UserUtil.isLogin()) {
                        useCar(map);
                    } else {
                        startActivity(new Intent(getActivity(), PhoneRegisterActivity.class));
                    }

                }
            });
        }

        /**
         * Example: row 2 is open and row 5 is tapped. previous becomes 2 and _opened becomes 5,
         * and row 5 opens. If row 2's holder is on screen it collapses with animation; otherwise
         * the remembered _holder's panel is hidden directly. _holder then becomes row 5. Tapping
         * row 5 again sets _opened to -1 and collapses it.
         */
        private void toggle(CarInfoViewHolder holder) {
            if (_opened == holder.getAdapterPosition()) {
                //closing an opened holder
                _opened = -1;
                _holder=null;
                ExpandableViewHoldersUtil.closeH(holder, holder.flExpand, true);
            } else {
                //previous opened holder (different from current one) in order to close it
                int previous = _opened;
                //opening the new one
                _opened = holder.getAdapterPosition();
                //animation
                ExpandableViewHoldersUtil.openH(holder, holder.flExpand, true);

                // findViewHolderForAdapterPosition gives null when previous is -1 or that row is
                // not currently laid out, which is when the _holder branch is used instead.
                CarInfoViewHolder me = (CarInfoViewHolder) ((RecyclerView) holder.itemView.getParent()).findViewHolderForAdapterPosition(previous);
                if (me != null) {
                    ExpandableViewHoldersUtil.closeH(me, me.flExpand, true);
                } else if(_holder!=null){
                    _holder.flExpand.setVisibility(View.GONE);
                }
                _holder=holder;
            }
        }

        @Override
        public int getItemCount() {
            // The count follows mDatas, so one notifyDataSetChanged after a refill is enough to
            // show the new rows.
            return mDatas.size();
        }

        class CarInfoViewHolder extends RecyclerView.ViewHolder {



            @BindView(R.id.tv_car_id)
            TextView tvCarId;
            @BindView(R.id.tv_electricity)
            TextView tvElectricity;
            @BindView(R.id.tv_mileage)
            TextView tvMileage;
            @BindView(R.id.fl_expand)
            FrameLayout flExpand;
            @BindView(R.id.btn_begin)
            TextView btnBegin;

            /**
             * bind fills the annotated fields from this row's itemView through the holder's
             * binding class.
             */
            public CarInfoViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
