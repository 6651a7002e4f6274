/*
 * Collects a report's name, unit and text plus up to nine photos, then sends it in two stages.
 * When Save is pressed, each selected image in the shared Bimp.tempSelectBitmap list is written to
 * a JPEG under MyConstant.IMAGE_DIR. The files are then uploaded one at a time under a single
 * attachmentId, with currentFlag marking the image in flight. Only after the last upload succeeds
 * is the form posted with that id. Photos come from the album screen or the camera, the grid is
 * refreshed in onResume, and a successful post sets RESULT_OK before finishing.
 */
package com.exam.train.activity.othernew;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.exam.train.R;
import com.exam.train.activity.base.SwipeBackActivity;
import com.exam.train.bean.FileBean;
import com.exam.train.bean.JsonResult;
import com.exam.train.dialog.SelectPicDialog;
import com.exam.train.interfaces.OnDialogClickListener;
import com.exam.train.util.ActivityUtil;
import com.exam.train.util.BitmapUtils;
import com.exam.train.util.CompressImageUtil;
import com.exam.train.util.FormatUtil;
import com.exam.train.util.JudgeStringUtil;
import com.exam.train.util.MyConstant;
import com.exam.train.util.MyFunc;
import com.exam.train.util.MyHttpRequest;
import com.exam.train.util.OrderUtils;
import com.exam.train.util.Tools;
import com.exam.train.util.ViewUtils;
import com.exam.train.view.ListGridExtend.MyGridView;
import com.example.selectphoto.activity.AlbumActivity;
import com.example.selectphoto.activity.GalleryActivity;
import com.example.selectphoto.adapter.SelectPhotoGridAdapter;
import com.example.selectphoto.util.Bimp;
import com.example.selectphoto.util.ImageItem;
import com.example.selectphoto.util.PublicWay;

import java.io.File;
import java.io.IOException;

public class ReportAddActivity extends SwipeBackActivity {
    /**
     * Request code the caller passes and then matches in its own onActivityResult. It has the same
     * value, 1001, as TAKE_PICTURE, but TAKE_PICTURE is only used for requests this activity
     * starts itself.
     */
    public static final int REQUEST_ADD_DATA = 1001;

    /**
     * The context is cast to Activity so that a result can come back to it; passing any context
     * that is not an Activity throws ClassCastException here.
     */
    public static void launche(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ReportAddActivity.class);
        ((Activity) context).startActivityForResult(intent, REQUEST_ADD_DATA);
    }

    private EditText et_name, et_company, et_content;
    private MyGridView gv_imgs;
    private Button btn_save;

    private static final int TAKE_PICTURE = 1001;
    private SelectPicDialog mSelectPicDialog;
    /**
     * Name of the file the camera is asked to write. It is set in takePhoto and read back in
     * onActivityResult, so a second takePhoto before the first result arrives replaces it.
     */
    private String cameraTempName = "";
    private Uri fileUri;
    private SelectPhotoGridAdapter mSelectPhotoGridAdapter;

    public static Bitmap bimap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bimap = BitmapFactory.decodeResource(
                getResources(),
                R.drawable.plugin_icon_addpic_focused);
        // Caps the number of selected images; onActivityResult stops adding camera photos once
        // Bimp.tempSelectBitmap reaches this size.
        PublicWay.num = 9;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_report_add);
        initSwipeBackView();

        ActivityUtil.finishRepeatActivityForOld(getClass());

        titleText("举报");

        et_name = findViewById(R.id.et_name);
        et_company = findViewById(R.id.et_company);
        et_content = findViewById(R.id.et_content);
        gv_imgs = findViewById(R.id.gv_imgs);
        btn_save = findViewById(R.id.btn_save);

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.forbidDoubleClick(v);
                saveData();
            }
        });

        initSelectPhoto();
    }

    /**
     * Checks the three fields in order and reports only the first empty one. With all three
     * filled, it either submits at once or starts the upload chain.
     */
    private void saveData() {
        if (JudgeStringUtil.isEmpty(et_name)) {
            showDialogOneButton(et_name);
        } else if (JudgeStringUtil.isEmpty(et_company)) {
            showDialogOneButton(et_company);
        } else if (JudgeStringUtil.isEmpty(et_content)) {
            showDialogOneButton(et_content);
        } else {
            // With no images there is nothing to upload, so the form is submitted directly, with
            // attachmentId set to empty so no id from an earlier save with images is sent.
            if (Bimp.tempSelectBitmap.size() == 0) {
                attachmentId = "";
                toSubmitData();
            } else {
                // 将bitmap转为file文件
                for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
                    // Each file name comes from the image's imageId, so each image gets its own
                    // file. The path is stored back on the item so the upload steps can open it by
                    // index.
                    String imgName = "upload_file_" + Bimp.tempSelectBitmap.get(i).imageId + ".jpg";
                    BitmapUtils.BitmapToFile(Bimp.tempSelectBitmap.get(i).getBitmap(), MyConstant.IMAGE_DIR, imgName);
                    Bimp.tempSelectBitmap.get(i).setImagePath(MyConstant.IMAGE_DIR + imgName);
                }

                // The upload starts at index 0. The attachmentId generated here groups every image
                // of this save and is later sent with the form.
                currentFlag = 0;
                attachmentId = OrderUtils.getOutTradeNo();

                showCommitProgress("正在连接", "");

                // Only the first file is sent here; onSuccess inside uploadFile chains the
                // remaining ones.
                File file0 = new File(Bimp.tempSelectBitmap.get(0).getImagePath());
                uploadFile(file0);
            }
        }
    }

    public void initSelectPhoto() {
        gv_imgs.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gv_imgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cell whose position equals the number of selected images sits after the last
                // image and is used to add a picture. Any other cell opens GalleryActivity at that
                // index.
                if (position == Bimp.tempSelectBitmap.size()) {
                    showChoosePicDialog();
                } else {
                    Intent intent = new Intent(ReportAddActivity.this,
                            GalleryActivity.class);
                    intent.putExtra("position", "0");
                    intent.putExtra("ID", position);
                    startActivity(intent);
                }
            }
        });

        mSelectPhotoGridAdapter = new SelectPhotoGridAdapter(this);
        mSelectPhotoGridAdapter.update();
        gv_imgs.setAdapter(mSelectPhotoGridAdapter);
    }

    private void showChoosePicDialog() {
        // Drops any earlier dialog so that only one exists at a time, and the isFinishing check
        // keeps show() from running on a closing activity.
        if (mSelectPicDialog != null) {
            mSelectPicDialog.dismiss();
            mSelectPicDialog = null;
        }
        mSelectPicDialog = new SelectPicDialog(this,
                new SelectPicDialog.SelectInterface() {
                    @Override
                    public void gallaryClick() {
                        Intent intent = new Intent(ReportAddActivity.this,
                                AlbumActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void cameraClick() {
                        takePhoto();
                    }
                });
        if (!isFinishing()) {
            mSelectPicDialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter is null until initView has run. Updating it here makes the grid reflect
        // picks made in the album, gallery or camera screens.
        if (mSelectPhotoGridAdapter != null) {
            mSelectPhotoGridAdapter.update();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Bimp state is static and shared with the picker screens, so it is reset here to keep
        // this form's images out of the next form.
        Bimp.tempSelectBitmap.clear();
        Bimp.max = 0;
    }

    public void takePhoto() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A timestamped name per shot keeps earlier camera files from being reused. The file is
        // placed in MyConstant.IMAGE_DIR, the same folder onActivityResult reads from.
        cameraTempName = "camera_temp_img_" + FormatUtil.getCurrentDateYmdHmsNumberHasUnderline() + ".jpg";
        fileUri = Tools.getUriFromFile(new File(MyConstant.IMAGE_DIR, cameraTempName));
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(cameraIntent, TAKE_PICTURE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TAKE_PICTURE:
                // A photo is added only if the limit set in onCreate is not yet reached and the
                // camera returned RESULT_OK. A cancelled shot adds nothing and shows no message.
                if (Bimp.tempSelectBitmap.size() < PublicWay.num
                        && resultCode == RESULT_OK) {
                    Bitmap bitmap = null;
                    try {
                        // The captured file is read back through CompressImageUtil. An IOException
                        // leaves bitmap null, which falls through to the failure toast.
                        bitmap = CompressImageUtil
                                .revitionImageSize(MyConstant.IMAGE_DIR + cameraTempName);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if (bitmap != null) {
                        ImageItem takePhoto = new ImageItem();
                        // The current time in milliseconds becomes the imageId, which saveData
                        // later uses to name this image's upload file.
                        takePhoto.setImageId("" + System.currentTimeMillis());
                        takePhoto.setBitmap(bitmap);
                        Bimp.tempSelectBitmap.add(takePhoto);
                    } else {
                        showToast("获取照相机图片失败！");
                    }
                }
                break;
        }
    }

    // 文件上传
    private int currentFlag = 0;

    /**
     * Id shared by every uploaded image of one save and by the form post. It is emptied when no
     * images are selected.
     */
    private String attachmentId = "";

    /**
     * Uploads one file to a path ending in attachmentId. On success it either starts the next
     * image or, after the last one, posts the form, so the images go strictly one after another.
     */
    private void uploadFile(File file) {
        MyHttpRequest requestFileUpload = new MyHttpRequest("/minio/file/object/" + attachmentId,
                5, file) {

            @Override
            public void buildParams() {
            }

            @Override
            public void onBefore(String sendDataJson) {

            }

            @Override
            public void onAfter() {
            }

            @Override
            public void onSuccess(String returnObject) {
                JsonResult resultJson = MyFunc.jsonParce(returnObject, JsonResult.class);
                if (jsonIsSuccess(resultJson)) {
                    FileBean fileBean = MyFunc.jsonParce(resultJson.data, FileBean.class);
                    // A reply without both ids counts as a failure. The chain stops, the progress
                    // is hidden, and no later image or form post is sent.
                    if (fileBean == null || !JudgeStringUtil.isHasData(fileBean.id) || !JudgeStringUtil.isHasData(fileBean.attachmentId)) {
                        showDialogOneButton("文件上传失败");
                        hideCommitProgress();
                        return;
                    }

                    // Worked example with three images: after index 0 succeeds, 0 >= 2 is false,
                    // so index 1 is sent, then index 2. When index 2 succeeds, 2 >= 2 holds and
                    // the form is posted.
                    if (currentFlag >= Bimp.tempSelectBitmap.size() - 1) {
                        hideCommitProgress();
                        toSubmitData();
                    } else {
                        currentFlag++;
                        File file2 = new File(Bimp.tempSelectBitmap.get(currentFlag).getImagePath());
                        uploadFile(file2);
                    }
                } else {
                    showDialogOneButton(getShowMsg(resultJson, "文件上传失败"));
                    hideCommitProgress();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                showDialogOneButton(errorMsg);
                hideCommitProgress();
            }
        };
    }

    /**
     * Posts the form fields and attachmentId. On success, RESULT_OK lets ReportListActivity
     * reload. On failure, the dialog's OK button calls this method again.
     */
    private void toSubmitData() {
        MyHttpRequest subApply = new MyHttpRequest(
                "/message/tipoff/appAdd", 4) {
            @Override
            public void onBefore(String sendDataJson) {
                // Unlike the upload chain, this request shows and hides its own progress through
                // onBefore and onAfter.
                showCommitProgress("正在连接", sendDataJson);
            }

            @Override
            public void onAfter() {
                hideCommitProgress();
            }

            @Override
            public void onSuccess(String returnObject) {
                JsonResult resultJson = MyFunc.jsonParce(returnObject,
                        JsonResult.class);
                if (jsonIsSuccess(resultJson)) {
                    jsonShowMsg(resultJson, "操作成功");
                    Intent intent = new Intent();
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    showDialogOneButton(getShowMsg(resultJson,
                            getString(R.string.result_false_but_msg_is_null)));
                }
            }

            @Override
            public void onFailure(String strErrorMsg) {
                showDialog(strErrorMsg, new OnDialogClickListener() {
                    @Override
                    public void okClick(DialogInterface dialog) {
                        toSubmitData();
                    }

                    @Override
                    public void cancelClick(DialogInterface dialog) {
                    }
                }).setBtnOkTxt("重新加载").setBtnCancelTxt("稍后再说");
            }

            @Override
            public void buildParams() {
                // Values are read when the request builds its parameters, so a retry after a
                // failure sends whatever the fields hold at that moment.
                addParam("name", et_name.getText().toString().trim());
                addParam("unitName", et_company.getText().toString().trim());
                addParam("content", et_content.getText().toString().trim());
                addParam("attachmentId", attachmentId);
            }
        };
    }
}
