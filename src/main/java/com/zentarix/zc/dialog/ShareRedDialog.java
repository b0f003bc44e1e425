/*
 * Shows the shared red packet offer. When WeChat is installed, its button clears the isInvite flag
 * in the config preferences and hands a link built from the share base URL and the user's invite
 * code to WeChatShareUtil. The dialog then closes without waiting for the share's result. Without
 * WeChat a toast is shown and the dialog stays open; the close icon only dismisses.
 */
package com.zentarix.zc.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.BitmapFactory;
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

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.zentarix.zc.R;
import com.zentarix.zc.util.ConfigUtil;
import com.zentarix.zc.util.SharePreUtil;
import com.zentarix.zc.util.T;
import com.zentarix.zc.util.UserUtil;
import com.zentarix.zc.util.WeChatShareUtil;

/**
 * Offers a shared red packet after a return: the button shares the app's link to WeChat moments.
 */
public class ShareRedDialog extends DialogFragment {
    @BindView(R.id.btn_commit)
    TextView mBtnCommit;

    public static ShareRedDialog newInstance() {
        return new ShareRedDialog();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = getDialog().getWindow();
            // Outside touches don't close it. Cancelable is left at the DialogFragment default, so
            // the back key does.
            getDialog().setCanceledOnTouchOutside(false);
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
        View view = inflater.inflate(R.layout.dialog_share_red, container);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBtnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeChatShareUtil share = WeChatShareUtil.getInstance(getActivity());
                // Checked first so that no flag is changed and no share is attempted when WeChat
                // is missing.
                if (!share.isWXAppInstalled()) {
                    T.showToastShort(getActivity(), "您还未安装微信");
                    return;
                }
                // Cleared so that WXEntryActivity reports this share to the server.
                SharePreUtil.getPreferences("config").putBoolean("isInvite", false);
                // The link is ConfigUtil.getShareUrl() with the invite code appended with no
                // separator, so any separator must already end the base URL. The app name and the
                // launcher icon, decoded to a bitmap, go along with the share title.
                share.shareUrl(ConfigUtil.getShareUrl() + UserUtil.getInviteCode(), getString(R.string.app_name), BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher), ConfigUtil.getShareTitle(), SendMessageToWX.Req.WXSceneTimeline);
                // The dialog closes right away; the share's outcome is not awaited here.
                dismiss();
            }
        });
    }

    @OnClick(R.id.iv_close)
    public void clickClose() {
        dismiss();
    }
}
