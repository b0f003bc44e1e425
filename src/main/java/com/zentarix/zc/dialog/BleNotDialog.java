/*
 * Gives a server path when Bluetooth fails. The net-start button sends opratebike with "11"; on
 * success it posts a NET_START UserEvent on RxBus and closes. Activities subscribed through
 * BaseActivity.regist receive that event on the main thread. The commit button and the close icon
 * only dismiss.
 */
package com.zentarix.zc.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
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
import com.zentarix.zc.event.UserEvent;
import com.zentarix.zc.util.RxBus;

/**
 * Shown when the lock cannot be reached over Bluetooth: unlock through the server instead.
 */
public class BleNotDialog extends DialogFragment {
    @BindView(R.id.btn_commit)
    TextView mBtnCommit;

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = getDialog().getWindow();
            // Touching outside never closes it, but the back key still does, since it stays
            // cancelable.
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setCancelable(true);
            if (window != null) {
                DisplayMetrics dm = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                // The dialog takes 75% of the screen width, for example 810 px on a 1080 px wide
                // screen, and wraps its content in height.
                window.setLayout((int) (dm.widthPixels * 0.75), ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_ble_not, container);
        // Binding here both fills mBtnCommit and wires the @OnClick methods below.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBtnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @OnClick(R.id.iv_close)
    public void close() {
        dismiss();
    }

    @OnClick(R.id.tv_net_start)
    public void netStart() {
        ApiService.opratebike("11", new ApiService.PostHttpCallback() {
            @Override
            public void onSuccess(Object object) {
                RxBus.getDefault().post(new UserEvent(UserEvent.NET_START, ""));
                dismiss();
            }
        });
    }
}
