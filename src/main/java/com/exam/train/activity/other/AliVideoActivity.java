/*
 * Plays one training video through the Aliyun VOD player, resumes it at the second the server last
 * recorded, and reports watched ranges back to the server. initView checks the intent extras, then
 * initAliyunPlayerView wires the player and getUrlById fetches the video ID and play credential.
 * On success dianboPlayVidSource hands those to the player, and the prepared callback seeks to
 * startTime and, unless a retry asked otherwise, leaves the player in a not-playing state. Player
 * events reach the activity through listener classes that hold it only weakly. startTime,
 * currentPlayTime and totalPlayTime are shared second counters that saveHistoryData sends and
 * updates.
 */
package com.exam.train.activity.other;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.source.VidAuth;
import com.aliyun.vodplayerview.listener.OnStoppedListener;
import com.aliyun.vodplayerview.utils.ScreenUtils;
import com.aliyun.vodplayerview.view.control.ControlView;
import com.aliyun.vodplayerview.view.gesturedialog.BrightnessDialog;
import com.aliyun.vodplayerview.widget.AliyunScreenMode;
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.exam.train.R;
import com.exam.train.activity.base.BaseActivity;
import com.exam.train.activity.exam.ExamActivity;
import com.exam.train.bean.JsonResult;
import com.exam.train.bean.VideoDetailBean;
import com.exam.train.interfaces.OnDialogClickListener;
import com.exam.train.util.ActivityUtil;
import com.exam.train.util.JudgeStringUtil;
import com.exam.train.util.LogUtil;
import com.exam.train.util.MyFunc;
import com.exam.train.util.MyHttpRequest;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AliVideoActivity extends BaseActivity {
    private static final String TAG = "AliVideoActivity";
    private int type;
    private String trainId;
    private String courseCategoryId;
    private String courseId;
    /**
     * Used only to timestamp the play and pause log lines in onPlayStateSwitch, with hundredths of
     * a second.
     */
    private SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss.SS");
    private AliyunVodPlayerView mAliyunVodPlayerView = null;// 播放器
    private VideoDetailBean mVideoDetailBean;//当前视频详情内容
    /**
     * Kept in seconds. It is seeded from the server's duration field, multiplied by 1000 as the
     * seek target in onPrepared, sent as the start of each saved range, and moved to
     * currentPlayTime after a successful save.
     */
    private int startTime = 0;//上次离开时，播放的当前时间----- 秒
    /**
     * Written only inside saveHistoryData's buildParams, from the control view position divided by
     * 1000.
     */
    private int currentPlayTime = 0;//当前播放时间----- 秒
    /**
     * Written in the same buildParams from the media duration; onPause compares it with startTime
     * to decide whether to save.
     */
    private int totalPlayTime = 0;//视频总时长----- 秒
    private TextView tv_start_exam;//开始考试
    /**
     * Set only by onReTry and cleared the first time onPrepared reads it, so it affects a single
     * prepare.
     */
    private boolean needPreparedPlay=false;//onPrepared()时是否需要直接播放，若不需要则暂停
    /**
     * The extra keys here must match the ones initView reads back; a missing type is read there as
     * 0.
     */
    public static void launche(final Context mContext, int type, String trainId, String courseCategoryId, String courseId) {
        Intent mIntent = new Intent();
        mIntent.setClass(mContext, AliVideoActivity.class);
        mIntent.putExtra("type", type);
        mIntent.putExtra("trainId", trainId);
        mIntent.putExtra("courseCategoryId", courseCategoryId);
        mIntent.putExtra("courseId", courseId);
        mContext.startActivity(mIntent);
    }
    @Override
    protected void initView() {
        setContentView(R.layout.activity_ali_video);
        ActivityUtil.finishRepeatActivityForOld(this.getClass());
        hideTitleBar();
        type = getIntent().getIntExtra("type", 0);
        trainId = getIntent().getStringExtra("trainId");
        courseCategoryId = getIntent().getStringExtra("courseCategoryId");
        courseId = getIntent().getStringExtra("courseId");
        // Stops only when trainId is empty and either course value is empty. For example, trainId
        // "t1" with a null courseId still goes on to load the video.
        if (JudgeStringUtil.isEmpty(trainId) && (JudgeStringUtil.isEmpty(courseCategoryId) || JudgeStringUtil.isEmpty(courseId))) {
            showDialogOneButtonAndClickFinish(getString(R.string.toast_connect_fail));
        } else {
            // The player view and the exam button must be looked up before getUrlById, because its
            // success path dereferences both.
            initAliyunPlayerView();
            getUrlById();
        }
    }
    /**
     * 获取视频详情及播放凭证
     */
    private void getUrlById() {
        // Shows a progress dialog for the request and sends trainId and courseId. Each failure
        // path offers a dialog whose OK button calls this method again and whose cancel button
        // finishes the activity.
        new MyHttpRequest("/education/mobile/terminal/trainplan/detailVideo", 1) {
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
                if (jsonIsSuccess(jsonResult)) {
                    mVideoDetailBean = MyFunc.jsonParce(jsonResult.data, VideoDetailBean.class);
                    // The control view is required here as well, because the success branch
                    // attaches listeners to its seek bars.
                    if (mVideoDetailBean==null || !JudgeStringUtil.isHasData(mVideoDetailBean.videoId) ||
                            !JudgeStringUtil.isHasData(mVideoDetailBean.playAuth) || mAliyunVodPlayerView==null ||
                            mAliyunVodPlayerView.mControlView == null) {
                        showDialog("没有获取到视频播放凭证", new OnDialogClickListener() {
                            @Override
                            public void okClick(DialogInterface dialog) {
                                getUrlById();
                            }

                            @Override
                            public void cancelClick(DialogInterface dialog) {
                                finish();
                            }
                        }).setBtnOkTxt("重新加载").setBtnCancelTxt("关闭页面");
                    } else {
                        titleText(mVideoDetailBean.name);
                        // The server value is treated as a resume point in seconds. For example,
                        // 125 becomes startTime 125, and onPrepared then seeks to 125000 ms; zero
                        // or a negative value restarts from the beginning.
                        if (mVideoDetailBean.duration > 0) {
                            //视频在服务器上有新的观看时间记录，更新本地记录时长
                            startTime = mVideoDetailBean.duration;//-- 秒
                            LogUtil.d(TAG, "该视频在服务器上有新的观看时间记录，更新本地记录时长");
                        } else {
                            //视频在服务器上有新的观看时间记录，重置本地记录时长为0
                            startTime = 0;//-- 秒
                            LogUtil.d(TAG, "该视频在服务器上有新的观看时间记录，重置本地记录时长为0");
                        }
                        // Hands the credential to the player; the seek to startTime happens later,
                        // in onPrepared.
                        dianboPlayVidSource();
                        if (mVideoDetailBean.completeVideo) {
                            judgeExamButtonCanClick(true);
                        } else {
                            judgeExamButtonCanClick(false);
                        }
                        // Must run after judgeExamButtonCanClick, which always makes the button
                        // visible; only this call can hide it again.
                        judgeNeedExam(mVideoDetailBean.needExam);//设置是否需要考试
                        // Listeners are attached here, after a successful load. The bars are
                        // hidden in initAliyunPlayerView, but non-user progress updates still
                        // reach mSeekBarChangeListener.
                        mAliyunVodPlayerView.mControlView.mLargeSeekbar.setOnSeekBarChangeListener(mSeekBarChangeListener);//大固定进度条
                        mAliyunVodPlayerView.mControlView.mSmallSeekbar.setOnSeekBarChangeListener(mSeekBarChangeListener);//小固定进度条
                    }
                } else {
                    showDialog(getShowMsg(jsonResult, "视频加载失败"), new OnDialogClickListener() {
                                @Override
                                public void okClick(DialogInterface dialog) {
                                    getUrlById();
                                }

                                @Override
                                public void cancelClick(DialogInterface dialog) {
                                    finish();
                                }
                            }).setBtnOkTxt("重新加载").setBtnCancelTxt("关闭页面");
                }
            }
            @Override
            public void onFailure(String msg) {
                showDialog(msg, new OnDialogClickListener() {
                            @Override
                            public void okClick(DialogInterface dialog) {
                                getUrlById();
                            }

                            @Override
                            public void cancelClick(DialogInterface dialog) {
                                finish();
                            }
                        }).setBtnOkTxt("重新加载").setBtnCancelTxt("关闭页面");
            }
            @Override
            public void buildParams() {
                addParam("trainId", trainId);
                addParam("courseId", courseId);
            }
        };
    }
    /**
     * 根据是否看完视频，设置考试的按钮能不能点击
     */
    private void judgeExamButtonCanClick(boolean canClick) {
        // Both branches make the button visible. Only the background and the click action differ:
        // one opens ExamActivity with the same type, trainId and courseCategoryId, the other shows
        // a toast.
        if (canClick) {
            tv_start_exam.setVisibility(View.VISIBLE);
            tv_start_exam.setBackgroundResource(R.drawable.theme_circle_textview_theme);
            tv_start_exam.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ExamActivity.launche(AliVideoActivity.this, type, trainId, courseCategoryId);
                }
            });
        } else {
            tv_start_exam.setVisibility(View.VISIBLE);
            tv_start_exam.setBackgroundResource(R.drawable.theme_circle_textview_gray);
            tv_start_exam.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showToast("请先观看完视频！");
                }
            });
        }
    }
    /**
     * 设置是否需要考试
     */
    private void judgeNeedExam(boolean needExam) {
        if (needExam) {
            tv_start_exam.setVisibility(View.VISIBLE);
        } else {
            tv_start_exam.setVisibility(View.GONE);
        }
    }
    /**
     * 设置界面亮度
     */
    private void setWindowBrightness(int brightness) {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Maps a value on a 0–255 scale to the window's 0.0–1.0 brightness; for example, 255 gives
        // 1.0 and 128 gives about 0.502.
        float f = brightness / 255.0f;
        lp.screenBrightness = f;
        window.setAttributes(lp);
    }
    /*****************************************AliyunPlayerView 播放**********************************************************************/
    private long oldTime;//上次点击视频时间
    /**
     * 初始化AliyunVodPlayerView
     */
    private void initAliyunPlayerView() {
        tv_start_exam = (TextView) findViewById(R.id.tv_start_exam);//开始考试
        mAliyunVodPlayerView = (AliyunVodPlayerView) findViewById(R.id.video_view);
        mAliyunVodPlayerView.setVisibility(View.VISIBLE);
        //保持屏幕敞亮
        mAliyunVodPlayerView.setKeepScreenOn(true);
        //皮肤
        mAliyunVodPlayerView.setTheme(AliyunVodPlayerView.Theme.Blue);
        // Auto-play is off, and onPrepared also stops the player after preparing, so playback
        // normally waits for the user's play button.
        mAliyunVodPlayerView.setAutoPlay(false);//是否自动播放
        // 设置播放准备好事件
        mAliyunVodPlayerView.setOnPreparedListener(new MyPrepareListener(this));
        // 设置播放完成事件
        mAliyunVodPlayerView.setOnCompletionListener(new MyCompletionListener(this));
        // 首帧显示
        mAliyunVodPlayerView.setOnFirstFrameStartListener(new MyFrameInfoListener(this));
        // 视频停止
        mAliyunVodPlayerView.setOnStoppedListener(new MyStoppedListener(this));
        //点击监听事件
        mAliyunVodPlayerView.setmOnPlayerViewClickListener(new MyPlayViewClickListener(this));
        mAliyunVodPlayerView.setOrientationChangeListener(new MyOrientationChangeListener(this));
        // 播放状态按钮点击回调
        mAliyunVodPlayerView.setOnPlayStateBtnClickListener(new MyPlayStateBtnClickListener(this));
        // seek完成回调
        mAliyunVodPlayerView.setOnSeekCompleteListener(new MySeekCompleteListener(this));
        // seek开始回调
        mAliyunVodPlayerView.setOnSeekStartListener(new MySeekStartListener(this));
        // 亮度显示
        mAliyunVodPlayerView.setOnScreenBrightness(new MyOnScreenBrightnessListener(this));
        //错误提示
        mAliyunVodPlayerView.setOnErrorListener(new MyOnErrorListener(this));
        //重试
        mAliyunVodPlayerView.setOnReTryPlayListener(new MyOnReTryListener(this));
        // Gives the player view the activity's current brightness, so that its gesture brightness
        // adjustments start from the window's value.
        int currentBrightness = BrightnessDialog.getActivityBrightness(this);
        mAliyunVodPlayerView.setScreenBrightness(currentBrightness);
        //开启Log日志
        mAliyunVodPlayerView.enableNativeLog();
        // The seek bars are hidden so the user cannot drag them.
        if (mAliyunVodPlayerView != null && mAliyunVodPlayerView.mControlView != null) {
            mAliyunVodPlayerView.mControlView.mLargeSeekbar.setVisibility(View.GONE);//大进度条
            mAliyunVodPlayerView.mControlView.mSmallSeekbar.setVisibility(View.GONE);//小进度条
        }
    }

    /**
     * seekbar 监听  大小进度条
     */
    SeekBar.OnSeekBarChangeListener mSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(final SeekBar seekBar, final int progress, boolean fromUser) {
            // User drags are ignored here; an attempt to drag is handled by onStartTrackingTouch
            // instead.
            if (fromUser) {
                return;
            }
            // When the reported progress reaches the media duration, the watched range is saved,
            // so finishing the video records it without waiting for onPause.
            if (mAliyunVodPlayerView != null && mAliyunVodPlayerView.mControlView != null
                    && mAliyunVodPlayerView.mControlView.mAliyunMediaInfo != null && progress >= mAliyunVodPlayerView.mControlView.mAliyunMediaInfo.getDuration()) {
                saveHistoryData();
            }
        }
        // 不支持拖动快进，询问是否从头播放
        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            LogUtil.d(TAG, "开始拖动进度条");
            // Seeking is refused. OK restarts from the beginning, and cancel changes nothing.
            showDialog("不支持快进功能哦，是否重新播放?", new OnDialogClickListener() {
                        @Override
                        public void okClick(DialogInterface dialog) {
                            // After a 300 ms delay, startTime is reset before rePlay, so any later
                            // prepare seeks to 0 and the next saved range starts at 0.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startTime = 0;
                                    mAliyunVodPlayerView.rePlay();
                                }
                            }, 300);
                        }

                        @Override
                        public void cancelClick(DialogInterface dialog) {

                        }
                    });
        }
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            LogUtil.d(TAG, "停止拖动进度条");
        }
    };
    /**
     * 点播列表播放视频
     */
    private void dianboPlayVidSource() {
        // Does nothing if the detail bean or the player view is null.
        if (mVideoDetailBean != null && mAliyunVodPlayerView != null) {
            VidAuth vidAuth = new VidAuth();
            //视频ID
            vidAuth.setVid(mVideoDetailBean.videoId);
            //播放凭证
            vidAuth.setPlayAuth(mVideoDetailBean.playAuth);
            //视频标题
            vidAuth.setTitle(mVideoDetailBean.name);

            mAliyunVodPlayerView.setAuthInfo(vidAuth);
        }
    }

    /**************************************************AliyunVodPlayerView 的各种监听 监听**********************************/
    private static class MyPrepareListener implements IPlayer.OnPreparedListener {
        /**
         * Each listener class below holds the activity only through a WeakReference and forwards
         * to a private activity method while the activity is still reachable; once the reference
         * is cleared, the event is dropped.
         */
        private WeakReference<AliVideoActivity> activityWeakReference;

        public MyPrepareListener(AliVideoActivity activity) {
            activityWeakReference = new WeakReference<AliVideoActivity>(activity);
        }

        @Override
        public void onPrepared() {
            AliVideoActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onPrepared();
            }
        }
    }

    private static class MyCompletionListener implements IPlayer.OnCompletionListener {
        private WeakReference<AliVideoActivity> activityWeakReference;

        public MyCompletionListener(AliVideoActivity activity) {
            activityWeakReference = new WeakReference<AliVideoActivity>(activity);
        }

        @Override
        public void onCompletion() {
            AliVideoActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onCompletion();
            }
        }
    }

    /**
     * The rendering-start event is forwarded to onFirstFrameStart.
     */
    private static class MyFrameInfoListener implements IPlayer.OnRenderingStartListener {
        private WeakReference<AliVideoActivity> activityWeakReference;

        public MyFrameInfoListener(AliVideoActivity activity) {
            activityWeakReference = new WeakReference<AliVideoActivity>(activity);
        }

        @Override
        public void onRenderingStart() {
            AliVideoActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onFirstFrameStart();
            }
        }
    }

    private static class MyStoppedListener implements OnStoppedListener {
        private WeakReference<AliVideoActivity> activityWeakReference;

        public MyStoppedListener(AliVideoActivity activity) {
            activityWeakReference = new WeakReference<AliVideoActivity>(activity);
        }

        @Override
        public void onStop() {
            AliVideoActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onStopped();
            }
        }
    }

    private static class MyOrientationChangeListener implements
            AliyunVodPlayerView.OnOrientationChangeListener {
        private final WeakReference<AliVideoActivity> weakReference;

        public MyOrientationChangeListener(AliVideoActivity activity) {
            weakReference = new WeakReference<AliVideoActivity>(activity);
        }

        @Override
        public void orientationChange(boolean from, AliyunScreenMode currentMode) {
            AliVideoActivity activity = weakReference.get();
        }
    }

    /**
     * Declared as an inner class, not static, so it can read and update the outer oldTime field.
     */
    private class MyPlayViewClickListener implements AliyunVodPlayerView.OnPlayerViewClickListener {
        private WeakReference<AliVideoActivity> weakReference;

        public MyPlayViewClickListener(AliVideoActivity activity) {
            weakReference = new WeakReference<AliVideoActivity>(activity);
        }

        @Override
        public void onClick(AliyunScreenMode screenMode, AliyunVodPlayerView.PlayViewType viewType) {
            //一秒内的重复点击忽略
            long current = System.currentTimeMillis();
            // Accepts a click only if more than 1000 ms have passed since the last accepted one.
            // Clicks at 10000 and 10600 ms keep only the first; a click at 11200 ms is accepted,
            // because 11200 − 10000 = 1200. A gap of exactly 1000 ms is ignored.
            if (current - oldTime > 1000) {
                oldTime = current;
            } else {
                return;
            }
        }
    }

    private static class MyOnScreenBrightnessListener implements AliyunVodPlayerView.OnScreenBrightnessListener {
        private WeakReference<AliVideoActivity> weakReference;

        public MyOnScreenBrightnessListener(AliVideoActivity activity) {
            weakReference = new WeakReference<AliVideoActivity>(activity);
        }

        /**
         * Applies the new brightness to the window first, then to the player view if it still
         * exists.
         */
        @Override
        public void onScreenBrightness(int brightness) {
            AliVideoActivity activity = weakReference.get();
            if (activity != null) {
                activity.setWindowBrightness(brightness);
                if (activity.mAliyunVodPlayerView != null) {
                    activity.mAliyunVodPlayerView.setScreenBrightness(brightness);
                }
            }
        }
    }

    private static class MyOnReTryListener implements AliyunVodPlayerView.OnReTryPlayListener {
        private WeakReference<AliVideoActivity> weakReference;

        public MyOnReTryListener(AliVideoActivity activity) {
            weakReference = new WeakReference<AliVideoActivity>(activity);
        }

        /**
         * A player retry goes through onReTry, which fetches a fresh credential and plays as soon
         * as the video is prepared.
         */
        @Override
        public void onReTryPlayListener() {
            AliVideoActivity activity = weakReference.get();
            if (activity != null) {
                activity.onReTry();
            }
        }
    }

    private static class MyOnErrorListener implements IPlayer.OnErrorListener {
        private WeakReference<AliVideoActivity> weakReference;

        public MyOnErrorListener(AliVideoActivity activity) {
            weakReference = new WeakReference<AliVideoActivity>(activity);
        }

        /**
         * Passes the full ErrorInfo on; the activity only inspects its code.
         */
        @Override
        public void onError(ErrorInfo errorInfo) {
            AliVideoActivity activity = weakReference.get();
            if (activity != null) {
                activity.onError(errorInfo);
            }
        }
    }

    /**
     * The seek-complete and seek-start events only reach log calls in the activity.
     */
    private static class MySeekCompleteListener implements IPlayer.OnSeekCompleteListener {
        WeakReference<AliVideoActivity> weakReference;

        MySeekCompleteListener(AliVideoActivity activity) {
            weakReference = new WeakReference<AliVideoActivity>(activity);
        }

        @Override
        public void onSeekComplete() {
            AliVideoActivity activity = weakReference.get();
            if (activity != null) {
                activity.onSeekComplete();
            }
        }
    }

    private static class MySeekStartListener implements AliyunVodPlayerView.OnSeekStartListener {
        WeakReference<AliVideoActivity> weakReference;

        MySeekStartListener(AliVideoActivity activity) {
            weakReference = new WeakReference<AliVideoActivity>(activity);
        }

        @Override
        public void onSeekStart(int position) {
            AliVideoActivity activity = weakReference.get();
            if (activity != null) {
                activity.onSeekStart(position);
            }
        }
    }

    /**
     * Passes on the raw play-state integer that onPlayStateSwitch compares against.
     */
    private static class MyPlayStateBtnClickListener implements AliyunVodPlayerView.OnPlayStateBtnClickListener {
        WeakReference<AliVideoActivity> weakReference;

        MyPlayStateBtnClickListener(AliVideoActivity activity) {
            weakReference = new WeakReference<AliVideoActivity>(activity);
        }

        @Override
        public void onPlayBtnClick(int playState) {
            AliVideoActivity activity = weakReference.get();
            if (activity != null) {
                activity.onPlayStateSwitch(playState);
            }
        }
    }

    private void onPrepared() {
        Log.d(TAG, "onPrepared");
        if (mAliyunVodPlayerView != null && mAliyunVodPlayerView.mControlView != null) {
            // Converts the resume point from seconds to milliseconds for the player; for example,
            // startTime 90 seeks to 90000, and the control view shows the same position.
            mAliyunVodPlayerView.seekTo(startTime * 1000);
            mAliyunVodPlayerView.mControlView.setVideoPosition(startTime * 1000);
            // After a retry the flag is consumed and the player is left running; otherwise it is
            // stopped.
            if (this.needPreparedPlay) {//需要进入就播放的视频
                this.needPreparedPlay = false;
            } else {//点击后才能播放的视频，准备好后先停止并显示为未播放状态
                // Stops the player, then after 500 ms forces the control back to NotPlaying and
                // redraws the button. The null check covers the case where onDestroy has already
                // cleared the field.
                mAliyunVodPlayerView.onStop();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mAliyunVodPlayerView == null) {
                            return;
                        }
                        mAliyunVodPlayerView.mControlView.setPlayState(ControlView.PlayState.NotPlaying);
                        mAliyunVodPlayerView.mControlView.updatePlayStateBtn();
                    }
                }, 500);
            }
        }
    }

    /**
     * Only resets the play button. The watched range at the end is saved through the seek bar
     * listener, not here.
     */
    private void onCompletion() {
        Log.d(TAG, "当前视频播放结束");
        if (mAliyunVodPlayerView != null && mAliyunVodPlayerView.mControlView != null) {
            mAliyunVodPlayerView.mControlView.setPlayState(ControlView.PlayState.NotPlaying);
            mAliyunVodPlayerView.mControlView.updatePlayStateBtn();
        }
    }

    private void onFirstFrameStart() {
        Log.d(TAG, "onFirstFrameStart");
        if (mAliyunVodPlayerView != null) {
        }
    }

    private void onStopped() {
        Log.d(TAG, "onStopped");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Layout is recalculated before the player resumes, so it is sized for the current
        // orientation.
        updatePlayerViewMode();
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.onStop();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updatePlayerViewMode();
    }

    //设置显示模式
    private void updatePlayerViewMode() {
        if (mAliyunVodPlayerView != null) {
            // Reads the orientation from the current resources rather than from a passed
            // Configuration, so the same method serves onResume, onWindowFocusChanged and
            // onConfigurationChanged.
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                //显示状态栏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mAliyunVodPlayerView.setSystemUiVisibility(View.VISIBLE);

                //竖屏时按16:9设置播放器高度
                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) mAliyunVodPlayerView.getLayoutParams();

                // In portrait the height is 9/16 of the screen width; for example, a width of 1080
                // gives 607.5, which the cast truncates to 607.
                param.height = (int) (ScreenUtils.getWidth(this) * 9.0f / 16);
                param.width = ViewGroup.LayoutParams.MATCH_PARENT;

            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // In landscape the player fills its parent in both directions.
                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) mAliyunVodPlayerView.getLayoutParams();
                param.height = ViewGroup.LayoutParams.MATCH_PARENT;
                param.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAliyunVodPlayerView != null) {
            // Clearing the field makes the null checks in later callbacks and in the delayed
            // runnable in onPrepared skip their work.
            mAliyunVodPlayerView.onDestroy();
            mAliyunVodPlayerView = null;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mAliyunVodPlayerView != null) {
            // If the player view reports the key as not handled, the activity returns false
            // without calling super; otherwise it falls through to the default handling.
            boolean handler = mAliyunVodPlayerView.onKeyDown(keyCode, event);
            if (!handler) {
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        updatePlayerViewMode();
    }

    private void onPlayStateSwitch(int playState) {
        // Value 3 logs a pause timestamp and 4 logs a start timestamp; any other value logs
        // nothing.
        if (playState == 3) {
            Log.d(TAG, format.format(new Date()) + " 暂停 \n");
        } else if (playState == 4) {
            Log.d(TAG, format.format(new Date()) + " 开始 \n");
        }
    }

    private void onSeekComplete() {
        Log.d(TAG, "onSeekComplete");
    }

    private void onSeekStart(int position) {
        Log.d(TAG, "onSeekStart");
    }

    private void onError(ErrorInfo errorInfo) {
        // Compares the numeric values of the two error codes; a match only writes a log line
        // saying the authorization expired.
        if (errorInfo.getCode().getValue() == ErrorCode.ERROR_SERVER_POP_UNKNOWN.getValue()) {
            Log.d(TAG, "鉴权过期");
        }
    }

    private void onReTry() {
        // The flag is set before fetching again, so the prepare that follows this fetch plays
        // instead of stopping.
        this.needPreparedPlay = true;
        getUrlById();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves unless a non-zero startTime already equals totalPlayTime. For example, startTime
        // 300 and totalPlayTime 300 skips the save, while 120 and 300 saves; a startTime of 0
        // always saves.
        if (startTime == 0 || startTime != totalPlayTime) {//之前是否保存了该视频观看的记录，如果播放完毕则startTime==totalPlayTime,否则保存记录
            saveHistoryData();
        }
        if (mAliyunVodPlayerView != null) {
            // Pausing also stops the player, and onStop stops it again.
            mAliyunVodPlayerView.onStop();
        }
    }

    /**
     * 保存该视频的观看时间记录
     */
    private void saveHistoryData() {
        // No request is sent until the media info is known, because the total duration comes from
        // it.
        if (mAliyunVodPlayerView != null && mAliyunVodPlayerView.mControlView != null &&
                mAliyunVodPlayerView.mControlView.mAliyunMediaInfo != null) {
            new MyHttpRequest("/education/mobile/terminal/trainplan/saveWatchRecord", 4) {

                @Override
                public void onSuccess(String json) {
                    JsonResult jsonResult = MyFunc.jsonParce(json, JsonResult.class);
                    if (jsonIsSuccess(jsonResult)) {
                        LogUtil.d(TAG, "保存视频观看记录，成功");
                        // currentPlayTime holds the end second computed in buildParams for this
                        // request, so the next saved range starts where this one ended.
                        startTime = currentPlayTime;//把上次的观看时间长记录保存本地
                    } else {
                        LogUtil.d(TAG, "保存视频观看记录，失败：" + getShowMsg(jsonResult));
                    }
                }

                @Override
                public void onFailure(String msg) {
                    LogUtil.d(TAG, "保存视频观看记录，失败：" + msg);
                }

                @Override
                public void buildParams() {
                    addParam("trainId", trainId);
                    addParam("courseId", courseId);
                    // Sends startTime as it is when the parameters are built, before a successful
                    // response advances it.
                    addParam("startTime", startTime);//开始时间
                    if (mAliyunVodPlayerView != null && mAliyunVodPlayerView.mControlView != null) {
                        // Integer division truncates to whole seconds; for example, a position of
                        // 65432 ms is sent as endTime 65.
                        currentPlayTime = mAliyunVodPlayerView.mControlView.getVideoPosition()/1000;
                        addParam("endTime", currentPlayTime);
                    }
                    if (mAliyunVodPlayerView != null && mAliyunVodPlayerView.mControlView != null && mAliyunVodPlayerView.mControlView.mAliyunMediaInfo != null) {
                        // The total duration is truncated to seconds the same way, and the result
                        // is kept for the comparison in onPause.
                        totalPlayTime = mAliyunVodPlayerView.mControlView.mAliyunMediaInfo.getDuration()/1000;
                        addParam("totalTime", totalPlayTime);//视频总时长
                    }
                }
            };
        }
    }

}
