/*
 * Runs a capture-or-pick, then crop, flow for one image inside a host Activity. openCamera and
 * openGallery launch another app for a result, and the host must forward its onActivityResult
 * here, which passes the image URI to startPhotoZoom. startPhotoZoom either starts a square crop
 * into a new file, whose URI reaches the listener when the crop returns, or, with cropping off,
 * hands the URI straight to the listener. Result handling reads the file fields set at launch, so
 * the same instance must receive the result.
 */
package com.zentarix.zc.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;

import rx.functions.Action1;

public class CameraHelper {

	/**
	 * These request codes share the host Activity's request-code space, and onActivityResult acts
	 * on any RESULT_OK result that carries one of them.
	 */
	private static final int CAMERA_REQUEST_CODE = 1;// 拍照
	private static final int RESULT_REQUEST_CODE = 2;// 结果
	private static final int IMAGE_REQUEST_CODE = 3;// 图库
	private static final int SELECT_PIC_KITKAT = 4;
	/**
	 * Defaults to true; when false, startPhotoZoom skips the crop app and gives the source URI
	 * directly to the listener.
	 */
	private boolean isCrop = true;
	private Activity mActivity;
	private File mCameraFile;
	private File mCropFile;
	private File mGalleryFile;
	private CameraListen cameraListen;

	public CameraHelper(Activity activity){
		this.mActivity = activity;
	}

	/**
	 * 打开相机
	 */
	public void openCamera() {
		// The callback gets true only if the camera permission is granted; on denial only a toast
		// is shown and no capture starts.
		new RxPermissions(mActivity).request(Manifest.permission.CAMERA)
				.subscribe(
						new Action1<Boolean>() {
							@Override
							public void call(Boolean aBoolean) {
								if(!aBoolean){
									T.showToastShort(mActivity, "Insufficient permissions");
								}else {
									mCameraFile = new FileStorage().createIconFile();
									Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
									// Without external storage no output URI is set, and the
									// camera result branch then shows a toast instead of cropping.
									if (SDCardUtils.isSDCardEnable()) {
										if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
											Uri uriForFile = FileProvider.getUriForFile(mActivity, "com.zentarix.zc.fileProvider", mCameraFile);
											intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
											intentFromCapture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
											intentFromCapture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

										} else {
											intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraFile));
										}

									}
									mActivity.startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
								}
							}
						});
	}

	/**
	 * 打开图库
	 */
	public void openGallery() {
		mGalleryFile = new FileStorage().createIconFile();
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		// From API 24 the result comes back under SELECT_PIC_KITKAT and is resolved to a file
		// path; below that it comes back under IMAGE_REQUEST_CODE and the returned URI is used as
		// given.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			Uri uriForFile = FileProvider.getUriForFile(mActivity, "com.zentarix.zc.fileProvider", mGalleryFile);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);

			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	        mActivity.startActivityForResult(intent, SELECT_PIC_KITKAT);
		} else {
			mActivity.startActivityForResult(intent, IMAGE_REQUEST_CODE);
		}
	}

	public void startPhotoZoom(Uri uri) {
		if (uri == null) {
			LogUtil.d("The uri is not exist.");
		} else if(!isCrop){
			// Exceptions thrown by the listener are caught and printed rather than reaching the
			// caller.
			try{
				if (cameraListen != null){
					cameraListen.onBackBitmapUri(uri);
				}
			}catch (Exception e){
				e.printStackTrace();
			}

		}else {
			// Each crop gets a new file that replaces mCropFile, so delete removes only the latest
			// one.
			mCropFile = new FileStorage().createCropFile();
			Intent intent = new Intent("com.android.camera.action.CROP");
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				Uri outPutUri = Uri.fromFile(mCropFile);
				intent.setDataAndType(uri, "image/*");
				intent.putExtra("output", outPutUri);

				intent.putExtra("noFaceDetection", false);
				intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			} else {
				Uri outPutUri = Uri.fromFile(mCropFile);
				// Between KitKat and API 24 the source URI is resolved to a filesystem path and
				// passed to the crop app as a file URI.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					String url = GetImagePath.getPath(mActivity, uri);
					intent.setDataAndType(Uri.fromFile(new File(url)), "image/*");
				} else {
					intent.setDataAndType(uri, "image/*");
				}
				intent.putExtra("output", outPutUri);
			}
			// Asks for a 1:1 crop box scaled to 200 by 200 and saved as JPEG into the output file
			// rather than returned in the result intent, so the result is read back from
			// mCropFile.
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1); // 裁剪框比例
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 200); // 输出图片大小
			intent.putExtra("outputY", 200);
			intent.putExtra("return-data", false);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			mActivity.startActivityForResult(intent, RESULT_REQUEST_CODE);
		}


	}

	public void onActivityResult(int requestCode, int resultCode, Intent data){
		// Any result other than RESULT_OK, such as a cancelled capture or crop, is ignored and the
		// listener is not called.
		if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CAMERA_REQUEST_CODE:// 拍照上传
					if (SDCardUtils.isSDCardEnable()){
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
							Uri uri = FileProvider.getUriForFile(mActivity, "com.zentarix.zc.fileProvider", mCameraFile);
							startPhotoZoom(uri);
						} else {
							Uri uri = Uri.fromFile(mCameraFile);
							startPhotoZoom(uri);
						}
					}else {
						T.showToastShort(mActivity, "未找到存储卡，无法存储照片！");
					}
                    break;
                case RESULT_REQUEST_CODE:
					try {
						Uri imageUri;
						// The crop app has written into mCropFile, and its URI is delivered; from
						// API 24 that is a content URI.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
							imageUri = FileProvider.getUriForFile(mActivity, "com.zentarix.zc.fileProvider", mCropFile);
						} else {
							imageUri = Uri.fromFile(mCropFile);
						}
						if (cameraListen != null){
							cameraListen.onBackBitmapUri(imageUri);
						}
					}catch (Exception e){
						e.printStackTrace();
					}

					break;
                case IMAGE_REQUEST_CODE:// 图库数据
					startPhotoZoom(data.getData());
                    break;

                case SELECT_PIC_KITKAT:
					// The picked URI is turned into a file path and rewrapped as a FileProvider
					// URI so that the crop app can open it with the grants set in startPhotoZoom.
					File imgFile = new File(GetImagePath.getPath(mActivity, data.getData()));
					Uri uriForFile = FileProvider.getUriForFile(mActivity, "com.zentarix.zc.fileProvider", imgFile);
					startPhotoZoom(uriForFile);
					break;
                default:
                    break;
            }
        }
	}

	public void setCrop(boolean isCrop){
		this.isCrop = isCrop;
	}

	public void setCameraListen(CameraListen cameraListen){
		this.cameraListen = cameraListen;
	}

	public interface CameraListen{
		void onBackBitmapUri(Uri uri);
	}

	public void delete(){
		// Each deletion has its own try, so a failure on the crop file, such as a null field when
		// no crop was made, does not stop the camera file from being deleted.
		try{
			mCropFile.delete();
		}catch (Exception e){
			e.printStackTrace();
		}
		try{
			mCameraFile.delete();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

}
