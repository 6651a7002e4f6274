/*
 * Lets the user take a photo or pick one from the gallery, and turns the result into a JPEG file
 * in MyConstant.IMAGE_DIR. Storage and camera permissions are requested first. Only when all are
 * granted does the code launch the camera or show SelectPicDialog, using request codes 10 and 20.
 * The host activity matches those codes in its result handler and calls getCameraBackFile or
 * getPickPhotoBackFile. The camera always writes to the static fileCameraUri, which is fixed at
 * class load and read back through fileCameraPath. scaleBitmapAndBitmapToFile and
 * centerScaleBitmap shrink a decoded image before saving it under a timestamped name.
 */
package com.exam.train.util;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.exam.train.MyApplication;
import com.exam.train.activity.base.BaseActivity;
import com.exam.train.dialog.SelectPicDialog;
import com.exam.train.interfaces.OnDialogClickListener;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 *
 * desc:选择图片
 */
public class SelectImageUtil {

    /**
     * Request codes passed to startActivityForResult, so the activity's result handler can tell a
     * gallery pick (10) from a camera capture (20).
     */
    public static final int SELECT_PIC_BY_PICK_PHOTO = 10;
    public static final int SELECT_PIC_BY_USE_CAMERA = 20;

    /**
     * Computed once when the class is initialized, so the timestamp stays the same for the whole
     * process and every capture overwrites this one temp file.
     */
    public static String cameraTempName = "camera_temp_img_" + FormatUtil.getCurrentDateYmdHmsNumberHasUnderline()+".jpg";
    /**
     * getCameraBackFile reads from this path, which must name the same file as fileCameraUri
     * below.
     */
    public static String fileCameraPath = MyConstant.IMAGE_DIR + cameraTempName;
    /**
     * Passed to the camera as EXTRA_OUTPUT, so the full-size photo lands in this file rather than
     * coming back as an extra.
     */
    public static Uri fileCameraUri = Tools.getUriFromFile(new File(MyConstant.IMAGE_DIR, cameraTempName));

    /**
     * 仅打开相机拍照
     * @param mBaseActivity
     */
    public static void onlyOpenCameraTakePhoto(BaseActivity mBaseActivity){
        // Storage and camera permissions are requested together, and the callbacks below react to
        // the combined outcome.
        XXPermissions.with(mBaseActivity)
            .permission(Permission.Group.STORAGE)
            .permission(Permission.CAMERA)
            .request(new OnPermissionCallback() {
                @Override
                public void onGranted(List<String> permissions, boolean all) {
                    // all is false when only some permissions were granted; in that case nothing
                    // is launched and the user gets no feedback.
                    if (all) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileCameraUri);
                        mBaseActivity.startActivityForResult(intent, SELECT_PIC_BY_USE_CAMERA);
                    }
                }

                @Override
                public void onDenied(List<String> permissions, boolean never) {
                    // never is true only for a permanent denial; the dialog's OK button opens the
                    // app's permission settings, while an ordinary denial is silently ignored.
                    if (never) {
                        mBaseActivity.showDialog(PermissionRequestUtils.getRequestPermissionTips("存储(媒体文件)和相机"), new OnDialogClickListener() {
                            @Override
                            public void okClick(DialogInterface dialog) {
                                XXPermissions.startPermissionActivity(mBaseActivity, permissions);
                            }

                            @Override
                            public void cancelClick(DialogInterface dialog) {

                            }
                        }).setCancelable(false);
                    }
                }
            });

    }

    /**
     * 选择默认使用前置相机的图片
     * @param activity
     */
    public static void openChoosePicDialogByFrontCamera(BaseActivity activity) {
        openChoosePicDialogShow(activity, true);
    }
    /**
     * 选择照片-弹窗
     * @param activity
     */
    public static void openChoosePicDialog(BaseActivity activity) {
        openChoosePicDialogShow(activity,false);
    }

    /**
     * Shared body of both dialog entry points; isDefaultUseFrontCamera only affects the camera
     * intent built in cameraClick.
     */
    public static void openChoosePicDialogShow(BaseActivity mBaseActivity,boolean isDefaultUseFrontCamera){
        XXPermissions.with(mBaseActivity)
            .permission(Permission.Group.STORAGE)
            .permission(Permission.CAMERA)
            .request(new OnPermissionCallback() {
                @Override
                public void onGranted(List<String> permissions, boolean all) {
                    if (all) {
                        SelectPicDialog selectPicDialog = new SelectPicDialog(mBaseActivity, new SelectPicDialog.SelectInterface() {
                            @Override
                            public void gallaryClick() {
                                Intent intent = new Intent(Intent.ACTION_PICK, null);
                                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                mBaseActivity.startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
                            }
                            @Override
                            public void cameraClick() {
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                if(isDefaultUseFrontCamera){
                                    // The extra is added only when the flag is set, and whether it
                                    // has any effect is up to the camera app that receives the
                                    // intent.
                                    intent.putExtra("camerasensortype",2); // 调用前置摄像头
                                }
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, fileCameraUri);
                                mBaseActivity.startActivityForResult(intent, SELECT_PIC_BY_USE_CAMERA);
                            }
                        });
                        // The permission callback arrives asynchronously, and the activity may
                        // have started finishing by then; showing a dialog on a finishing activity
                        // would fail.
                        if (!mBaseActivity.isFinishing()) {
                            selectPicDialog.show();
                        }
                    }
                }

                @Override
                public void onDenied(List<String> permissions, boolean never) {
                    if (never) {
                        mBaseActivity.showDialog(PermissionRequestUtils.getRequestPermissionTips("存储(媒体文件)和相机"), new OnDialogClickListener() {
                            @Override
                            public void okClick(DialogInterface dialog) {
                                XXPermissions.startPermissionActivity(mBaseActivity, permissions);
                            }

                            @Override
                            public void cancelClick(DialogInterface dialog) {

                            }
                        }).setCancelable(false);
                    }
                }
            });
    }

    /**
     * Fixed file name, so each crop result overwrites the previous one at the path
     * Tools.createImagePath builds.
     */
    public static Uri getCropSaveUri() {
        return Uri.fromFile(new File(Tools.createImagePath("crop_over_origin_last.jpg")));
    }
    
    /**
     * 处理裁剪完成后的处理
     * @param resultUri
     */
    public static File scaleBitmapAndBitmapToFile(Uri resultUri,int minWidth,int minHeight){
        // Returns null for a null Uri, an unreadable stream, undecodable data, a failed resize, or
        // a file that was not written.
        File file = null;
        if(resultUri == null){
            return null;
        }
        Bitmap bmp;
        // try-with-resources closes the stream even on failure, and FileNotFoundException is
        // caught as an IOException.
        try (InputStream in = MyApplication.applicationContext.getContentResolver().openInputStream(resultUri)) {
            bmp = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        if (bmp == null) {
            return null;
        }
        // Ratio of the requested minimum to the actual size on each axis, taking the larger one;
        // for 2000x1000 with 500x500 the ratios are 0.25 and 0.5, so scale is 0.5 and the image is
        // shrunk.
        float scale = Math.max((float)minWidth/bmp.getWidth(), (float)minHeight/bmp.getHeight());
        // Scale below 1 means the width exceeds minWidth, so centerScaleBitmap always takes its
        // resizing branch and returns a new bitmap; that makes recycling the original safe. For
        // 2000x1000 and minWidth 500 the result is 1000x500.
        if (!(scale >= 1.0f)) {
            Bitmap bmpNew = centerScaleBitmap(bmp,minWidth);
            bmp.recycle();
            bmp = bmpNew;
        }

        // bmp is null here only if centerScaleBitmap failed.
        if(bmp != null){
            // The timestamped name keeps earlier saved results from being overwritten, except
            // within the same second.
            String originImageName = "crop_over_scale_"+FormatUtil.getCurrentDateYmdHmsNumberHasUnderline()+".jpg";
            file = BitmapUtils.BitmapToFile(bmp, MyConstant.IMAGE_DIR, originImageName);
            if(file == null || !file.exists()){
                return null;
            }
        }
        return file;
    }
    
    /**
     * Sets the shorter side to maxSize and scales the longer side by the aspect ratio using
     * integer division; for 3000x2000 and 1000, radio0 = 1000*3000/2000 = 1500, giving 1500x1000.
     */
    public static Bitmap centerScaleBitmap(Bitmap originBitmap,int maxSize) {
        if (originBitmap == null || maxSize <= 0) {
            return null;
        }

        int w0 = originBitmap.getWidth();
        int h0 = originBitmap.getHeight();
        int w1 = 0;
        int h1 = 0;
        Bitmap newImg = null;

        // Resizing happens only when some side exceeds maxSize; otherwise the original object
        // itself is returned.
        if (w0 > maxSize || h0 > maxSize) {// 需要等比例压缩
            int radio0 = maxSize * Math.max(w0, h0) / Math.min(w0, h0);
            // For a square image both sides become maxSize, because radio0 then equals maxSize.
            w1 = w0 > h0 ? radio0 : maxSize;
            h1 = w0 <= h0 ? radio0 : maxSize;
            try {
                newImg = Bitmap.createScaledBitmap(originBitmap, w1, h1, true);
                Bitmap copyImg = Bitmap.createBitmap(newImg);
                newImg.recycle();
                newImg = copyImg;
            } catch (Exception e) {
                e.printStackTrace(System.err);
                // Any exception while scaling or copying yields null, which
                // scaleBitmapAndBitmapToFile treats as failure.
                return null;
            }
        } else {
            newImg = originBitmap;
        }

        return newImg;

    }


    /**
     * Handles a SELECT_PIC_BY_USE_CAMERA result by reading the shared temp photo at
     * fileCameraPath. It compresses that photo and saves it under a new upload name, showing a
     * toast and returning null on failure.
     */
    public static File getCameraBackFile(){
        // 获取返回的Uri  1、相机
        File file = null;
        try {
            Bitmap bitmap = CompressImageUtil.revitionImageSize(fileCameraPath);
            if (bitmap != null) {
                String fileName = "upload_file_" +FormatUtil.getCurrentDateYmdHmsNumberHasUnderline()+ ".jpg";
                // 将bitmap转file
                file = BitmapUtils.BitmapToFile(bitmap, MyConstant.IMAGE_DIR, fileName);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if(file == null){
            ResultUtils.showToast("获取图片失败，请稍后重试");
        }
        return file;
    }
    
    /**
     * Handles a SELECT_PIC_BY_PICK_PHOTO result. A null Uri, an IOException, or a null bitmap from
     * scaleUri all end in the toast and a null return.
     */
    public static File getPickPhotoBackFile(Uri uri){
        File file = null;
        // 获取返回的Uri  2、图库
        if (uri != null) {
            Bitmap bitmap = null;
            try {
                bitmap = CompressImageUtil.scaleUri(uri);
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (bitmap != null) {
                String fileName = "upload_file_" +FormatUtil.getCurrentDateYmdHmsNumberHasUnderline()+ ".jpg";
                // 将bitmap转file
                file = BitmapUtils.BitmapToFile(bitmap, MyConstant.IMAGE_DIR, fileName);
            }
        }
        if(file == null){
            ResultUtils.showToast("获取图片失败，请稍后重试");
            return file;
        }
        return file;
    }

}
