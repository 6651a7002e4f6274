/*
 * Lets the user draw a signature, shows the one already stored on the server, and uploads a new
 * one. onResume fetches the current signature through getOldData. The save button writes the
 * drawing to SVG and JPG files, Base64-encodes the JPG into base64Str and shows a preview dialog
 * whose confirm button passes that string to upLoadPicBase64. Both requests pick a worker or
 * manager endpoint from Tools.isWorker, and the pad's sign and clear callbacks enable and disable
 * the two buttons together.
 */
package com.example.signaturepad;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.exam.train.R;
import com.exam.train.activity.base.BaseActivity;
import com.exam.train.bean.JsonResult;
import com.exam.train.dialog.TipImgDialog;
import com.exam.train.interfaces.OnDialogClickListener;
import com.exam.train.util.ActivityUtil;
import com.exam.train.util.BitmapUtils;
import com.exam.train.util.JudgeStringUtil;
import com.exam.train.util.MyFunc;
import com.exam.train.util.MyHttpRequest;
import com.exam.train.util.Tools;
import com.exam.train.util.ViewUtils;
import com.github.gcacace.signaturepad.views.SignaturePad;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class SignatureActivity extends BaseActivity {
    private static final String TAG = SignatureActivity.class.getSimpleName();

    private LinearLayout layout_old_photo;
    private ImageView iv_old_photo;

    private SignaturePad mSignaturePad;
    private Button btn_clear, btn_save;
    private TipImgDialog mTipImgDialog;

    /**
     * Base64 of the last saved JPG; written by the save handler and read when the preview dialog
     * is confirmed.
     */
    private String base64Str;// 上传使用

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the stored signature shown above the pad is
        // fetched again each time.
        getOldData();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_signature);
        ActivityUtil.finishRepeatActivityForOld(getClass());
        titleText("电子签名");
        layout_old_photo = findViewById(R.id.layout_old_photo);
        iv_old_photo = findViewById(R.id.iv_old_photo);

        mSignaturePad = findViewById(R.id.signature_pad);
        // These callbacks read btn_save and btn_clear when they fire, so they rely on both buttons
        // being looked up below before any signing event arrives.
        mSignaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {
            }

            @Override
            public void onSigned() {
                btn_save.setEnabled(true);
                btn_clear.setEnabled(true);
            }

            @Override
            public void onClear() {
                btn_save.setEnabled(false);
                btn_clear.setEnabled(false);
            }
        });

        btn_clear = findViewById(R.id.btn_clear);
        btn_save = findViewById(R.id.btn_save);

        btn_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSignaturePad.clear();
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewUtils.forbidDoubleClick(view);
                final Bitmap signatureBitmap = mSignaturePad.getSignatureBitmap();
                // The SVG copy is only written locally; its returned path is ignored, and only the
                // JPG path drives encoding and upload.
                addSvgSignatureToGallery(mSignaturePad.getSignatureSvg());
                final String photoPath = addJpgSignatureToGallery(signatureBitmap);
                // Every failure on this path, whether an empty path, a missing file or an empty
                // Base64 string, ends in the same one-button failure message.
                if (JudgeStringUtil.isHasData(photoPath)) {
                    File file = new File(photoPath);
                    if (file.exists()) {
                        try {
                            base64Str = MyFunc.encodeImage(new File(photoPath));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (JudgeStringUtil.isHasData(base64Str)) {
                            // Dismisses a dialog left over from an earlier save before the field
                            // is replaced.
                            if (mTipImgDialog != null) {
                                mTipImgDialog.dismiss();
                            }
                            mTipImgDialog = new TipImgDialog(SignatureActivity.this, new TipImgDialog.TipInterface() {
                                @Override
                                public void okClick() {
                                    File file = new File(photoPath);
                                    // The file is checked again at confirm time, not only when the
                                    // dialog was opened, before the upload starts.
                                    if (JudgeStringUtil.isHasData(photoPath) && file.exists()) {
                                        upLoadPicBase64(base64Str);
                                    } else {
                                        showDialogOneButton("保存签名失败");
                                    }
                                }

                                @Override
                                public void cancelClick() {

                                }
                            });
                            mTipImgDialog.setBtnOkTxt("确定提交");
                            if (signatureBitmap != null) {
                                // The preview is decoded from the same Base64 string that will be
                                // uploaded, so the image shown matches what is sent.
                                mTipImgDialog.setImgBitmap(MyFunc.decodeImage(base64Str));
                                mTipImgDialog.setTip("我的新签名");
                            } else {
                                mTipImgDialog.setTip("没有获取到签名哦");
                            }
                            mTipImgDialog.show();
                        } else {
                            showDialogOneButton("保存签名失败");
                        }
                    } else {
                        showDialogOneButton("保存签名失败");
                    }
                } else {
                    showDialogOneButton("保存签名失败");
                }
            }
        });
    }


    /**
     * 获取
     */
    private void getOldData() {
        String url;
        if (Tools.isWorker()) {
            url = "/register/worker/electronicSignature";
        } else {
            url = "/register/manager/electronicSignature";
        }
        // Sends no parameters. On success, non-empty data is passed to MyFunc.displayImage and the
        // old-signature block is shown, while empty data or an unsuccessful result hides it with
        // INVISIBLE, which keeps its layout space.
        new MyHttpRequest(url, 1) {
            @Override
            public void onBefore(String url) {
                super.onBefore(url);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void buildParams() {
            }

            @Override
            public void onSuccess(String response) {
                JsonResult jsonResult = MyFunc.jsonParce(response, JsonResult.class);
                if (jsonIsSuccess(jsonResult)) {
                    if (JudgeStringUtil.isHasData(jsonResult.data)) {
                        layout_old_photo.setVisibility(View.VISIBLE);
                        MyFunc.displayImage(jsonResult.data, iv_old_photo, R.drawable.default_loading_rectangle_img);
                    } else {// 没有
                        layout_old_photo.setVisibility(View.INVISIBLE);
                    }
                } else {
                    layout_old_photo.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                showToast(errorMsg);
            }
        };
    }


    /**
     * 上传签名base64
     *
     * @param base64Str 签名图片的base64
     */
    private void upLoadPicBase64(final String base64Str) {
        String url;
        if (Tools.isWorker()) {
            url = "/register/worker/saveElectronicSignature";
        } else {
            url = "/register/manager/saveElectronicSignature";
        }
        // onBefore and onAfter bracket the request with the commit progress indicator, and the
        // Base64 string is sent as the electronicSignature parameter.
        new MyHttpRequest(url, 4) {
            @Override
            public void onBefore(String url) {
                showCommitProgress("正在连接", url);
            }

            @Override
            public void onAfter() {
                hideCommitProgress();
            }


            @Override
            public void buildParams() {
                addParam("electronicSignature", base64Str);
            }

            @Override
            public void onSuccess(String response) {
                JsonResult jsonResult = MyFunc.jsonParce(response, JsonResult.class);
                if (jsonIsSuccess(jsonResult)) {
                    showDialogOneButtonAndClickFinish("保存成功");
                } else {
                    showDialogOneButton(getShowMsg(jsonResult, "保存失败"));
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // The retry button calls this method again with the same Base64 string, while the
                // cancel button does nothing.
                showDialog(errorMsg, new OnDialogClickListener() {
                    @Override
                    public void okClick(DialogInterface dialog) {
                        upLoadPicBase64(base64Str);
                    }

                    @Override
                    public void cancelClick(DialogInterface dialog) {

                    }
                }).setBtnOkTxt("重新加载").setBtnCancelTxt("稍后再说");
            }
        };
    }


    /**
     * Method to store the signature in SVG format locally
     *
     * @param svg SVG String representing the signature
     * @return the file path, or an empty string on failure
     */
    public String addSvgSignatureToGallery(String svg) {
        String result = "";
        try {
            // The name embeds the current time in milliseconds, as in Signature_<millis>.svg, so
            // saves made in different milliseconds get different names.
            String path = Tools.createImagePath(String.format("Signature_%d.svg", System.currentTimeMillis()));
            File svgFile = new File(path);
            OutputStream stream = new FileOutputStream(svgFile);
            OutputStreamWriter writer = new OutputStreamWriter(stream);
            writer.write(svg);
            // Closing the writer pushes its buffered characters into the stream; any IOException
            // along the way leaves result as the empty string.
            writer.close();
            stream.flush();
            stream.close();
            result = path;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Method to store the signature in JPG format locally
     *
     * @param signature Bitmap containing the signature
     * @return the file path, or an empty string on failure
     */
    public String addJpgSignatureToGallery(Bitmap signature) {
        // Uses the same timestamped naming as the SVG copy. An IOException while saving returns an
        // empty string, which the save handler treats as failure.
        try {
            String filePath = Tools.createImagePath(String.format("Signature_%d.jpg", System.currentTimeMillis()));
            BitmapUtils.saveBitmapToJPG(signature, new File(filePath));
            return filePath;
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }


}
