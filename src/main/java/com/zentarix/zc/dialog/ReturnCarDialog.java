/*
 * Prompts about the return at three quarters of the screen width. The first button opens
 * ReturnCarPointActivity and closes the prompt; the second only closes it. The back key closes it
 * too, outside touches do not.
 */
package com.zentarix.zc.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentarix.zc.R;
import com.zentarix.zc.ui.ReturnCarPointActivity;

/**
 * Return prompt: the first button opens the return screen, the second closes it.
 */
public class ReturnCarDialog extends DialogFragment {

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = getDialog().getWindow();
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setCancelable(true);
            if (window != null) {
                DisplayMetrics dm = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                // Width is 75% of the display width in pixels, for example 810 px for a 1080 px
                // screen.
                window.setLayout((int) (dm.widthPixels * 0.75), ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_return_car, container);
        // Needed for the @OnClick methods below to be attached to their buttons.
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.btn_return_car0)
    public void clickReturnCar0() {
        // The new screen is started from the host activity before the prompt is dismissed, while
        // getActivity() is still set.
        startActivity(new Intent(getActivity(), ReturnCarPointActivity.class));
        dismiss();
    }

    @OnClick(R.id.btn_return_car1)
    public void clickReturnCar1() {
        dismiss();
    }
}
