/*
 * A fault report form: the user enters a vehicle id, ticks fault options loaded from the server,
 * writes up to 140 characters of notes and may attach one photo. The options arrive as groups,
 * each with a type label and a value list, and are shown as an outer list whose rows hold a
 * four-column grid of check boxes. Ticked options are tracked in mSelectMap by id, which both the
 * grid binding and commit read. On commit the form is validated, the chosen ids and descriptions
 * are joined, and the report is sent, after the photo is uploaded first when one was picked.
 */
package com.zentarix.zc.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FaultRepairActivity extends BaseActivity {
    /**
     * Handles the camera and gallery requests, with cropping turned off; it receives their results
     * through onActivityResult.
     */
    private CameraHelper mCameraHelper;
    private List<Map<String, Object>> mDatas = new ArrayList<>();
    /**
     * Maps each ticked option id to its description, and ticking the same id again keeps a single
     * entry.
     */
    private Map<String, String> mSelectMap = new HashMap<>();
    @BindView(R.id.iv_desc_add)
    ImageView mIvFeedbackAdd;
    @BindView(R.id.iv_desc)
    ImageView mIvFeedbackImg;
    @BindView(R.id.et_deviceid)
    EditText mEtDeviceid;
    @BindView(R.id.et_desc)
    EditText mEtFeedback;
    @BindView(R.id.tv_desc_count)
    TextView mTvDescCount;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private CommonAdapter<Map<String, Object>> mAdapter;
    /**
     * Uri of the picked image; null means no photo, which commit sends as an empty image field.
     */
    private Uri imageUri;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fault_repair);
        QMUIStatusBarHelper.setStatusBarLightMode(this);

        mCameraHelper = new CameraHelper(this);
        mCameraHelper.setCrop(false);
        mCameraHelper.setCameraListen(new CameraHelper.CameraListen() {
            @Override
            public void onBackBitmapUri(Uri uri) {
                // The add button is hidden and the preview is shown in its place; the preview
                // stays tappable so the user can pick again.
                imageUri = uri;
                Glide.with(FaultRepairActivity.this).load(uri).into(mIvFeedbackImg);
                mIvFeedbackAdd.setVisibility(View.GONE);
                mIvFeedbackImg.setVisibility(View.VISIBLE);
            }
        });

        mEtFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter uses the raw length, while commit checks the trimmed text, so
                // surrounding spaces can push the counter past 140 without blocking submission.
                mTvDescCount.setText("（" + s.length() + "/140）");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mAdapter = new CommonAdapter<Map<String, Object>>(this, R.layout.item_fault_repair, mDatas) {
            @Override
            protected void convert(ViewHolder holder, Map<String, Object> map, int position) {
                holder.setText(R.id.tv_desc, MapUtil.getString(map.get("type")));
                // Each group's value list becomes the data of its own inner adapter, which is
                // built anew at every bind.
                List<Map<String, Object>> mapList = (List<Map<String, Object>>) map.get("value");
                CommonAdapter<Map<String, Object>> adapter = new CommonAdapter<Map<String, Object>>(FaultRepairActivity.this, R.layout.item_fault_repair_sub, mapList) {
                    @Override
                    protected void convert(ViewHolder holder, final Map<String, Object> mapSub, int position) {
                        final CheckBox cbDesc = holder.getView(R.id.cb_desc);
                        cbDesc.setText(MapUtil.getString(mapSub.get("des")));
                        // A rebound row shows whether its option is among the chosen ones.
                        cbDesc.setChecked(mSelectMap.containsKey(MapUtil.getString(mapSub.get("id"))));
                        // A click listener is used rather than a checked-change listener, so the
                        // setChecked call above during binding never alters mSelectMap.
                        cbDesc.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (cbDesc.isChecked()) {
                                    mSelectMap.put(MapUtil.getString(mapSub.get("id")), MapUtil.getString(mapSub.get("des")));
                                } else {
                                    mSelectMap.remove(MapUtil.getString(mapSub.get("id")));
                                }
                            }
                        });
                    }
                };

                RecyclerView recyclerView = holder.getView(R.id.recyclerViewSub);
                recyclerView.setAdapter(adapter);
                recyclerView.setLayoutManager(new GridLayoutManager(FaultRepairActivity.this, 4));
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Refills the shared mDatas in place and refreshes, so the adapter's list reference stays
        // valid.
        ApiService.feedcfg(new ApiService.GetHttpCallback() {
            @Override
            public void onSuccess(Object object) {
                mDatas.clear();
                mDatas.addAll((List<Map<String, Object>>) object);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick(R.id.iv_desc_add)
    public void clickAddImg() {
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

    @OnClick(R.id.iv_desc)
    public void clickImg() {
        // Tapping the preview opens the same picker, so a new choice replaces imageUri.
        clickAddImg();
    }

    @OnClick(R.id.tv_back)
    public void clickBack() {
        onBackPressed();
    }

    @OnClick(R.id.tv_tel)
    public void clickTel() {
        TelUtil.telDialog400(this);
    }

    @OnClick(R.id.btn_commit)
    public void commit() {
        final String deviceid = mEtDeviceid.getText().toString().trim();
        // The device id is required, while the notes may be empty.
        if (TextUtils.isEmpty(deviceid)) {
            T.showToastShort(this, "请输入车辆ID");
        } else {
            String feedback = mEtFeedback.getText().toString().trim();
            if (feedback.length() > 140) {
                T.showToastShort(this, "补充说明最大只能输入140个字");
            } else {
                // Example: ids "3" and "7" ticked with descriptions "A" and "B", and notes "x",
                // give ids "3,7," and des "A B x". The order follows HashMap iteration, and both
                // strings share that order because they come from one loop.
                StringBuffer desSb = new StringBuffer();
                final StringBuffer idsSb = new StringBuffer();
                Set<Map.Entry<String, String>> set = mSelectMap.entrySet();
                for (Map.Entry<String, String> item : set) {
                    String key = item.getKey();
                    Object value = item.getValue();
                    idsSb.append(key + ",");
                    desSb.append(value + " ");
                }
                desSb.append(feedback);
                final String des = desSb.toString();
                if (imageUri == null) {
                    ApiService.faultRepair(deviceid, des, "", idsSb.toString(), new ApiService.PostHttpCallback() {
                        @Override
                        public void onSuccess(Object object) {
                            onBackPressed();
                        }
                    });
                } else {
                    // The image is re-encoded as a JPEG file at quality 100, and
                    // try-with-resources closes the file before the upload starts.
                    FileStorage fs = new FileStorage();
                    File imagePath = fs.createIconFile();
                    try (FileOutputStream out = new FileOutputStream(imagePath)) {
                        Bitmap bitmap = BitmapUtil.getBitmapFormUri(this, imageUri);
                        assert bitmap != null;
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    } catch (Exception e) {
                        e.printStackTrace();
                        T.showToastShort(this, "图片读取失败，请重新选择");
                        // On a read or write error nothing is submitted, so the user can pick the
                        // image again.
                        return;
                    }

                    ApiService.uploadImg("feedback", imagePath, new ApiService.PostHttpCallback() {
                        @Override
                        public void onSuccess(Object object) {
                            // The string from the upload reply becomes the report's image field,
                            // so the report is sent only after the upload succeeds.
                            ApiService.faultRepair(deviceid, des, MapUtil.getString(object), idsSb.toString(), new ApiService.PostHttpCallback() {
                                @Override
                                public void onSuccess(Object object) {
                                    onBackPressed();
                                }
                            });
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded so the camera helper can process the camera or gallery result it requested.
        mCameraHelper.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
