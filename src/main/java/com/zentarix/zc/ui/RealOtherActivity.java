/*
 * Collects a user's name, ID document number, employer name, staff number and a photo of the
 * document, uploads the photo and then submits everything through ApiService.companyAuth. onCreate
 * may reveal a success or failure panel based on the cached user map. It also registers a
 * CameraHelper listener that stores the picked photo in imageUri. Photo results reach that
 * listener because onActivityResult forwards them to the helper, and commit refuses to submit
 * until imageUri is set. A successful submission sets mIsSuccess, which turns the back button into
 * a route to MainActivity.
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

public class RealOtherActivity extends BaseActivity {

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

    /**
     * Created in onCreate; it opens the camera or gallery and reports the chosen image through the
     * listener registered there.
     */
    private CameraHelper mCameraHelper;
    /**
     * Uri of the most recently picked photo; null until the CameraHelper listener fires, and
     * commit stops with a toast while it is still null.
     */
    private Uri imageUri;
    /**
     * Set only after companyAuth succeeds; clickBack reads it to choose between opening
     * MainActivity and a plain back press.
     */
    private boolean mIsSuccess = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_other);
        QMUIStatusBarHelper.setStatusBarLightMode(this);

        // Underlines the phone number so it reads as a link; tapping it calls tel().
        mTvTel.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        Intent intent = getIntent();
        if (intent != null) {
            // Status panels are considered only when the launching intent carries isShow equal to
            // "1"; otherwise both keep their layout visibility.
            String isShow = intent.getStringExtra("isShow");
            if ("1".equals(isShow)) {
                // Both branches need authtype "2". A cstate of "0" shows the success panel and "2"
                // shows the failure panel. Any other value, for example cstate "1", leaves both
                // panels untouched.
                if ("2".equals(MapUtil.getString(UserUtil.getUserMap().get("authtype")))
                        && "0".equals(MapUtil.getString(UserUtil.getUserMap().get("cstate")))) {
                    mLayoutStuSuccess.setVisibility(View.VISIBLE);
                } else if ("2".equals(MapUtil.getString(UserUtil.getUserMap().get("authtype")))
                        && "2".equals(MapUtil.getString(UserUtil.getUserMap().get("cstate")))) {
                    mLayoutStuFailure.setVisibility(View.VISIBLE);
                }
            }
        }
        mCameraHelper = new CameraHelper(this);
        // Cropping is turned off on the helper before any camera or gallery call can happen.
        mCameraHelper.setCrop(false);
        mCameraHelper.setCameraListen(new CameraHelper.CameraListen() {
            @Override
            public void onBackBitmapUri(Uri uri) {
                // Stored for commit, which decodes this uri into the file that gets uploaded.
                imageUri = uri;
                Glide.with(RealOtherActivity.this).load(uri).into(mIvStuPhoto);

                // Swaps the add-photo prompt for the preview; the preview is itself clickable and
                // reopens the same picker.
                mTvAddStuPhoto.setVisibility(View.GONE);
                mIvStuPhoto.setVisibility(View.VISIBLE);
            }
        });
    }

    @OnClick(R.id.tv_back)
    public void clickBack() {
        // After a successful submission, back opens MainActivity instead of returning to the
        // previous screen.
        if (mIsSuccess) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            onBackPressed();
        }
    }

    @OnClick(R.id.tv_add_stu_photo)
    public void addPhoto() {
        // Offers camera or gallery; either result comes back through onActivityResult to
        // mCameraHelper and then to the listener set in onCreate.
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
                })
                .show(getFragmentManager(), "");
    }

    @OnClick(R.id.iv_stu_photo)
    public void lookPhoto() {
        // Tapping the preview does not enlarge it; it reopens the picker so the photo can be
        // replaced.
        addPhoto();
    }

    @OnClick(R.id.tv_tel)
    public void tel() {
        TelUtil.telDialog400(this);
    }

    @OnClick(R.id.tv_re_real_name)
    public void reRealName() {
        // Starts RealNameActivity and then calls onBackPressed so that this screen is left behind
        // it.
        startActivity(new Intent(this, RealNameActivity.class));
        onBackPressed();
    }

    @OnClick(R.id.tv_pay_deposit)
    public void payDeposit() {
        // Same pattern as reRealName, but it opens RechargeActivity.
        startActivity(new Intent(this, RechargeActivity.class));
        onBackPressed();
    }

    @OnClick(R.id.btn_commit)
    public void commit() {
        // Checks run in field order and stop at the first empty value with a toast; because of
        // trim, input made only of spaces counts as empty.
        final String name = mEtRealNameStu.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            T.showToastShort(this, "请输入您的姓名");
            return;
        }

        final String cert = mEtRealCertStu.getText().toString().trim();
        if (TextUtils.isEmpty(cert)) {
            T.showToastShort(this, "请输入您的证件号码");
            return;
        }

        final String school = mEtSchoolStu.getText().toString().trim();
        if (TextUtils.isEmpty(school)) {
            T.showToastShort(this, "请输入您的单位名称");
            return;
        }

        final String number = mEtNumberStu.getText().toString().trim();
        if (TextUtils.isEmpty(number)) {
            T.showToastShort(this, "请输入您的工号");
            return;
        }

        // The photo is required as well; only the CameraHelper listener sets imageUri.
        if (imageUri == null) {
            T.showToastShort(this, "请上传证件照片");
            return;
        }

        // 1. BitMap To File
        File imagePath = new FileStorage().createIconFile();
        // Decodes the picked image and rewrites it as a JPEG at quality 100 into a new file from
        // FileStorage; try-with-resources closes the stream on both paths.
        try (FileOutputStream fos = new FileOutputStream(imagePath)) {
            Bitmap bitmap = BitmapUtil.getBitmapFormUri(this, imageUri);
            assert bitmap != null;
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
            T.showToastShort(this, "图片读取失败，请重新选择");
            return;
        }

        // 2. 上传图片，返回地址
        ApiService.uploadImg("icon", imagePath, new ApiService.PostHttpCallback() {
            @Override
            public void onSuccess(Object object) {
                // The upload result, read as a string, becomes the icon argument to companyAuth,
                // so the auth request is made only after the image upload succeeds.
                String icon = MapUtil.getString(object);
                ApiService.companyAuth(cert, name, school, number, icon, new ApiService.PostHttpCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        // Shows the success panel and sets mIsSuccess so the back button now leads
                        // to MainActivity.
                        mLayoutStuSuccess.setVisibility(View.VISIBLE);
                        mIsSuccess = true;
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the helper before the super call, so camera and gallery picks reach
        // the listener from onCreate.
        mCameraHelper.onActivityResult(requestCode, resultCode, data);

        super.onActivityResult(requestCode, resultCode, data);
    }
}
