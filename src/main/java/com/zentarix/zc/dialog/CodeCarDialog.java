/*
 * Shows one car's name, device id and rounded mileage in a dialog 75% of the screen wide, and lets
 * the user confirm or cancel using it. The caller supplies the car map through setInfo and may set
 * a listener through setOnClickListener. The map is saved to and restored from the instance state.
 * Confirming creates an order from the map's sid, id and deviceid. On success it records the
 * unlocked state and bleId and opens the car-use screen, and the request's onFinish dismisses the
 * dialog. The listener runs on cancel and when the order fails.
 */
package com.zentarix.zc.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.zentarix.zc.ui.UseCarActivity;
import com.zentarix.zc.ui.WebActivity;
import com.zentarix.zc.util.ConfigUtil;
import com.zentarix.zc.util.MapUtil;
import com.zentarix.zc.util.SharePreUtil;
import com.zentarix.zc.util.SoundPlayUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Map;

public class CodeCarDialog extends DialogFragment {

    @BindView(R.id.tv_car_name)
    TextView mTvCarName;
    @BindView(R.id.tv_car_id)
    TextView mTvCarId;
    @BindView(R.id.tv_mileage)
    TextView mTvMileage;

    /**
     * The car's data, set through setInfo and kept across recreation. commit reads sid, id,
     * deviceid and bleid from it, so it must be set before confirm is tapped.
     */
    private Map<String, Object> map;
    /**
     * Optional; it receives the tapped view on cancel and on a failed order.
     */
    private View.OnClickListener mOnClickListener;

    public static CodeCarDialog newInstance() {
        return new CodeCarDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog restored with its activity gets back the car that setInfo gave it.
        if (savedInstanceState != null) {
            map = (Map<String, Object>) savedInstanceState.getSerializable("map");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("map", (Serializable) map);
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = getDialog().getWindow();

            // Outside taps and the back key are ignored, so the dialog closes only through cancel
            // or the order request's onFinish.
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setCancelable(false);

            if (window != null) {
                DisplayMetrics dm = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                // 75% of the display width, cut to an int: 1080 px gives 810 px.
                window.setLayout((int) (dm.widthPixels * 0.75), ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_code_car, container);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setLayout();
    }

    private void setLayout() {
        // With no map, or an empty one, the three views are left as inflated.
        if (map == null || map.isEmpty()) {
            return;
        }
        mTvCarName.setText(MapUtil.getString(map.get("name")));
        mTvCarId.setText("ID:" + MapUtil.getString(map.get("deviceid")));
        // last_mileage must be present and numeric. Its string form is rounded half up to a whole
        // number, so 12.5 shows as 13 and 12.4 as 12.
        mTvMileage.setText("" + new BigDecimal(map.get("last_mileage").toString()).setScale(0, BigDecimal.ROUND_HALF_UP).intValue());
    }

    /**
     * Stores the car map and returns this for chaining after newInstance; the views show it only
     * if this runs before they are created.
     */
    public CodeCarDialog setInfo(Map<String, Object> map) {
        this.map = map;
        return this;
    }

    public CodeCarDialog setOnClickListener(View.OnClickListener listener) {
        mOnClickListener = listener;
        return this;
    }

    @OnClick(R.id.btn_tip)
    public void tip() {
        Intent intent = new Intent(getActivity(), WebActivity.class);
        // Opens the web screen at the config map's chargeUrl value, passed under the webUrl extra.
        intent.putExtra("webUrl", MapUtil.getString(ConfigUtil.getConfigMap().get("chargeUrl")));
        startActivity(intent);
    }

    @OnClick(R.id.iv_cancel)
    public void cancel(View view) {
        // The listener gets the cancel view before the dialog is dismissed.
        if (mOnClickListener != null) {
            mOnClickListener.onClick(view);
        }
        dismiss();
    }

    @OnClick(R.id.btn_commit)
    public void commit(final View view) {
        ApiService.createOrder(MapUtil.getString(map.get("sid")), MapUtil.getString(map.get("id")), MapUtil.getString(map.get("deviceid")), new ApiService.PostHttpCallback() {
            @Override
            public void onSuccess(Object object) {
                // After SoundPlayUtil.play(1), isLock is set false and the car's bleid is stored
                // as bleId, and then the car-use screen starts.
                SoundPlayUtil.play(1);
                SharePreUtil.getPreferences("config").putBoolean("isLock", false);
                SharePreUtil.getPreferences("config").putString("bleId", MapUtil.getString(map.get("bleid")));
                Intent intent = new Intent(getActivity(), UseCarActivity.class);
                getActivity().startActivity(intent);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Dismisses the dialog once the request finishes, after the base onFinish has run.
                CodeCarDialog.this.dismiss();
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                // On failure the caller's listener receives the confirm view, so the caller learns
                // the order was not made.
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(view);
                }
            }
        });
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Shows only when the fragment is not already added, so repeated calls do not add it
        // twice.
        if (!isAdded()) {
            super.show(manager, tag);
        }
    }
}
