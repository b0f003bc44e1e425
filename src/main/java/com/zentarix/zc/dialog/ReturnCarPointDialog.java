/*
 * Shows a return-car summary in a dialog 95% of the screen wide: the site name, how long the car
 * was kept, the time charge, a card line and a total. It returns the car when the user confirms.
 * The caller sets each value through the chained setters before showing, and setLayout reads them
 * once the view exists. Confirm sends returnBike with the site id and the stored coordinates. On
 * success it plays a sound, sets isLock and isUpdate, calls artifClose on the shared BLE manager
 * and opens the main screen.
 */
package com.zentarix.zc.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.zentarix.zc.common.BleScan;
import com.zentarix.zc.ui.MainActivity;
import com.zentarix.zc.util.DateUtil;
import com.zentarix.zc.util.MapUtil;
import com.zentarix.zc.util.SharePreUtil;
import com.zentarix.zc.util.SoundPlayUtil;
import com.zentarix.zc.util.UserUtil;

public class ReturnCarPointDialog extends DialogFragment {

    @BindView(R.id.tv_site)
    TextView mTvSite;
    @BindView(R.id.tv_card_roll)
    TextView mTvCardRoll;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_time_money)
    TextView mTvTimeMoney;
    @BindView(R.id.tv_total)
    TextView mTvTotal;

    private String sid;
    private String site;
    private String keep;
    private String price;
    /**
     * These start as empty strings, so setLayout can test them even when their setters never run.
     * With the defaults the card line is hidden, since vipstate is not "true".
     */
    private String lat = "";
    private String lng = "";
    private String vip = "";
    private String outtime = "";
    private String vipstate = "";
    private String content = "";

    public static ReturnCarPointDialog newInstance() {
        return new ReturnCarPointDialog();
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();

            // Tapping outside or pressing back closes this dialog.
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);

            if (window != null) {
                DisplayMetrics dm = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                // 95% of the display width, cut to an int: 1080 px gives 1026 px.
                window.setLayout((int) (dm.widthPixels * 0.95), ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The title feature has to be dropped before the content view is set, hence before
        // inflating.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_return_car_point, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setLayout();
    }

    private void setLayout() {
        // Without a site id, none of the views are filled in.
        if (!TextUtils.isEmpty(sid)) {
            // A non-empty content takes over the card line. Only when content is empty is the card
            // type and expiry shown, and then only for a vip other than "0" whose vipstate is
            // "true".
            if (TextUtils.isEmpty(content)) {
                if (!"0".equals(vip) && "true".equals(vipstate)) {
                    mTvCardRoll.setVisibility(View.VISIBLE);
                    // outtime must have at least ten characters. Its first ten are kept with each
                    // dash turned into a slash, and the result is written back to the field.
                    outtime = outtime.substring(0, 10).replace("-", "/");
                    // Codes "1", "2" and "3" each pick a card label. Any other code leaves the
                    // line visible with the text it already had.
                    switch (vip) {
                        case "1":
                            mTvCardRoll.setText("月卡 " + outtime + "到期");
                            break;
                        case "2":
                            mTvCardRoll.setText("季卡 " + outtime + "到期");
                            break;
                        case "3":
                            mTvCardRoll.setText("年卡 " + outtime + "到期");
                            break;
                    }
                } else {
                    mTvCardRoll.setVisibility(View.GONE);
                }
            } else {
                mTvCardRoll.setVisibility(View.VISIBLE);
                mTvCardRoll.setText(content);
            }
            mTvSite.setText(site);
            // keep is formatted by DateUtil.timeFormat; price goes through MapUtil.getStringDouble
            // behind a yen sign.
            mTvTime.setText(DateUtil.timeFormat(keep));
            mTvTimeMoney.setText("¥" + MapUtil.getStringDouble(price));
            // The total comes from MapUtil.less applied to the user's money and the price, so the
            // user map must hold a money entry.
            String money = UserUtil.getUserMap().get("money").toString();
            mTvTotal.setText("¥" + MapUtil.less(money, price));
        }
    }

    /**
     * Each setter stores one value and returns this, so calls chain after newInstance. They must
     * run before the view is created to be shown.
     */
    public ReturnCarPointDialog setSid(String sid) {
        this.sid = sid;
        return this;
    }

    public ReturnCarPointDialog setSite(String site) {
        this.site = site;
        return this;
    }

    public ReturnCarPointDialog setPrice(String price) {
        this.price = price;
        return this;
    }

    public ReturnCarPointDialog setKeep(String keep) {
        this.keep = keep;
        return this;
    }

    /**
     * Sets the card fields in one call. outtime is used only when content is empty, vip is not "0"
     * and vipstate is "true".
     */
    public ReturnCarPointDialog setRoll(String vip, String outtime, String vipstate, String content) {
        this.vip = vip;
        this.outtime = outtime;
        this.vipstate = vipstate;
        this.content = content;
        return this;
    }

    /**
     * Coordinates sent with the return request; they stay empty strings if this is never called.
     */
    public ReturnCarPointDialog setLatLng(String lat, String lng) {
        this.lat = lat;
        this.lng = lng;
        return this;
    }

    @OnClick(R.id.iv_close)
    public void clickClose() {
        dismiss();
    }

    @OnClick(R.id.btn_commit)
    public void commit() {
        // Uses sid and the stored coordinates, so setSid must have been called. The activity is
        // kept, as the dialog may be closed before the reply.
        final Activity activity = getActivity();
        ApiService.returnBike(sid, "0", lat, lng, new ApiService.PostHttpCallback() {
            @Override
            public void onSuccess(Object object) {
                // After SoundPlayUtil.play(2), the config flags isLock and isUpdate are set true
                // and the shared BLE manager's artifClose is called. Then the main screen starts
                // from the kept activity.
                SoundPlayUtil.play(2);
                SharePreUtil.getPreferences("config").putBoolean("isLock", true);
                SharePreUtil.getPreferences("config").putBoolean("isUpdate", true);
                BleScan.mbleManager.artifClose();
                Intent intent = new Intent(activity, MainActivity.class);
                activity.startActivity(intent);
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
