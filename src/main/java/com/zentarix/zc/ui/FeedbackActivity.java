/*
 * Collects a written complaint with an optional picture and posts it to the server. CameraHelper
 * is set up in onCreate and reports a shot or picked image through its listener, which stores the
 * Uri and swaps the add button for a preview; onActivityResult must hand results to CameraHelper
 * for that listener to fire. Commit then either posts the text with an empty image value or
 * re-encodes the picture to a JPEG file, uploads it, and posts the text with the value the upload
 * returns.
 */
package com.zentarix.zc.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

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

import java.io.File;
import java.io.FileOutputStream;

public class FeedbackActivity extends BaseActivity {
    @BindView(R.id.et_feedback)
    EditText mEtFeedback;
    @BindView(R.id.iv_feedback_add)
    ImageView mIvFeedbackAdd;
    @BindView(R.id.iv_feedback_img)
    ImageView mIvFeedbackImg;
    private CameraHelper mCameraHelper;
    /**
     * Null until the camera listener fires; commit uses it to choose between the plain path and
     * the upload path.
     */
    private Uri imageUri;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        mCameraHelper = new CameraHelper(FeedbackActivity.this);
        mCameraHelper.setCrop(false);
        mCameraHelper.setCameraListen(new CameraHelper.CameraListen() {
            @Override
            public void onBackBitmapUri(Uri uri) {
                imageUri = uri;
                Glide.with(FeedbackActivity.this).load(uri).into(mIvFeedbackImg);
                // Hiding the add button leaves the preview as the way back to the picker, since
                // clickImg reopens the same sheet.
                mIvFeedbackAdd.setVisibility(View.GONE);
                mIvFeedbackImg.setVisibility(View.VISIBLE);
            }
        });

    }

    @OnClick(R.id.tv_back)
    public void clickBack() {
        onBackPressed();
    }

    @OnClick(R.id.iv_feedback_add)
    public void clickAddImg() {
        // The two sheet items start CameraHelper's camera or gallery flow; either result comes
        // back through onActivityResult.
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

    @OnClick(R.id.iv_feedback_img)
    public void clickImg() {
        clickAddImg();
    }

    @OnClick(R.id.btn_commit)
    public void commit() {
        final String des = mEtFeedback.getText().toString().trim();
        // Text is trimmed first, so input of only spaces counts as empty and nothing is sent.
        if (TextUtils.isEmpty(des)) {
            T.showToastShort(this, "请输入异常申诉内容");
            return;
        }
        if (imageUri == null) {
            ApiService.feedback(des, "", new ApiService.PostHttpCallback() {
                @Override
                public void onSuccess(Object object) {
                    onBackPressed();
                }
            });
        } else {
            FileStorage fileStorage = new FileStorage();
            File imagePath = fileStorage.createIconFile();
            // Try-with-resources closes the file even when decoding or compressing throws; on any
            // failure the user is told and no upload starts.
            try (FileOutputStream out = new FileOutputStream(imagePath)) {
                Bitmap bitmap = BitmapUtil.getBitmapFormUri(FeedbackActivity.this, imageUri);
                assert bitmap != null;
                // Quality 100 keeps JPEG loss lowest; the file written here is what uploadImg
                // sends.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (Exception e) {
                e.printStackTrace();
                T.showToastShort(this, "图片读取失败，请重新选择");
                return;
            }
            ApiService.uploadImg("feedback", imagePath, new ApiService.PostHttpCallback() {
                @Override
                public void onSuccess(Object object) {
                    // Feedback is posted only after the upload succeeds, carrying the upload's
                    // result as its image value.
                    ApiService.feedback(des, MapUtil.getString(object), new ApiService.PostHttpCallback() {
                        @Override
                        public void onSuccess(Object object) {
                            onBackPressed();
                        }
                    });
                }
            });

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to CameraHelper, which is the only route by which imageUri gets set.
        mCameraHelper.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
