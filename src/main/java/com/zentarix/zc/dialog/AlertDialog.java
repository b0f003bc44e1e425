/*
 * A dialog fragment that shows a title, a message and up to two buttons, set up through chained
 * setters before it is shown. The setters only record text, listeners and show flags.
 * onViewCreated then calls setLayout, which reads those flags to fill the bound views and make
 * them visible, so setters called after the view exists are not applied to it. onStart sizes the
 * window to three quarters of the screen width and gives it a transparent background. Each button
 * runs its listener, if one was given, and then dismisses the dialog.
 */
package com.zentarix.zc.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zentarix.zc.R;

public class AlertDialog extends DialogFragment {
    @BindView(R.id.id_txt_msg)
    TextView txt_msg;
    @BindView(R.id.id_txt_title)
    TextView txt_title;
    @BindView(R.id.id_btn_pos)
    Button btn_pos;
    @BindView(R.id.id_btn_neg)
    Button btn_neg;
    @BindView(R.id.id_layout_bg)
    LinearLayout lLayout_bg;
    @BindView(R.id.id_img_line)
    ImageView img_line;
    /**
     * setLayout only ever sets views to VISIBLE, so a flag left false keeps its view as the layout
     * defines it.
     */
    private boolean showMsg = false;
    private boolean showNegBtn = false;
    private boolean showPosBtn = false;
    private boolean showTitle = false;
    private String message = "";
    private String title = "";
    private String posName = "";
    private String negName = "";
    private View.OnClickListener posOnClickListener;
    private View.OnClickListener negOnClickListener;

    public static AlertDialog newInstance() {
        return new AlertDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = getDialog().getWindow();
            // A touch outside does not close the dialog, but because it stays cancelable the back
            // key still does.
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setCancelable(true);
            if (window != null) {
                DisplayMetrics dm = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                // The width is 75% of the screen width in pixels, so 1080 px gives 810; the height
                // wraps the content.
                window.setLayout((int) (dm.widthPixels * 0.75), ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature has to be requested before any content is added, so this comes
        // before inflate.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_alert, container);
        // Fills the @BindView fields that setLayout reads.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setLayout();
    }

    private void setLayout() {
        // With neither setTitle nor setMessage called, title is still "", so an empty title view
        // is made visible.
        if (!showTitle && !showMsg) {
            txt_title.setText(title);
            txt_title.setVisibility(View.VISIBLE);
        }
        if (showTitle) {
            txt_title.setText(title);
            txt_title.setVisibility(View.VISIBLE);
        }
        if (showMsg) {
            txt_msg.setText(message);
            txt_msg.setVisibility(View.VISIBLE);
        }
        if (showPosBtn) {
            btn_pos.setText(posName);
            // The wrapper calls the caller's listener first and then dismisses, so the dialog
            // closes even when no listener was given.
            btn_pos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (posOnClickListener != null) {
                        posOnClickListener.onClick(v);
                    }
                    dismiss();
                }
            });
            btn_pos.setVisibility(View.VISIBLE);
        }
        if (showNegBtn) {
            btn_neg.setText(negName);
            btn_neg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (negOnClickListener != null) {
                        negOnClickListener.onClick(v);
                    }
                    dismiss();
                }
            });
            btn_neg.setVisibility(View.VISIBLE);
        }
        // The divider line appears only when both buttons are shown.
        if (showPosBtn && showNegBtn) {
            img_line.setVisibility(View.VISIBLE);
        }
    }

    public AlertDialog setMessage(String message) {
        showMsg = true;
        // An empty message still turns the message view on but keeps the earlier text, which is ""
        // unless it was set before.
        if (!"".equals(message)) {
            this.message = message;
        }
        return this;
    }

    public AlertDialog setTitle(String title) {
        showTitle = true;
        if (!"".equals(title)) {
            this.title = title;
        }
        return this;
    }

    public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        showPosBtn = true;
        // An empty text keeps the earlier name and a null listener keeps the earlier one, but the
        // button is shown either way.
        if (!"".equals(text)) {
            posName = text;
        }
        if (listener != null) {
            posOnClickListener = listener;
        }
        return this;
    }

    public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        showNegBtn = true;
        // Follows the same rule as setPositiveButton: "" and null keep the earlier values, and the
        // button is still shown.
        if (!"".equals(text)) {
            negName = text;
        }
        if (listener != null) {
            negOnClickListener = listener;
        }
        return this;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Skips show if the fragment is already added, so a repeated call does not add it twice.
        if (!isAdded()) {
            super.show(manager, tag);
        }
    }
}
