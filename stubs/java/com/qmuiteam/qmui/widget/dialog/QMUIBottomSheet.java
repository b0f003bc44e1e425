// Stands in for QMUI's com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet: a dialog across the bottom of the screen.
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class QMUIBottomSheet extends Dialog {
    private View mContentView;

    public QMUIBottomSheet(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(View view) {
        mContentView = view;
        super.setContentView(view);
        Window window = getWindow();
        // QMUI's sheet slides up when shown and down when dismissed; this one is only pinned to
        // the bottom.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public View getContentView() {
        return mContentView;
    }
}
