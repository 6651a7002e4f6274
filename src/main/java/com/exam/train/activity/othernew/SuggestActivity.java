/*
 * Collects a user's feedback, made of a contact entry prefilled from stored preferences, a
 * question text and an optional picture, and sends it through the Bugtags feedback call. initView
 * wires the add-picture area and the save button. Adding a picture first checks camera permission,
 * then shows a dialog that starts either a gallery pick or a camera capture. onActivityResult
 * scales the returned image, writes it to a file and passes it to upLoadFile, which keeps an open
 * stream to that file in imageInputStream for the save step to send. The screen closes when the
 * send callback runs or when an eight-second fallback timer fires.
 */
package com.exam.train.activity.othernew;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bugtags.library.Bugtags;
import com.bugtags.library.BugtagsCallback;
import com.exam.train.R;
import com.exam.train.activity.base.SwipeBackActivity;
import com.exam.train.dialog.SelectPicDialog;
import com.exam.train.dialog.TipDialog;
import com.exam.train.interfaces.OnDialogClickListener;
import com.exam.train.util.ActivityUtil;
import com.exam.train.util.ApkUtil;
import com.exam.train.util.BitmapUtils;
import com.exam.train.util.JudgeStringUtil;
import com.exam.train.util.MyConstant;
import com.exam.train.util.NetUtil;
import com.exam.train.util.PrefereUtil;
import com.exam.train.util.Tools;
import com.exam.train.util.ViewUtils;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 问题反馈
 */
public class SuggestActivity extends SwipeBackActivity {

    /**
     * Request codes that onActivityResult switches on to tell a gallery pick from a camera
     * capture.
     */
    public static final int SELECT_PIC_BY_PICK_PHOTO = 2;               //相册选图请求码
    public static final int SELECT_PIC_BY_TACK_PHOTO = 1;               //拍照请求码
    /**
     * Set only by upLoadFile and cleared by closeImageStream; null means no picture is attached,
     * so the save step sends text only.
     */
    public InputStream imageInputStream;                                //选中图片的输入流
    /**
     * Both names are fixed once when the activity is constructed, so every capture in this
     * activity's lifetime reuses the same temp file and every processed picture overwrites the
     * same upload file.
     */
    private String cameraTempName = "camera_temp_img_" + System.currentTimeMillis() + ".jpg";   //拍照的临时图片名称
    private String imgName = "upload_file_" + System.currentTimeMillis() + "_img.jpg";
    /**
     * Passed to the camera as EXTRA_OUTPUT so the full image is written here; the capture branch
     * of onActivityResult reads the picture back from this URI, not from the result intent.
     */
    private Uri fileUri = Tools.getUriFromFile(new File(MyConstant.IMAGE_DIR, cameraTempName));//拍照临时文件uri
    private SelectPicDialog mSelectPicDialog;
    //动态授权请求码
    public static int MY_PERMISSIONS_REQUEST_CAMERA = 41;
    private EditText et_contact;
    private EditText et_question;
    private FrameLayout layout_add_img;
    private ImageView iv_img;
    private Button btn_save;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_suggest);
        //开启滑动返回
        initSwipeBackView();
        //关闭重复的界面
        ActivityUtil.finishRepeatActivityForOld(getClass());
        //设置title
        titleText("问题反馈");

        et_contact = (EditText) findViewById(R.id.et_contact);
        et_question = (EditText) findViewById(R.id.et_question);
        layout_add_img = (FrameLayout) findViewById(R.id.layout_add_img);
        iv_img = (ImageView) findViewById(R.id.iv_img);
        btn_save = (Button) findViewById(R.id.btn_save);

        //显示手机号码
        et_contact.setText(PrefereUtil.getString("userMobile"));

        //添加图片
        layout_add_img.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ViewUtils.forbidDoubleClick(v);
                openChoosePicDialog();
            }
        });
        //保存
        btn_save.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ViewUtils.forbidDoubleClick(v);
                //联系方式判断
                if (JudgeStringUtil.isEmpty(et_contact)) {
                    showDialogOneButton("请输入联系方式");
                } else if (JudgeStringUtil.isEmpty(et_question)) {
                    showDialogOneButton("请输入问题描述");
                } else if (!NetUtil.isConnect()) {
                    showDialogOneButton(getString(R.string.toast_no_net));
                } else {
                    String tipStr = "确定进行反馈吗？";
                    showDialog(tipStr, new OnDialogClickListener() {
                        public void cancelClick(DialogInterface dialog) { }

                        public void okClick(DialogInterface dialog) {
                            // The button is disabled and the progress dialog made non-cancelable
                            // so the feedback cannot be sent twice while waiting for the result.
                            btn_save.setEnabled(false);
                            showCommitProgress("正在连接", "").setCancelable(false);
                            //大于8秒强制关闭
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    //如果当前存在可操作界面
                                    if (ActivityUtil.currentActivity() != null && ActivityUtil.currentActivity() instanceof SuggestActivity) {
                                        hideCommitProgress();
                                        showToast("感谢你的反馈，我们将会尽快处理。");
                                        finish();
                                    }
                                }
                            }, 8000);

                            //设置一些标签用于区分
                            Bugtags.setUserData("userAccount", PrefereUtil.getString("userMobile"));
                            Bugtags.setUserData("userContact", et_contact.getText().toString());
                            Bugtags.setUserData("appVersionName", ApkUtil.getAppVersionNameByTinkerId());
                            // The stream is non-null only after upLoadFile has opened a picture
                            // file without error.
                            if (imageInputStream != null) {
                                //带图片
                                Bugtags.sendFeedback(et_question.getText().toString(), imageInputStream);
                            } else {
                                Bugtags.sendFeedback(et_question.getText().toString());
                            }
                            // The callback is registered after the send call and applies the same
                            // current-activity check as the timer before closing the screen.
                            Bugtags.setAfterSendingCallback(new BugtagsCallback() {
                                @Override public void run() {
                                    //如果当前存在可操作界面
                                    if (ActivityUtil.currentActivity() != null && ActivityUtil.currentActivity() instanceof SuggestActivity) {
                                        hideCommitProgress();
                                        showToast("已收到你的反馈，我们将会尽快处理。");
                                        finish();
                                    }
                                }
                            });

                        }
                    });
                }
            }
        });

    }


    /**
     * 打开图片选择框
     */
    public void openChoosePicDialog() {
        //判断权限是否授予
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            new TipDialog(this, new TipDialog.TipInterface() {
                @Override public void okClick() {
                    //申请权限
                    ActivityCompat.requestPermissions(SuggestActivity.this,
                            new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CAMERA);
                }

                @Override public void cancelClick() {
                    showToast("你没有授予照相机权限，请求失败！");
                }
            }).setTip("您没有授予照相机权限噢，进入设置？").show();
        } else {
            showChoosePicDialog();
        }

    }

    /**
     * 显示选择照片的dialog
     */
    private void showChoosePicDialog() {
        // Any earlier picker dialog is dismissed and dropped first, so only one is ever on screen.
        if (mSelectPicDialog != null) {
            mSelectPicDialog.dismiss();
            mSelectPicDialog = null;
        }
        mSelectPicDialog = new SelectPicDialog(this, new SelectPicDialog.SelectInterface() {
            public void gallaryClick() {
                // 图库获取
                Intent intent = new Intent(
                        Intent.ACTION_PICK, null);
                // Picks from the external images collection with an image MIME filter; the chosen
                // item's URI comes back in the result intent's data.
                intent.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
            }

            public void cameraClick() {
                // 照相获取
                Intent intent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO);
            }
        });

        // Skips showing the dialog while the activity is finishing.
        if (!isFinishing()) {
            mSelectPicDialog.show();
        }
    }

    /**
     * 权限请求回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == MY_PERMISSIONS_REQUEST_CAMERA) {
            //如果请求被取消，则结果数组为空。
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showChoosePicDialog();
            } else {
                showToast("你没有授予照相机权限，请求失败！");
            }
        }
    }

    /**
     * 相关回调处理
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result returns at once, before the superclass handler is called.
        if (resultCode == RESULT_CANCELED) return;          //如果用户取消或者返回键，退出
        Bitmap bmNew;
        File tempFile;
        Uri mUri;
        switch (requestCode) {
            case SELECT_PIC_BY_TACK_PHOTO:// 拍照获取
                if (!isFinishing()) {
                    //通过拍照临时文件的uri获取图片
                    bmNew = BitmapUtils.scaleBitmap(this, fileUri, 1000, 1000);
                    if (bmNew != null) {
                        // All success branches write to the same imgName, so a new picture
                        // replaces the previous file before its stream is reopened.
                        tempFile = BitmapUtils.BitmapToFile(bmNew, MyConstant.IMAGE_DIR, imgName);
                        upLoadFile(tempFile);
                    } else {
                        showDialogOneButton("没有获取到相关图片哦");
                    }
                }
                break;
            case SELECT_PIC_BY_PICK_PHOTO:// 直接从相册获取
                // A gallery result needs a non-null intent and data URI; otherwise the user is
                // told no picture was obtained.
                if (data != null && !isFinishing()) {
                    mUri = data.getData();
                    if (mUri != null) {
                        bmNew = BitmapUtils.scaleBitmap(this, mUri, 1000, 1000);
                        if (bmNew != null) {
                            tempFile = BitmapUtils.BitmapToFile(bmNew, MyConstant.IMAGE_DIR, imgName);
                            upLoadFile(tempFile);
                        } else {
                            showDialogOneButton("没有获取到相关图片哦");
                        }
                    } else {
                        showDialogOneButton("没有获取到相关图片哦");
                    }
                }
                break;
            // A crop result follows the gallery path but uses the URI from Crop.getOutput, and
            // only when the result is RESULT_OK.
            case Crop.REQUEST_CROP:
                if (resultCode == RESULT_OK) {
                    mUri = Crop.getOutput(data);
                    if (mUri != null) {
                        bmNew = BitmapUtils.scaleBitmap(this, mUri, 1000, 1000);
                        if (bmNew != null) {
                            tempFile = BitmapUtils.BitmapToFile(bmNew, MyConstant.IMAGE_DIR, imgName);
                            upLoadFile(tempFile);
                        } else {
                            showDialogOneButton("没有获取到相关图片哦");
                        }
                    } else {
                        showDialogOneButton("没有获取到相关图片哦");
                    }
                }
                break;
            case Crop.RESULT_ERROR:
                // The error is shown only when Crop.getError returns an exception that has a
                // message.
                if (Crop.getError(data) != null && Crop.getError(data).getMessage() != null) {
                    showToast(Crop.getError(data).getMessage());
                }
                break;
        }
        // The superclass handler is reached for every non-cancelled result, after the branch above
        // has run.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void upLoadFile(File file) {
        try {
            // The previous stream is closed before a new one is opened, so replacing the picture
            // leaves at most one stream open. The preview is decoded separately from the file
            // path.
            if (file.exists()) {
                closeImageStream();
                imageInputStream = new FileInputStream(file);
                iv_img.setVisibility(View.VISIBLE);
                iv_img.setImageBitmap(BitmapUtils.readImageBitmap(file.getAbsolutePath()));
            } else {
                // A missing file leaves any earlier picture and stream in place.
                showDialogOneButton("获取图片异常");
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            showDialogOneButton("获取图片异常");
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the picture stream when the screen is destroyed, whether or not feedback was
        // sent.
        closeImageStream();
        super.onDestroy();
    }

    private void closeImageStream() {
        if (imageInputStream != null) {
            try {
                imageInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reset even after a failed close, so later checks treat the feedback as having no
            // picture.
            imageInputStream = null;
        }
    }
}
