package com.example.record.video;

import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.exam.train.activity.base.BaseActivity;
import com.exam.train.util.MyConstant;
import com.exam.train.util.ViewUtils;

import java.io.File;
import java.util.List;

/**
 * Records a short video (at most MAX_SECONDS) with the back camera through MediaRecorder into
 * MyConstant.VIDEO_DIR. On stop it returns RESULT_OK with the file's path in extra "videoPath"
 * (request code REQUEST_RECORD_VIDEO); back or a failure returns RESULT_CANCELED.
 */
public class RecordVideoActivity extends BaseActivity implements SurfaceHolder.Callback {

    public static final int REQUEST_RECORD_VIDEO = 1101;
    private static final int MAX_SECONDS = 30;

    private SurfaceView sv_preview;
    private TextView tv_record;
    private TextView tv_time;

    private Camera mCamera;
    private MediaRecorder mMediaRecorder;
    private boolean isRecording = false;
    private String videoPath;
    private int recordSeconds = 0;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            recordSeconds++;
            tv_time.setText(recordSeconds + "s / " + MAX_SECONDS + "s");
            mHandler.postDelayed(this, 1000);
        }
    };

    /**
     * 打开视频录制界面，结果在 onActivityResult(REQUEST_RECORD_VIDEO) 里取 "videoPath"
     */
    public static void launche(BaseActivity mBaseActivity) {
        Intent intent = new Intent();
        intent.setClass(mBaseActivity, RecordVideoActivity.class);
        mBaseActivity.startActivityForResult(intent, REQUEST_RECORD_VIDEO);
    }

    @Override
    protected void initView() {
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);

        sv_preview = new SurfaceView(this);
        root.addView(sv_preview, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        tv_time = new TextView(this);
        tv_time.setTextColor(Color.WHITE);
        tv_time.setText("0s / " + MAX_SECONDS + "s");
        FrameLayout.LayoutParams timeParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        timeParams.topMargin = dp(30);
        root.addView(tv_time, timeParams);

        tv_record = new TextView(this);
        tv_record.setText("开始录制");
        tv_record.setTextColor(Color.WHITE);
        tv_record.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv_record.setGravity(Gravity.CENTER);
        tv_record.setBackgroundColor(Color.parseColor("#D0E53935"));
        tv_record.setPadding(dp(25), dp(12), dp(25), dp(12));
        FrameLayout.LayoutParams recordParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        recordParams.bottomMargin = dp(40);
        root.addView(tv_record, recordParams);
        tv_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.forbidDoubleClick(v);
                if (isRecording) {
                    stopRecordAndReturn();
                } else {
                    startRecord();
                }
            }
        });

        setContentView(root);
        sv_preview.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            mCamera = Camera.open();
            if (mCamera == null) {
                failAndFinish("没有找到可用的摄像头");
                return;
            }
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            failAndFinish("打开摄像头失败");
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        boolean wasRecording = isRecording;
        releaseAll();
        if (wasRecording) {
            new File(videoPath).delete();
            recordSeconds = 0;
            tv_record.setText("开始录制");
            tv_time.setText("0s / " + MAX_SECONDS + "s");
        }
    }

    private void startRecord() {
        if (mCamera == null) {
            failAndFinish("打开摄像头失败");
            return;
        }
        File dir = new File(MyConstant.VIDEO_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        videoPath = MyConstant.VIDEO_DIR + "record_video_" + System.currentTimeMillis() + ".mp4";
        try {
            Camera.Size size = chooseVideoSize(mCamera.getParameters());
            mCamera.unlock();
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setCamera(mCamera);
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            if (size != null) {
                mMediaRecorder.setVideoSize(size.width, size.height);
            }
            mMediaRecorder.setVideoFrameRate(30);
            mMediaRecorder.setVideoEncodingBitRate(1500 * 1000);
            mMediaRecorder.setOrientationHint(90);
            mMediaRecorder.setMaxDuration(MAX_SECONDS * 1000);
            mMediaRecorder.setOutputFile(videoPath);
            mMediaRecorder.setPreviewDisplay(sv_preview.getHolder().getSurface());
            mMediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                        stopRecordAndReturn();
                    }
                }
            });
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            isRecording = true;
            recordSeconds = 0;
            tv_record.setText("停止录制");
            mHandler.postDelayed(timeRunnable, 1000);
        } catch (Exception e) {
            e.printStackTrace();
            failAndFinish("视频录制失败");
        }
    }

    private void stopRecordAndReturn() {
        if (!isRecording) {
            return;
        }
        isRecording = false;
        mHandler.removeCallbacks(timeRunnable);
        boolean success = true;
        try {
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            //录制时间过短时stop会抛异常，文件不可用
            e.printStackTrace();
            success = false;
        }
        releaseAll();
        if (success && new File(videoPath).exists()) {
            Intent intent = new Intent();
            intent.putExtra("videoPath", videoPath);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            new File(videoPath).delete();
            failAndFinish("录制时间太短，请重新录制");
        }
    }

    /**
     * The largest supported video (or preview) size no wider than 720 lines, e.g. 640x480.
     */
    private Camera.Size chooseVideoSize(Camera.Parameters parameters) {
        List<Camera.Size> sizes = parameters.getSupportedVideoSizes();
        if (sizes == null || sizes.isEmpty()) {
            sizes = parameters.getSupportedPreviewSizes();
        }
        Camera.Size best = null;
        if (sizes != null) {
            for (Camera.Size s : sizes) {
                if (Math.min(s.width, s.height) <= 720 && (best == null || s.width * s.height > best.width * best.height)) {
                    best = s;
                }
            }
        }
        return best;
    }

    private void failAndFinish(String msg) {
        releaseAll();
        showToast(msg);
        setResult(RESULT_CANCELED);
        finish();
    }

    private void releaseAll() {
        mHandler.removeCallbacks(timeRunnable);
        if (mMediaRecorder != null) {
            if (isRecording) {
                try {
                    mMediaRecorder.stop();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                isRecording = false;
            }
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        if (mCamera != null) {
            try {
                mCamera.lock();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing()) {
            releaseAll();
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
