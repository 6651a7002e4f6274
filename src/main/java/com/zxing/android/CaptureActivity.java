package com.zxing.android;

import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.exam.train.R;
import com.exam.train.activity.base.BaseActivity;
import com.exam.train.activity.other.SignInActivity;
import com.exam.train.activity.other.WorkerInfoActivity;
import com.exam.train.activity.othernew.CertTipsActivity;
import com.exam.train.bean.JsonResult;
import com.exam.train.interfaces.OnDialogClickListener;
import com.exam.train.util.JudgeStringUtil;
import com.exam.train.util.MyFunc;
import com.exam.train.util.MyHttpRequest;
import com.exam.train.util.NetUtil;
import com.exam.train.util.ResultUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * QR scanner ("扫码签到"). Preview frames of the back camera are decoded with zxing on a worker
 * thread. The scanned text is the app's encrypted QR payload: it is decrypted once here
 * (/mobile/symmetriCcrypto/decrypt) only to learn what the code is for, and the raw text is then
 * handed on to the screen that does the job, which decrypts it again itself:
 * <ul>
 * <li>a JSON object (a real-name certification code) opens CertTipsActivity;</li>
 * <li>"signOut:&lt;trainId&gt;" opens SignInActivity as sign-out (type "2");</li>
 * <li>"worker:&lt;workerExistId&gt;" opens WorkerInfoActivity for that worker;</li>
 * <li>anything else ("signIn:&lt;trainId&gt;", a bare trainId) opens SignInActivity as sign-in
 * (type "1"), the job of the tile that opens this screen.</li>
 * </ul>
 * The screen also finishes with RESULT_OK and the raw text in extra "codedContent", for a caller
 * that starts it for a result.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final String TAG = "CaptureActivity";

    private static final String PREFIX_SIGN_OUT = "signOut";
    private static final String PREFIX_WORKER = "worker";

    private SurfaceView preview_view;
    private TextView tv_scan_hint;

    private Camera mCamera;
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * True while one frame is being decoded; later frames are dropped until it is done.
     */
    private volatile boolean isDecoding = false;
    /**
     * True once a code was read; no more frames are decoded until the user scans again.
     */
    private boolean isHandled = false;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_capture);
        preview_view = (SurfaceView) findViewById(R.id.preview_view);
        tv_scan_hint = (TextView) findViewById(R.id.tv_scan_hint);

        decodeThread = new HandlerThread("CaptureDecode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());

        preview_view.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        openCamera(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        closeCamera();
    }

    private void openCamera(SurfaceHolder holder) {
        try {
            mCamera = Camera.open();
            if (mCamera == null) {
                showDialogOneButtonAndClickFinish("没有找到可用的摄像头");
                return;
            }
            Camera.Parameters parameters = mCamera.getParameters();
            if (parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                mCamera.setParameters(parameters);
            }
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(holder);
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            closeCamera();
            showDialogOneButtonAndClickFinish("打开摄像头失败，请检查相机权限");
        }
    }

    private void closeCamera() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        if (isHandled || isDecoding || data == null || camera == null || decodeHandler == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        if (size == null) {
            return;
        }
        final int width = size.width;
        final int height = size.height;
        isDecoding = true;
        decodeHandler.post(new Runnable() {
            @Override
            public void run() {
                final String text = decodeFrame(data, width, height);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        isDecoding = false;
                        if (text != null && !isHandled && !isFinishing()) {
                            handleDecode(text);
                        }
                    }
                });
            }
        });
    }

    /**
     * Reads a QR code from one preview frame (NV21/YUV: the first width*height bytes are the
     * luminance). Returns the code's text, or null when the frame holds none.
     */
    public static String decodeFrame(byte[] data, int width, int height) {
        if (data == null || width <= 0 || height <= 0 || data.length < width * height) {
            return null;
        }
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result == null ? null : result.getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    /**
     * A code was read: stop scanning and find out, through the server, what it is for.
     */
    public void handleDecode(final String text) {
        isHandled = true;
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
        }
        tv_scan_hint.setText("扫描成功，正在识别");
        if (!NetUtil.isConnect()) {
            showToast(R.string.toast_no_net);
            restartScan();
            return;
        }
        new MyHttpRequest("/mobile/symmetriCcrypto/decrypt", 1) {
            @Override
            public void onBefore(String url) {
                showCommitProgress("正在连接", url);
            }

            @Override
            public void onAfter() {
                hideCommitProgress();
            }

            @Override
            public void onSuccess(String json) {
                JsonResult jsonResult = MyFunc.jsonParce(json, JsonResult.class);
                if (ResultUtils.jsonIsSuccess(jsonResult) && JudgeStringUtil.isHasData(jsonResult.data)) {
                    openTarget(text, jsonResult.data);
                } else {
                    showRescanDialog(ResultUtils.getShowMsg(jsonResult, "无法识别的二维码"));
                }
            }

            @Override
            public void onFailure(String error) {
                showRescanDialog(error);
            }

            @Override
            public void buildParams() {
                addParam("encrypt", text);
            }
        };
    }

    /**
     * Opens the screen for the decrypted content (see the class comment) with the raw text.
     */
    private void openTarget(String text, String decrypted) {
        String[] split = decrypted.split(":");
        String prefix = split.length == 2 ? split[0].trim() : "";
        if (JudgeStringUtil.isJsonObjectString(decrypted)) {
            //实名认证
            CertTipsActivity.launche(this, "cert", text);
        } else if (PREFIX_SIGN_OUT.equalsIgnoreCase(prefix)) {
            //签退
            SignInActivity.launche(this, "2", text);
        } else if (PREFIX_WORKER.equalsIgnoreCase(prefix)) {
            //查看工人信息
            WorkerInfoActivity.launche(this, text);
        } else {
            //签到
            SignInActivity.launche(this, "1", text);
        }
        Intent intent = new Intent();
        intent.putExtra("codedContent", text);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void showRescanDialog(String msg) {
        if (isFinishing()) {
            return;
        }
        showDialog(msg, new OnDialogClickListener() {
            @Override
            public void okClick(DialogInterface dialog) {
                restartScan();
            }

            @Override
            public void cancelClick(DialogInterface dialog) {
                finish();
            }
        }).setBtnOkTxt("重新扫描").setBtnCancelTxt("关闭");
    }

    private void restartScan() {
        isHandled = false;
        tv_scan_hint.setText("将二维码放入框内，即可自动扫描");
        if (mCamera != null) {
            mCamera.setPreviewCallback(this);
        }
    }

    @Override
    protected void onDestroy() {
        closeCamera();
        if (decodeThread != null) {
            decodeThread.quit();
            decodeThread = null;
        }
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
