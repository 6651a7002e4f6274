/*
 * Lets the user write an appeal, attach pictures from the album or camera, and submit both. The
 * pictures live in the shared static list Bimp.tempSelectBitmap. The album screens and
 * onActivityResult after a camera shot fill it, the grid adapter shows it, and onDestroy clears
 * it. On save, every picture is first written to a JPEG file. The files are then uploaded one at a
 * time under one generated attachmentId, and each success starts the next upload. Only after the
 * last one succeeds does toSubmitData post the text with that id. Its result code -1 (RESULT_OK)
 * tells the launching list to reload.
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

public class ComplainAddActivity extends SwipeBackActivity{

    /**
     * Request code the list screen checks in its onActivityResult, so that only a successful add
     * makes it reload.
     */
    public static final int REQUEST_ADD_DATA=1002;
    /**
     * View
     */
    private EditText et_content;

    private MyGridView gv_imgs;

    private Button btn_save;

    /**
     * select image
     */
    private SelectPhotoGridAdapter mSelectPhotoGridAdapter;
    /**
     * Album-or-camera chooser, built anew each time it is opened.
     */
    private SelectPicDialog mSelectPicDialog;
    /**
     * Request code of the camera intent, matched in onActivityResult.
     */
    private static final int TAKE_PICTURE = 1001; // 拍照获取image
    /**
     * Uri the camera writes the full-size photo into, built from cameraTempName under
     * MyConstant.IMAGE_DIR.
     */
    private Uri fileUri;
    /**
     * Add-picture icon bitmap. It is public and static, so it outlives this instance, and it is
     * decoded again in each onCreate.
     */
    public static Bitmap bimap;
    /**
     * Set in takePhoto and read back in onActivityResult, so both refer to the file the camera was
     * told to write.
     */
    private String cameraTempName = "";

    /**
     * var
     */
    private int currentFlag = 0;//穿值的循环变量
    /**
     * Generated once per save with pictures. It is used both in each upload path and as the
     * attachmentId parameter of the submit, which ties the files to the appeal; currentFlag above
     * is the index of the picture being uploaded.
     */
    private String attachmentId = "";

    /**
     * Started for a result so that the caller sees REQUEST_ADD_DATA come back; the cast requires
     * the context to be an Activity, or a ClassCastException is thrown.
     */
    public static void launche(Context act) {
        Intent mIntent = new Intent();
        mIntent.setClass(act, ComplainAddActivity.class);
        ((Activity) act).startActivityForResult(mIntent, REQUEST_ADD_DATA);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bimap = BitmapFactory.decodeResource(getResources(), R.drawable.plugin_icon_addpic_focused);
        // Picture cap that the camera branch of onActivityResult compares the selection size
        // against.
        PublicWay.num = 9;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_complain_add);

        initSwipeBackView();

        ActivityUtil.finishRepeatActivityForOld(getClass());

        titleText("申诉");

        et_content = (EditText) findViewById(R.id.et_content);
        gv_imgs = (MyGridView) findViewById(R.id.gv_imgs);

        btn_save = (Button) findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.forbidDoubleClick(v);
                saveData();
            }
        });

        // Must run after the findViewById calls, because it configures gv_imgs.
        initSelectPhoto();
    }

    private void saveData() {
        // Empty text stops the save before any file is written or uploaded.
        if (JudgeStringUtil.isEmpty(et_content)) {
            showDialogOneButton(et_content);
            return;
        }

        // With no images the form is sent at once, with attachmentId set to empty so no id from
        // an earlier save with images is sent.
        if (Bimp.tempSelectBitmap.size() == 0) {
            attachmentId = "";
            toSubmitData();
        } else {
            // Uploads send files, not bitmaps, so each selected bitmap is written to IMAGE_DIR as
            // upload_file_<imageId>.jpg and that path is stored on its item; imageId 1700000000000
            // gives upload_file_1700000000000.jpg.
            for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
                String uploadName = "upload_file_" + Bimp.tempSelectBitmap.get(i).imageId + ".jpg";
                BitmapUtils.BitmapToFile(Bimp.tempSelectBitmap.get(i).getBitmap(), MyConstant.IMAGE_DIR,
                        uploadName);
                Bimp.tempSelectBitmap.get(i).setImagePath(MyConstant.IMAGE_DIR + uploadName);
            }
            // The index is reset and a new attachmentId is drawn each time, so saving again after
            // a failed upload restarts from the first picture under a fresh id.
            currentFlag = 0;
            attachmentId = OrderUtils.getOutTradeNo();
            showCommitProgress("正在连接", "");
            // Only the first upload starts here; the onSuccess of each upload starts the next one.
            uploadFile(new File(Bimp.tempSelectBitmap.get(0).getImagePath()));
        }
    }

    /**
     * 添加图片
     */
    public void initSelectPhoto() {
        // A transparent selector removes the default pressed highlight from the grid cells.
        gv_imgs.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gv_imgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The cell whose index equals the picture count is treated as the add cell. With 2
                // pictures, taps on positions 0 and 1 open the preview of that picture, and
                // position 2 opens the chooser.
                if (position == Bimp.tempSelectBitmap.size()) {
                    showChoosePicDialog();
                } else {
                    Intent intent = new Intent(ComplainAddActivity.this,
                            GalleryActivity.class);
                    // The preview screen receives "position" as the string "0" and the tapped
                    // index under "ID".
                    intent.putExtra("position", "0");
                    intent.putExtra("ID", position);
                    startActivity(intent);
                }
            }
        });

        // gridview
        mSelectPhotoGridAdapter = new SelectPhotoGridAdapter(this);
        mSelectPhotoGridAdapter.update();
        gv_imgs.setAdapter(mSelectPhotoGridAdapter);
    }

    /**
     * select image
     */
    private void showChoosePicDialog() {
        // Any earlier chooser is dismissed first, so at most one is open.
        if (mSelectPicDialog != null) {
            mSelectPicDialog.dismiss();
            mSelectPicDialog = null;
        }
        mSelectPicDialog = new SelectPicDialog(this, new SelectPicDialog.SelectInterface() {
            @Override
            public void gallaryClick() {
                Intent intent = new Intent(ComplainAddActivity.this,
                        AlbumActivity.class);
                startActivity(intent);
            }

            @Override
            public void cameraClick() {
                takePhoto();
            }
        });
        // Showing a dialog for a finishing activity can fail with a window token error, so it is
        // shown only while the activity is live.
        if (!isFinishing()) {
            mSelectPicDialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The album, preview and camera paths change Bimp.tempSelectBitmap while this screen is
        // hidden, so the grid is rebuilt on every return.
        if (mSelectPhotoGridAdapter != null)
            mSelectPhotoGridAdapter.update();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The selection is static and shared, so it is emptied here and Bimp.max reset so the next
        // picker use starts with nothing.
        Bimp.tempSelectBitmap.clear(); // 清空图片
        Bimp.max = 0;
    }

    public void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A timestamped name per shot keeps photos from overwriting one another; it is kept in a
        // field because the result callback needs it.
        cameraTempName = "camera_temp_img_"
                + FormatUtil.getCurrentDateYmdHmsNumberHasUnderline() + ".jpg";
        fileUri = Tools.getUriFromFile(new File(MyConstant.IMAGE_DIR, cameraTempName));//有回调的时候，不得用getImageContentUri(this,)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(intent, TAKE_PICTURE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TAKE_PICTURE:
                // A photo is added only if the camera returned OK and the selection is below
                // PublicWay.num; otherwise the shot is ignored.
                if (Bimp.tempSelectBitmap.size() < PublicWay.num && resultCode == RESULT_OK) {
                    Bitmap bm = null;
                    try {
                        // Loads a size-reduced bitmap from the file the camera wrote; an
                        // IOException leaves bm null, which the toast below reports.
                        bm = CompressImageUtil.revitionImageSize(MyConstant.IMAGE_DIR + cameraTempName);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (bm != null) {
                        ImageItem takePhoto = new ImageItem();
                        // Millisecond timestamp id, which later forms the upload file name in
                        // saveData.
                        takePhoto.setImageId(System.currentTimeMillis() + "");
                        takePhoto.setBitmap(bm);
                        Bimp.tempSelectBitmap.add(takePhoto);
                    } else {
                        showToast("获取照相机图片失败！");
                    }
                }
                break;
        }
    }

    /**
     * 请求
     */
    private void uploadFile(File imageFile) {
        // Every picture of one save goes to the same path ending in attachmentId; the file is
        // passed to the request instead of parameters, which is why buildParams is empty.
        new MyHttpRequest("/minio/file/object/" + attachmentId, 5,imageFile) {
            @Override
            public void onBefore(String title) {
            }

            @Override
            public void onAfter() {
            }

            @Override
            public void onSuccess(String response) {
                JsonResult jr=MyFunc.jsonParce(response,JsonResult.class);
                if (jsonIsSuccess(jr)) {
                    FileBean mFileBean= MyFunc.jsonParce(jr.data,FileBean.class);
                    // An upload counts as done only if the parsed data carries both id and
                    // attachmentId. Otherwise the chain stops and the appeal is not submitted.
                    if(mFileBean!=null&& JudgeStringUtil.isHasData(mFileBean.id)
                            && JudgeStringUtil.isHasData(mFileBean.attachmentId)) {
                        // Reaching the last index means every picture is uploaded. With 3
                        // pictures, successes at index 0 and 1 move on to the next file, and
                        // success at index 2 (size-1) closes the progress and submits the appeal.
                        if (currentFlag >= Bimp.tempSelectBitmap.size() - 1) {
                            // The upload progress is closed before toSubmitData opens its own in
                            // onBefore.
                            hideCommitProgress();
                            toSubmitData();
                        } else {
                            currentFlag++;
                            File tempImageFile=new File(Bimp.tempSelectBitmap.get(currentFlag).getImagePath());
                            uploadFile(tempImageFile);
                        }
                    }else{
                        showDialogOneButton("文件上传失败");
                        hideCommitProgress();
                    }
                }else{
                    showDialogOneButton(getShowMsg(jr, "文件上传失败"));
                    hideCommitProgress();
                }
            }

            @Override
            public void onFailure(String error) {
                // A network error ends the chain; pressing save again redoes all uploads under a
                // new id.
                showDialogOneButton(error);
                hideCommitProgress();
            }

            @Override
            public void buildParams() {
            }
        };
    }

    private void toSubmitData() {
        // Posts the trimmed text and attachmentId, which is empty when no pictures were chosen.
        new MyHttpRequest("/message/appeal/appAdd", 4) {
            @Override
            public void onBefore(String title) {
                showCommitProgress("正在连接", title);
            }

            @Override
            public void onAfter() {
                hideCommitProgress();
            }

            @Override
            public void onSuccess(String response) {
                JsonResult jr = MyFunc.jsonParce(response, JsonResult.class);
                if (jsonIsSuccess(jr)) {
                    jsonShowMsg(jr, "操作成功");
                    Intent intent = new Intent();
                    // -1 is RESULT_OK, the only code on which ComplainListActivity reloads.
                    ComplainAddActivity.this.setResult(-1,intent);
                    ComplainAddActivity.this.finish();
                } else {
                    showDialogOneButton(getShowMsg(jr, getString(R.string.result_false_but_msg_is_null)));
                }
            }

            @Override
            public void onFailure(String error) {
                // The retry button posts the same text and attachmentId again, without
                // re-uploading the pictures.
                showDialog(error, new OnDialogClickListener() {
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
                addParam("content", et_content.getText().toString().trim());
                addParam("attachmentId", attachmentId);
            }
        };
    }

}
