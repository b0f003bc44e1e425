/*
 * Runs in one of two modes chosen by setShare before showing. In claim mode the button requests
 * the "register" coupon from the server; in share mode it only acknowledges. Either way, done then
 * runs the commit listener with the button view and closes the dialog. The dialog cannot be
 * cancelled, so the button is the only way out.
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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zentarix.zc.R;
import com.zentarix.zc.common.ApiService;

/**
 * Claims the new user's coupon, or after a share acknowledges the coupon the share earned; then
 * runs the commit listener and closes.
 */
public class GetCouponDialog extends DialogFragment {
    @BindView(R.id.btn_commit)
    TextView mBtnCommit;
    @BindView(R.id.iv_title)
    ImageView mIvTitle;

    /**
     * Read only in onViewCreated, so setShare must be called before the view is built. Like the
     * listener, it is not kept if the system recreates the dialog.
     */
    private boolean mShare = false;
    private View.OnClickListener mCommitListener;

    public static GetCouponDialog newInstance() {
        return new GetCouponDialog();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = getDialog().getWindow();
            getDialog().setCanceledOnTouchOutside(false);
            // Neither the back key nor an outside touch closes it.
            getDialog().setCancelable(false);
            if (window != null) {
                DisplayMetrics dm = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                window.setLayout((int) (dm.widthPixels * 0.75), ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_get_coupon, container);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The label follows the mode: an acknowledgement text in share mode, a claim text
        // otherwise.
        mBtnCommit.setText(mShare ? "我知道了" : "立即领取");
        mBtnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (mShare) {
                    done(v);
                    return;
                }
                ApiService.getCoupon("register", new ApiService.PostHttpCallback() {
                    @Override
                    public void onSuccess(Object object) {
                    }

                    @Override
                    public void onFinish() {
                        // super.onFinish is kept so the callback's own finishing steps still run
                        // before done.
                        super.onFinish();
                        done(v);
                    }
                });
            }
        });
    }

    private void done(View v) {
        if (mCommitListener != null) {
            mCommitListener.onClick(v);
        }
        // dismissAllowingStateLoss is used because done can run from a network callback after the
        // activity has saved its state, where plain dismiss would throw.
        dismissAllowingStateLoss();
    }

    public GetCouponDialog setCommitListener(View.OnClickListener listener) {
        mCommitListener = listener;
        return this;
    }

    public GetCouponDialog setShare(boolean share) {
        mShare = share;
        return this;
    }
}
