/*
 * Shows the user's profile screen: phone number, the totals and points from the user-info
 * response, VIP status and avatar, with taps that open related screens. updateUi is the one
 * refresh path. It runs on every onResume and again after an avatar change, fetching user info,
 * storing VIP and point values in UserUtil, then drawing the member views from UserUtil in
 * onFinish. An avatar change starts in clickHead, goes through mCameraHelper (camera or gallery)
 * and ends in the listener set in onCreate. That listener writes the image to the icon file,
 * uploads it, records the returned value with setIcon and refreshes. onActivityResult must keep
 * forwarding to mCameraHelper for that chain to finish.
 */
package com.zentarix.zc.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zentarix.zc.R;
import com.zentarix.zc.common.ApiService;
import com.zentarix.zc.dialog.ActionSheetDialog;
import com.zentarix.zc.support.BaseActivity;
import com.zentarix.zc.util.BitmapUtil;
import com.zentarix.zc.util.CameraHelper;
import com.zentarix.zc.util.FileStorage;
import com.zentarix.zc.util.MapUtil;
import com.zentarix.zc.util.T;
import com.zentarix.zc.util.TelUtil;
import com.zentarix.zc.util.UserUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

public class UserInfoActivity extends BaseActivity {

    @BindView(R.id.iv_head)
    CircleImageView mIvHead;
    @BindView(R.id.tv_tel)
    TextView mTvTel;
    @BindView(R.id.tv_total_riding)
    TextView mTvTotalRiding;
    @BindView(R.id.tv_saving_carbon)
    TextView mTvSavingCarbon;
    @BindView(R.id.tv_saving_fare)
    TextView mTvSavingFare;
    @BindView(R.id.tv_integral)
    TextView mTvIntegral;
    @BindView(R.id.tv_member)
    TextView mTvMember;
    @BindView(R.id.tv_not_member)
    TextView mTvNotMember;
    @BindView(R.id.tv_buy_member)
    TextView mTvBuyMember;

    /**
     * Created in onCreate and used by clickHead and onActivityResult; both run after onCreate, so
     * the helper already exists when they need it.
     */
    private CameraHelper mCameraHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        mCameraHelper = new CameraHelper(this);
        // Set once here, before clickHead can open the camera or gallery, so every pick uses the
        // same crop setting.
        mCameraHelper.setCrop(true);
        mCameraHelper.setCameraListen(new CameraHelper.CameraListen() {
            @Override
            public void onBackBitmapUri(Uri uri) {
                // The cropped image is re-encoded as JPEG at quality 100 into the icon file. If
                // decoding or writing throws, nothing is uploaded.
                File iconFile = new FileStorage().createIconFile();
                try (FileOutputStream out = new FileOutputStream(iconFile)) {
                    Bitmap bitmap = BitmapUtil.getBitmapFormUri(UserInfoActivity.this, uri);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } catch (Exception e) {
                    e.printStackTrace();
                    T.showToastShort(UserInfoActivity.this, "图片读取失败，请重新选择");
                    return;
                }

                // Reached only when the file was written without an exception. The upload response
                // is turned into a string and passed to setIcon, and updateUi runs only after that
                // second call succeeds, so the shown avatar changes after both requests finish.
                ApiService.uploadImg("icon", iconFile, new ApiService.PostHttpCallback() {
                    @Override
                    public void onSuccess(Object msg) {
                        ApiService.setIcon(MapUtil.getString(msg), new ApiService.PostHttpCallback() {
                            @Override
                            public void onSuccess(Object msg) {
                                updateUi();
                            }
                        });
                    }
                });

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateUi();
    }

    /**
     * Two sources feed the screen. The phone number comes at once from the cached UserUtil user
     * map, while everything else arrives later from ApiService.userinfo.
     */
    private void updateUi() {
        ApiService.userinfo(new ApiService.PostHttpCallback(false) {

            @Override
            public void onSuccess(Object msg) {
                Map<String, Object> map = (Map<String, Object>) msg;
                // VIP is true only when vipstate reads exactly "true"; any other value, including
                // a missing one, turns it off.
                UserUtil.setVip("true".equals(MapUtil.getString(map.get("vipstate"))));
                if (UserUtil.isVip()) {
                    // outtime must have at least ten characters or substring throws; only its
                    // first ten characters follow the des text.
                    UserUtil.setVipInfo(MapUtil.getString(map.get("des")) + "VIP会员，有效期至" + MapUtil.getString(map.get("outtime")).substring(0, 10));
                    UserUtil.setVipDisc("您已经是" + MapUtil.getString(map.get("des")) + "VIP会员  享受 " + MapUtil.getString(map.get("vip")) + " 折优惠");
                } else {
                    // Non-VIP users get empty info and discount strings, so text from an earlier
                    // VIP state does not stay in UserUtil.
                    UserUtil.setVipInfo("");
                    UserUtil.setVipDisc("");
                }
                UserUtil.setPoint(MapUtil.getString(map.get("point")));

                mTvTotalRiding.setText(MapUtil.getString(map.get("totalkeep")));
                mTvSavingCarbon.setText(MapUtil.getString(map.get("savec")));
                mTvSavingFare.setText(MapUtil.getString(map.get("savem")));
                // The icon value is appended to ApiService.URI, so it is treated as a path under
                // that base.
                ApiService.setImg(ApiService.URI + MapUtil.getString(map.get("icon")), mIvHead, R.mipmap.icon_default_head);
            }


            // Reads VIP state and points back from UserUtil instead of from the response, so if
            // this runs without onSuccess it shows the values UserUtil already held. Either the
            // member text is visible, or the not-member text and the buy button are, never both.
            @Override
            public void onFinish() {
                super.onFinish();
                if (UserUtil.isVip()) {
                    mTvMember.setVisibility(View.VISIBLE);
                    mTvNotMember.setVisibility(View.GONE);
                    mTvBuyMember.setVisibility(View.GONE);
                    mTvMember.setText(UserUtil.getVipInfo());
                } else {
                    mTvMember.setVisibility(View.GONE);
                    mTvNotMember.setVisibility(View.VISIBLE);
                    mTvBuyMember.setVisibility(View.VISIBLE);
                }
                mTvIntegral.setText("我的积分：" + UserUtil.getPoint());
            }
        });
        // Runs right away, before the request above answers; the user map must contain tel or
        // toString throws.
        Map<String, Object> map = UserUtil.getUserMap();
        mTvTel.setText(map.get("tel").toString());
    }

    /**
     * Both sheet items hand off to mCameraHelper, whose results this activity forwards in
     * onActivityResult to reach the listener set in onCreate.
     */
    @OnClick(R.id.iv_head)
    public void clickHead() {
        ActionSheetDialog.newInstance()
                .addSheetItem("拍照", new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick() {
                        mCameraHelper.openCamera();
                    }
                })
                .addSheetItem("从相册选择", new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick() {
                        mCameraHelper.openGallery();
                    }
                }).show(getFragmentManager(), "");
    }

    @OnClick(R.id.tv_integral)
    public void clickPoint() {
        startActivity(new Intent(this, MyPointActivity.class));
    }

    @OnClick(R.id.tv_back)
    public void clickBack() {
        onBackPressed();
    }

    @OnClick(R.id.tv_stroke)
    public void clicStroke() {
        startActivity(new Intent(this, StrokeActivity.class));
    }

    @OnClick(R.id.tv_wallet)
    public void clicWallet() {
        startActivity(new Intent(this, MyWalletActivity.class));
    }

    @OnClick(R.id.tv_news)
    public void clickMessage() {
        startActivity(new Intent(this, MessageActivity.class));
    }

    @OnClick(R.id.tv_invite)
    public void clickInvite() {
        startActivity(new Intent(this, InviteActivity.class));
    }

    /**
     * Passes isNoShowQuit on to SettingActivity only when this screen was started with a non-empty
     * value; whatever that value was, the forwarded one is always "1".
     */
    @OnClick(R.id.tv_setting)
    public void clickSetting() {
        Intent i = getIntent();
        if (i != null && !TextUtils.isEmpty(i.getStringExtra("isNoShowQuit"))) {
            Intent intent = new Intent(this, SettingActivity.class);
            intent.putExtra("isNoShowQuit", "1");
            startActivity(intent);
        } else {
            startActivity(new Intent(this, SettingActivity.class));
        }
    }

    @OnClick(R.id.tv_service)
    public void clicService() {
        TelUtil.telDialog400(this);
    }

    /**
     * The member status text and the buy button both open BuyMemberActivity, so VIP users reach it
     * by tapping their status line.
     */
    @OnClick({R.id.tv_buy_member, R.id.tv_member})
    public void clickBuyMember() {
        startActivity(new Intent(this, BuyMemberActivity.class));
    }

    @OnClick(R.id.tv_coupon)
    public void clickCoupon() {
        startActivity(new Intent(this, CouponActivity.class));
    }

    /**
     * Every result goes to mCameraHelper first, whatever its request code, and then to the base
     * class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        mCameraHelper.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

}
