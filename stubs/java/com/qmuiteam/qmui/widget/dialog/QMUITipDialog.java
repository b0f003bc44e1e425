// Stands in for QMUI's com.qmuiteam.qmui.widget.dialog.QMUITipDialog: a small dialog with a loading spinner.
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

public class QMUITipDialog extends Dialog {

    public QMUITipDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        public static final int ICON_TYPE_LOADING = 1;

        private final Context mContext;
        private int mIconType;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setIconType(int iconType) {
            mIconType = iconType;
            return this;
        }

        public QMUITipDialog create() {
            QMUITipDialog dialog = new QMUITipDialog(mContext);
            // Other icon types leave this dialog empty, where QMUI draws success, fail or info
            // icons.
            if (mIconType == ICON_TYPE_LOADING) {
                ProgressBar spinner = new ProgressBar(mContext);
                int padding = (int) (24 * mContext.getResources().getDisplayMetrics().density);
                spinner.setPadding(padding, padding, padding, padding);
                dialog.setContentView(spinner);
            }
            return dialog;
        }
    }
}
