/*
 * Collects item labels and listeners through chained addSheetItem calls, then builds one text row
 * per item when the view is created. The rows sit in a full-width sheet anchored to the bottom of
 * the screen. The two lists are parallel, so index i of the names matches index i of the
 * listeners. Items must be added before show, because rows are only built in onViewCreated.
 */
package com.zentarix.zc.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zentarix.zc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet of text items; a tap on an item closes it and runs the item's listener.
 */
public class ActionSheetDialog extends DialogFragment {
    @BindView(R.id.txt_title)
    TextView mTvTitle;
    @BindView(R.id.txt_cancel)
    TextView mTvCancle;
    @BindView(R.id.lLayout_content)
    LinearLayout mLlayoutContent;

    /**
     * Held only in memory and not in the arguments bundle, so a dialog the system recreates comes
     * back with no items.
     */
    private List<String> mItemNames = new ArrayList<>();
    private List<OnSheetItemClickListener> mItemListeners = new ArrayList<>();

    public static ActionSheetDialog newInstance() {
        return new ActionSheetDialog();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog() is null when the fragment is used without a dialog, and the window setup is
        // skipped then.
        if (dialog != null) {
            Window window = getDialog().getWindow();
            getDialog().setCanceledOnTouchOutside(true);
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_action_sheet, container);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Each row takes the listener at the same index; a null listener gives a row that only
        // closes the sheet.
        for (int i = 0; i < mItemNames.size(); i++) {
            final OnSheetItemClickListener listener = mItemListeners.get(i);
            TextView item = new TextView(getActivity());
            item.setText(mItemNames.get(i));
            item.setGravity(Gravity.CENTER);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            item.setTextColor(0xFF333333);
            item.setBackgroundColor(0xFFFFFFFF);
            // Row height is 48 dp turned into pixels, for example 144 px on a density-3 screen.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics()));
            // A one-pixel top margin leaves a thin gap above each row.
            params.topMargin = 1;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet is asked to close before the listener runs.
                    dismiss();
                    if (listener != null) {
                        listener.onClick();
                    }
                }
            });
            mLlayoutContent.addView(item, params);
        }
    }

    public ActionSheetDialog addSheetItem(String strItem, OnSheetItemClickListener listener) {
        mItemNames.add(strItem);
        mItemListeners.add(listener);
        return this;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Ignores a second show while this instance is already added, which would otherwise throw
        // for adding the same fragment twice.
        if (!isAdded()) {
            super.show(manager, tag);
        }
    }

    public interface OnSheetItemClickListener {
        void onClick();
    }
}
