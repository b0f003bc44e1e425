/*
 * Shows a dialog listing the cars at one site and starts an order for the car the user picks. The
 * caller passes the site id, name and distance to setSid before showing. Once the view exists,
 * setLayout fills the header and loads the site's cars into mDatas, which the inner adapter draws.
 * Tapping a row's start view sends a logged-out user to phone registration. Otherwise useCar
 * checks the user's state, creates the order and opens the car-use screen.
 */
package com.zentarix.zc.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentarix.zc.R;
import com.zentarix.zc.common.ApiService;
import com.zentarix.zc.ui.PhoneRegisterActivity;
import com.zentarix.zc.ui.UseCarActivity;
import com.zentarix.zc.util.MapUtil;
import com.zentarix.zc.util.SharePreUtil;
import com.zentarix.zc.util.UserUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ByCarPointDialog extends DialogFragment {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_site)
    TextView mTvSite;
    @BindView(R.id.tv_distance)
    TextView mTvDistance;

    private ByCarPointAdapter mAdapter;
    /**
     * The adapter and the load callback share this list. Each reply clears and refills it in place
     * rather than replacing it, because the adapter keeps reading this same object.
     */
    private List<Map<String, Object>> mDatas = new ArrayList<>();

    /**
     * Stays null until setSid runs; while empty, setLayout shows nothing and loads no cars.
     */
    private String sid;
    private String site;
    private String distance;

    public static ByCarPointDialog newInstance() {
        return new ByCarPointDialog();
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();

            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);

            if (window != null) {
                DisplayMetrics dm = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                // The width is 90% of the display, cut to an int: a 1080 px wide screen gives 972
                // px. The height follows the content.
                window.setLayout((int) (dm.widthPixels * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // A window feature must be requested before the content view is set, so the title is
        // dropped here, ahead of inflating.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_by_car_point, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.iv_close)
    public void close() {
        dismiss();
    }

    private void useCar(final Map<String, Object> map) {
        // The activity is kept, as the dialog may be closed before the replies.
        final Activity activity = getActivity();
        ApiService.userstate(new ApiService.GetHttpCallback(false) {
            @Override
            public void onSuccess(Object object) {
                // An order for this site, car id and device id is created only when
                // UserUtil.checkJump accepts the user-state reply.
                if (UserUtil.checkJump((Map<String, Object>) object, false)) {
                    ApiService.createOrder(sid, MapUtil.getString(map.get("id")), MapUtil.getString(map.get("deviceid")), new ApiService.PostHttpCallback() {
                        @Override
                        public void onSuccess(Object object) {
                            // The row's bleid is saved as bleId in the config preferences, and
                            // then the car-use screen is started from the kept activity.
                            SharePreUtil.getPreferences("config").putString("bleId", MapUtil.getString(map.get("bleid")));
                            Intent intent = new Intent(activity, UseCarActivity.class);
                            activity.startActivity(intent);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setLayout writes to the bound views, so it runs here, after onCreateView has bound them.
        setLayout();
    }

    private void setLayout() {
        // Without a site id, the header is left as inflated and the list stays empty.
        if (!TextUtils.isEmpty(sid)) {
            mTvSite.setText(site);
            mTvDistance.setText(distance);
            mAdapter = new ByCarPointAdapter();
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            mRecyclerView.setAdapter(mAdapter);

            // The reply is cast to a list of maps, one per car. The adapter and useCar read their
            // deviceid, last_mileage, id and bleid values.
            ApiService.getBikeBysid(sid, new ApiService.GetHttpCallback() {
                @Override
                public void onSuccess(Object object) {
                    mDatas.clear();
                    mDatas.addAll((List<Map<String, Object>>) object);
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Stores the site id, name and distance for setLayout and returns this, so it chains after
     * newInstance. It has to be called before the view is created for the values to appear.
     */
    public ByCarPointDialog setSid(String sid, String site, String distance) {
        this.sid = sid;
        this.site = site;
        this.distance = distance;
        return this;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Skips showing when the fragment is already added, so a repeated call does not add it a
        // second time.
        if (!isAdded()) {
            super.show(manager, tag);
        }
    }

    class ByCarPointAdapter extends RecyclerView.Adapter<ByCarPointAdapter.ByCarPointViewHolder> {

        @Override
        public ByCarPointViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ByCarPointViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_by_car_point, parent, false));
        }

        @Override
        public void onBindViewHolder(ByCarPointViewHolder holder, int position) {
            // The map is captured as final, so the click listener acts on the car this row was
            // bound to.
            final Map<String, Object> map = mDatas.get(position);
            holder.tvCarId.setText("ID:" + MapUtil.getString(map.get("deviceid")));
            holder.tvMileage.setText(MapUtil.getStringInt(map.get("last_mileage")));
            holder.tvStart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logged-in users go on to useCar; anyone else is sent to phone registration
                    // and no order is tried.
                    if (UserUtil.isLogin()) {
                        useCar(map);
                    } else {
                        startActivity(new Intent(getActivity(), PhoneRegisterActivity.class));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        class ByCarPointViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_car_id)
            TextView tvCarId;
            @BindView(R.id.tv_mileage)
            TextView tvMileage;
            @BindView(R.id.tv_start)
            TextView tvStart;

            public ByCarPointViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
