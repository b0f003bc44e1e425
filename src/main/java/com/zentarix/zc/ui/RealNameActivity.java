/*
 * Shows two verification forms on one screen, switched by mSelect, and submits whichever one is
 * active. On creation it may show a success or failure panel based on the stored user map's
 * authtype and xstate values. It also sets up a CameraHelper whose callback records the chosen
 * photo's Uri and previews it. commit checks the active form's fields in order and stops at the
 * first empty one with a toast. The first form calls userauth directly; the student form writes
 * the photo to a JPEG file, uploads it, and passes the upload result to collegeAuth.
 * onActivityResult must forward results to the CameraHelper, or the photo callback never fires.
 */
package com.zentarix.zc.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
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

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

public class RealNameActivity extends BaseActivity {
    @BindView(R.id.tv_select_zhima)
    TextView mTvSelectZhima;
    @BindView(R.id.tv_select_stu)
    TextView mTvSelectStu;
    @BindView(R.id.layout_zhima)
    LinearLayout mLayoutZhima;
    @BindView(R.id.layout_stu)
    ScrollView mLayoutStu;
    @BindView(R.id.et_real_name)
    EditText mEtRealName;
    @BindView(R.id.et_real_cert)
    EditText mEtRealCert;
    @BindView(R.id.et_real_name_stu)
    EditText mEtRealNameStu;
    @BindView(R.id.et_real_cert_stu)
    EditText mEtRealCertStu;
    @BindView(R.id.et_school_stu)
    EditText mEtSchoolStu;
    @BindView(R.id.et_number_stu)
    EditText mEtNumberStu;
    @BindView(R.id.tv_add_stu_photo)
    TextView mTvAddStuPhoto;
    @BindView(R.id.iv_stu_photo)
    ImageView mIvStuPhoto;
    @BindView(R.id.layout_stu_success)
    LinearLayout mLayoutStuSuccess;
    @BindView(R.id.layout_stu_failure)
    LinearLayout mLayoutStuFailure;
    @BindView(R.id.tv_tel)
    TextView mTvTel;
    @BindView(R.id.tv_real_other)
    TextView mTvRealOther;

    private CameraHelper mCameraHelper;

    /**
     * 1 selects the form in layout_zhima and 2 selects the student form; commit treats any value
     * other than 1 as the student form, so it validates the student fields until zhima() is
     * called.
     */
    private int mSelect = 2;

    /**
     * Set only by the camera callback in onCreate; it stays null until a photo is picked, and
     * commit refuses to upload while it is null.
     */
    private Uri imageUri;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name);
        QMUIStatusBarHelper.setStatusBarLightMode(this);

        // Underlines the phone text so it reads as a tappable link; tapping it runs tel().
        mTvTel.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        Intent intent = getIntent();
        // The status panels are touched only when the caller passes the extra "isShow" equal to
        // "1"; without the intent or that extra, this code changes neither panel.
        if (intent != null && "1".equals(intent.getStringExtra("isShow"))) {
            // authtype "1" with xstate "0" shows the success panel and hides the link to other
            // verification; authtype "1" with xstate "2" shows the failure panel; any other pair
            // leaves both panels as the layout has them.
            if ("1".equals(MapUtil.getString(UserUtil.getUserMap().get("authtype"))) && "0".equals(MapUtil.getString(UserUtil.getUserMap().get("xstate")))) {
                mLayoutStuSuccess.setVisibility(View.VISIBLE);
                mTvRealOther.setVisibility(View.GONE);
            } else if ("1".equals(MapUtil.getString(UserUtil.getUserMap().get("authtype"))) && "2".equals(MapUtil.getString(UserUtil.getUserMap().get("xstate")))) {
                mLayoutStuFailure.setVisibility(View.VISIBLE);
            }
        }

        mCameraHelper = new CameraHelper(this);
        // Cropping is off, so the listener receives the picked image's Uri as it is.
        mCameraHelper.setCrop(false);
        mCameraHelper.setCameraListen(new CameraHelper.CameraListen() {
            @Override
            public void onBackBitmapUri(Uri uri) {
                // Keeping the Uri here is what lets commit find the photo later; the placeholder
                // text is swapped for the preview image.
                imageUri = uri;
                Glide.with(RealNameActivity.this).load(uri).into(mIvStuPhoto);
                mTvAddStuPhoto.setVisibility(View.GONE);
                mIvStuPhoto.setVisibility(View.VISIBLE);
            }
        });
    }

    @OnClick(R.id.tv_real_other)
    public void clickRealOther() {
        startActivity(new Intent(this, RealOtherActivity.class));
    }

    @OnClick(R.id.iv_back)
    public void clickCancel() {
        onBackPressed();
    }

    @OnClick(R.id.tv_select_zhima)
    public void zhima() {
        mSelect = 1;
        mTvSelectZhima.setBackgroundResource(R.drawable.view_radius10_green_stroke);
        mTvSelectStu.setBackgroundResource(R.drawable.view_radius10_gray_stroke_dash);
        mLayoutZhima.setVisibility(View.VISIBLE);
        mLayoutStu.setVisibility(View.GONE);
    }

    @OnClick(R.id.tv_select_stu)
    public void stu() {
        mSelect = 2;
        mTvSelectStu.setBackgroundResource(R.drawable.view_radius10_green_stroke);
        mTvSelectZhima.setBackgroundResource(R.drawable.view_radius10_gray_stroke_dash);
        mLayoutStu.setVisibility(View.VISIBLE);
        mLayoutZhima.setVisibility(View.GONE);
    }

    @OnClick({R.id.tv_add_stu_photo})
    public void addPhoto() {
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

    @OnClick(R.id.iv_stu_photo)
    public void lookPhoto() {
        // Tapping the preview reopens the same picker, so a new choice replaces both imageUri and
        // the preview.
        addPhoto();
    }

    @OnClick(R.id.tv_tel)
    public void tel() {
        TelUtil.telDialog400(this);
    }

    @OnClick(R.id.tv_re_real_name)
    public void reRealName() {
        // Only hides the failure panel so the form can be filled again; it does not clear the
        // fields or imageUri.
        mLayoutStuFailure.setVisibility(View.GONE);
    }

    @OnClick(R.id.tv_pay_deposit)
    public void payDeposit() {
        startActivity(new Intent(this, RechargeActivity.class));
        // Starts recharge and then backs out of this screen, so it does not stay underneath the
        // recharge screen.
        onBackPressed();
    }

    @OnClick(R.id.btn_commit)
    public void commit() {
        if (mSelect == 1) {
            String realName = mEtRealName.getText().toString().trim();
            if (TextUtils.isEmpty(realName)) {
                T.showToastShort(this, "请输入您的姓名");
                return;
            }

            String realCert = mEtRealCert.getText().toString().trim();
            if (TextUtils.isEmpty(realCert)) {
                T.showToastShort(this, "请输入您的证件号码");
                return;
            }

            // A zmstate of "0" in the response leads to RechargeActivity, and any other value
            // leads to StartCarActivity; both paths finish this screen.
            ApiService.userauth(realCert, realName, new ApiService.PostHttpCallback() {
                @Override
                public void onSuccess(Object object) {
                    if ("0".equals(MapUtil.getString(((Map) object).get("zmstate")))) {
                        startActivity(new Intent(RealNameActivity.this, RechargeActivity.class));
                        finish();
                    } else {
                        startActivity(new Intent(RealNameActivity.this, StartCarActivity.class));
                        finish();
                    }
                }
            });
        } else {
            String realNameStu = mEtRealNameStu.getText().toString().trim();
            if (TextUtils.isEmpty(realNameStu)) {
                T.showToastShort(this, "请输入您的姓名");
                return;
            }

            String realCertStu = mEtRealCertStu.getText().toString().trim();
            if (TextUtils.isEmpty(realCertStu)) {
                T.showToastShort(this, "请输入您的证件号码");
                return;
            }

            String school = mEtSchoolStu.getText().toString().trim();
            if (TextUtils.isEmpty(school)) {
                T.showToastShort(this, "请输入您的学校名称");
                return;
            }

            String number = mEtNumberStu.getText().toString().trim();
            if (TextUtils.isEmpty(number)) {
                T.showToastShort(this, "请输入您的学号");
                return;
            }

            if (imageUri == null) {
                T.showToastShort(this, "请上传证件照片");
                return;
            }
            // Final copies of the validated values, which are captured by the nested upload and
            // collegeAuth callbacks.
            final String realCert2 = realCertStu;
            final String realName2 = realNameStu;
            final String school2 = school;
            final String number2 = number;

            FileStorage fileStorage = new FileStorage();
            // The photo is decoded from imageUri and written at JPEG quality 100. Any exception
            // while opening the stream, decoding or compressing shows a toast and returns before
            // any upload. try-with-resources closes the file before the upload reads it.
            File file = fileStorage.createIconFile();
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                Bitmap photoBp = BitmapUtil.getBitmapFormUri(this, imageUri);
                assert photoBp != null;
                photoBp.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            } catch (Exception e) {
                e.printStackTrace();
                T.showToastShort(this, "图片读取失败，请重新选择");
                return;
            }
            // A two-step chain: the upload result is converted with MapUtil.getString and passed
            // as collegeAuth's last argument, and only collegeAuth's success shows the success
            // panel and hides the other-verification link.
            ApiService.uploadImg("icon", file, new ApiService.PostHttpCallback() {
                @Override
                public void onSuccess(Object object) {
                    ApiService.collegeAuth(realCert2, realName2, school2, number2, MapUtil.getString(object), new ApiService.PostHttpCallback() {
                        @Override
                        public void onSuccess(Object object) {
                            mLayoutStuSuccess.setVisibility(View.VISIBLE);
                            mTvRealOther.setVisibility(View.GONE);
                        }
                    });
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded first so that camera and gallery results reach CameraHelper, which then calls
        // onBackBitmapUri.
        mCameraHelper.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }


}
