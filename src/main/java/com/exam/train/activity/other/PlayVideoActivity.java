/*
 * Plays one training course video, records how far it was watched, and controls the button that
 * leads to the exam. initView reads the launch extras and calls getUrlById. The response fills
 * mVideoDetailBean, primes the player's stored resume position from the server's duration value,
 * sets up the player through initUrlPlay, and sets the exam button state. Progress callbacks keep
 * a local resume point and report the viewing segment through saveHistoryData when playback
 * reaches its end, and onPause reports it again. startTime, currentPlayTime and totalPlayTime
 * carry the reported segment between these calls, while the two layout methods swap the player
 * between an embedded strip and a full-screen landscape view.
 */
package com.exam.train.activity.other;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.exam.train.R;
import com.exam.train.activity.base.BaseActivity;
import com.exam.train.activity.exam.ExamActivity;
import com.exam.train.bean.JsonResult;
import com.exam.train.bean.VideoDetailBean;
import com.exam.train.interfaces.OnDialogClickListener;
import com.exam.train.util.ActivityUtil;
import com.exam.train.util.FormatUtil;
import com.exam.train.util.JudgeStringUtil;
import com.exam.train.util.LogUtil;
import com.exam.train.util.MyConstant;
import com.exam.train.util.MyFunc;
import com.exam.train.util.MyHttpRequest;
import com.exam.train.util.ViewUtils;

/**
 * 播放视频
 */
public class PlayVideoActivity extends BaseActivity {
    private static final String TAG = "PlayVideoActivity";
    private JZVideoPlayerStandard vd_video_view;
    private LinearLayout title_layout;
    /**
     * True only between landscapePlay and portraitPlay; the fullscreen button, back arrow, title
     * and system back all branch on it.
     */
    private boolean landscape = false;//是否横屏

    /**
     * Null until getUrlById succeeds. initUrlPlay and the progress listener read its url, name and
     * imagesUrl without null checks, so they only run after it is set.
     */
    private VideoDetailBean mVideoDetailBean;

    /**
     * Passed on unchanged to ExamActivity; nothing else here reads it.
     */
    private int type;

    private String trainId;

    /**
     * Used only in the launch check and when opening ExamActivity; neither video request sends it.
     */
    private String courseCategoryId;

    private String courseId;

    private TextView tv_start_exam;
    /**
     * Serves both as the resume point taken from the server and as the start of the next reported
     * segment; after a successful save it moves to that segment's end.
     */
    private int startTime = 0;//起始播放时间(秒)
    /**
     * Filled only when saveHistoryData builds its parameters, from the player's current-time text.
     */
    private int currentPlayTime = 0;//停止观看的时间(秒)
    /**
     * Also filled only while building a save request; it stays 0 until the first save, so the
     * first pause always reports.
     */
    private int totalPlayTime = 0;//该视频时长(秒)

    /**
     * Starts this activity with the four values as extras; initView falls back to 0 when type is
     * missing.
     */
    public static void launche(Context context, int type, String trainId, String courseCategoryId, String courseId) {
        Intent intent = new Intent();
        intent.setClass(context, PlayVideoActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("trainId", trainId);
        intent.putExtra("courseCategoryId", courseCategoryId);
        intent.putExtra("courseId", courseId);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_play_video);
        ActivityUtil.finishRepeatActivityForOld(this.getClass());

        type = getIntent().getIntExtra("type", 0);
        trainId = getIntent().getStringExtra("trainId");
        courseCategoryId = getIntent().getStringExtra("courseCategoryId");
        courseId = getIntent().getStringExtra("courseId");
        // Aborts only when trainId is empty and either of the other two ids is empty, so a missing
        // trainId with both other ids present still proceeds. The early return leaves every view
        // field null, which is why saveHistoryData checks vd_video_view.
        if (JudgeStringUtil.isEmpty(trainId)
                && (JudgeStringUtil.isEmpty(courseCategoryId) || JudgeStringUtil.isEmpty(courseId))) {
            showDialogOneButtonAndClickFinish(getString(R.string.toast_connect_fail));
            return;
        }

        title_layout = (LinearLayout) findViewById(R.id.title_layout);
        vd_video_view = (JZVideoPlayerStandard) findViewById(R.id.vd_video_view);
        tv_start_exam = (TextView) findViewById(R.id.tv_start_exam);

        // Loading starts only after the views are bound, because every response path touches them.
        getUrlById();
    }

    private void getUrlById() {
        new MyHttpRequest("/education/mobile/terminal/trainplan/detailVideo", 1) {

            @Override
            public void onBefore(String tag) {
                // The progress dialog covers the whole request and is hidden in onAfter whatever
                // the outcome.
                showCommitProgress("正在连接", tag);
            }

            @Override
            public void onAfter() {
                hideCommitProgress();
            }

            @Override
            public void onSuccess(String result) {
                JsonResult jsonResult = MyFunc.jsonParce(result, JsonResult.class);
                // There are three outcomes: a usable video with a URL; a parsed result lacking a
                // URL or view; and a failed result. The last two offer a dialog whose OK retries
                // this same method and whose cancel closes the page.
                if (jsonIsSuccess(jsonResult)) {
                    mVideoDetailBean = MyFunc.jsonParce(jsonResult.data, VideoDetailBean.class);
                    if (mVideoDetailBean != null && JudgeStringUtil.isHasData(mVideoDetailBean.url) && vd_video_view != null) {
                        titleText(mVideoDetailBean.name);//设置顶部标题

                        // The server value is treated as seconds already watched. For example, 90
                        // becomes startTime 90 and a stored player position of 90000 ms for this
                        // URL, where playback resumes. Non-positive values only zero startTime and
                        // leave any locally stored position as it is.
                        if (mVideoDetailBean.duration > 0) {
                            startTime = mVideoDetailBean.duration;
                            JZUtils.saveProgress(PlayVideoActivity.this, mVideoDetailBean.url, startTime * 1000);

                            LogUtil.d(TAG, "该视频在服务器上有新的观看时间记录，更新本地记录时长");
                        } else {
                            startTime = 0;//重置历史记录数据为0
                            LogUtil.d(TAG, "该视频在服务器上有新的观看时间记录，重置本地记录时长为0");
                        }

                        //初始化播放控件
                        initUrlPlay();

                        //判断视频播放完成后，考试按钮是否可以点击可用
                        if (mVideoDetailBean.completeVideo) {
                            // completeVideo decides whether the button opens the exam or only
                            // shows a reminder. This runs before judgeNeedExam because both
                            // branches make the button visible and judgeNeedExam may then hide it.
                            judgeExamButtonCanClick(true);
                        } else {
                            judgeExamButtonCanClick(false);
                        }

                        //判断“考试”按钮是否需要隐藏
                        judgeNeedExam(mVideoDetailBean.needExam);
                    } else {
                        showDialog("没有获取到视频连接", new OnDialogClickListener() {
                            public void cancelClick(DialogInterface dialog) {
                                PlayVideoActivity.this.finish();
                            }

                            public void okClick(DialogInterface dialog) {
                                getUrlById();
                            }
                        }).setBtnOkTxt("重新加载").setBtnCancelTxt("关闭页面");
                    }
                } else {
                    showDialog(getShowMsg(jsonResult, "视频加载失败"), new OnDialogClickListener() {
                        public void cancelClick(DialogInterface dialog) {
                            PlayVideoActivity.this.finish();
                        }

                        public void okClick(DialogInterface dialog) {
                            getUrlById();
                        }
                    }).setBtnOkTxt("重新加载").setBtnCancelTxt("关闭页面");
                }
            }

            @Override
            public void onFailure(String result) {
                showDialog(result, new OnDialogClickListener() {
                    public void cancelClick(DialogInterface dialog) {
                        PlayVideoActivity.this.finish();
                    }

                    public void okClick(DialogInterface dialog) {
                        getUrlById();
                    }
                }).setBtnOkTxt("重新加载").setBtnCancelTxt("关闭页面");
            }

            @Override
            public void buildParams() {
                // Only these two ids identify the video; courseCategoryId is not sent.
                addParam("trainId", trainId);
                addParam("courseId", courseId);
            }
        };
    }

    /**
     * 判断视频播放完成后，考试按钮是否可以点击可用
     *
     * @param canClick true可以点击，false不可以点击
     */
    private void judgeExamButtonCanClick(boolean canClick) {
        // Both branches show the button and replace its click listener, so calling again with the
        // other value fully switches its behaviour.
        if (canClick) {
            tv_start_exam.setVisibility(View.VISIBLE);
            tv_start_exam.setBackgroundResource(R.drawable.theme_circle_textview_theme);
            tv_start_exam.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the exam keyed by trainId and courseCategoryId rather than courseId.
                    ExamActivity.launche(PlayVideoActivity.this, type, trainId, courseCategoryId);
                }
            });
        } else {
            tv_start_exam.setVisibility(View.VISIBLE);
            tv_start_exam.setBackgroundResource(R.drawable.theme_circle_textview_gray);
            tv_start_exam.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showToast("请先观看完视频！");
                }
            });
        }
    }

    /**
     * 是否显示进入考试界面按钮
     *
     * @param needExam true显示，false不显示
     */
    private void judgeNeedExam(boolean needExam) {
        // Must run after judgeExamButtonCanClick, which always makes the button visible.
        if (needExam) {
            tv_start_exam.setVisibility(View.VISIBLE);
        } else {
            tv_start_exam.setVisibility(View.GONE);
        }
    }

    /**
     * The retry button also re-runs this, so each call re-applies the source, cover, size and
     * every listener from scratch.
     */
    private void initUrlPlay() {
        vd_video_view.setVisibility(View.VISIBLE);

        //显示封面图
        MyFunc.displayImage(mVideoDetailBean.imagesUrl, vd_video_view.thumbImageView, R.drawable.default_loading_rectangle_img);
        // Starts in the library's normal window mode; the landscape switch here resizes this view
        // instead.
        vd_video_view.setUp(mVideoDetailBean.url,
                JZVideoPlayerStandard.SCREEN_WINDOW_NORMAL, mVideoDetailBean.name);

        //主要是设置控件的宽高
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) vd_video_view.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;//vd_video_view的宽度是整个控件的宽度
        lp.height = MyConstant.videoLayoutHeight;//vd_video_view的高度为竖屏时的视频布局高度
        lp.gravity = Gravity.CENTER;

        vd_video_view.setLayoutParams(lp);

        vd_video_view.titleTextView.setVisibility(View.VISIBLE);

        //进度条变化监听，记录播放进度并监听播放完成
        vd_video_view.progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only playback-driven changes are recorded; user drags return here and are
                // answered by onStartTrackingTouch.
                if (fromUser) {
                    return;
                }
                // Times come from the player's displayed text, converted to seconds by FormatUtil
                // and then to milliseconds, so precision is one second.
                Long durationLong = FormatUtil.hmsStrTranSeconds(vd_video_view.totalTimeTextView.getText().toString()) * 1000L;
                Long progressLong = FormatUtil.hmsStrTranSeconds(vd_video_view.currentTimeTextView.getText().toString()) * 1000L;
                // Before the end, the stored position moves forward at most about every five
                // seconds. With 30000 ms stored, 34000 is skipped and 35000 is written. A current
                // time behind the stored one gives a negative gap and writes nothing.
                if (progressLong < durationLong && progress < 100) {
                    Long startPoint = JZUtils.getSavedProgress(PlayVideoActivity.this, mVideoDetailBean.url);
                    //避免记录时间太过频繁
                    if (progressLong - startPoint >= 5 * 1000) {
                        JZUtils.saveProgress(PlayVideoActivity.this, mVideoDetailBean.url, progressLong);
                    }
                } else {
                    // At the end (displayed time reaching the total, or progress 100), the stored
                    // position is reset to 0 so the next play starts over, and the segment is
                    // reported to the server.
                    JZUtils.saveProgress(PlayVideoActivity.this, mVideoDetailBean.url, 0L);
                    saveHistoryData();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                LogUtil.d(TAG, "开始拖动进度条");
                // Shows a one-button notice whose handlers do nothing; the listener itself does
                // not move the seek position back.
                showDialogOneButton("当前播放不支持快进功能", new OnDialogClickListener() {
                    @Override
                    public void cancelClick(DialogInterface dialog) {

                    }

                    @Override
                    public void okClick(DialogInterface dialog) {

                    }
                });
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LogUtil.d(TAG, "停止拖动进度条");
            }
        });

        //横屏播放视频
        vd_video_view.fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.forbidDoubleClick(v);
                // Toggles between the two layouts by the landscape flag.
                if (landscape) {
                    portraitPlay();
                } else {
                    landscapePlay();
                }
            }
        });

        //横屏返回箭头
        vd_video_view.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In landscape the back arrow and the title both return to portrait; in portrait
                // they do nothing.
                ViewUtils.forbidDoubleClick(v);
                if (landscape) {
                    portraitPlay();
                }
            }
        });

        vd_video_view.titleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.forbidDoubleClick(v);
                if (landscape) {
                    portraitPlay();
                }
            }
        });

        vd_video_view.mRetryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.forbidDoubleClick(v);

                // Releases every player instance before setup runs again, so the retry starts a
                // fresh playback of the same URL.
                JZVideoPlayer.releaseAllVideos();
                initUrlPlay();//重新初始化播放引擎
            }
        });
    }

    /**
     * 竖屏播放
     */
    public void portraitPlay() {
        //主要是设置控件的宽高
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) vd_video_view.getLayoutParams();
        // Restores the fixed embedded height from MyConstant, replacing the MATCH_PARENT set by
        // landscapePlay.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;//vd_video_view的宽度是整个控件的宽度
        lp.height = MyConstant.videoLayoutHeight;//vd_video_view的高度为竖屏时的视频布局高度
        lp.gravity = Gravity.CENTER;

        vd_video_view.setLayoutParams(lp);

        landscape = false;//标志竖屏
        // Brings back the page title bar hidden by landscapePlay and hides the in-player back
        // arrow, then requests portrait orientation.
        title_layout.setVisibility(View.VISIBLE);
        vd_video_view.titleTextView.setVisibility(View.VISIBLE);
        vd_video_view.backButton.setVisibility(View.GONE);

        JZUtils.setRequestedOrientation(PlayVideoActivity.this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * 横屏播放
     */
    public void landscapePlay() {
        //主要是设置控件的宽高
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) vd_video_view.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;//vd_video_view的宽度是整个控件的宽度
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;//vd_video_view的高度是整个控件的高度（去掉标题后）
        lp.gravity = Gravity.CENTER;

        vd_video_view.setLayoutParams(lp);

        landscape = true;//标志横屏
        // Hides the page title so the player fills the screen and shows the in-player back arrow,
        // then forces landscape.
        title_layout.setVisibility(View.GONE);
        vd_video_view.titleTextView.setVisibility(View.VISIBLE);
        vd_video_view.backButton.setVisibility(View.VISIBLE);

        JZUtils.setRequestedOrientation(PlayVideoActivity.this, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onBackPressed() {
        // The player library gets the back press first, and if it reports handling it nothing else
        // happens. Otherwise landscape returns to portrait, and only in portrait does the page
        // close.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        if (landscape) {
            portraitPlay();
            return;
        }

        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback whenever the page leaves the foreground, then reports the segment unless
        // startTime is nonzero and already equals the duration. For example, after a save ending
        // at 300 of a 300-second video, startTime is 300 and later pauses skip the request; with
        // startTime 120 and total 300 they send again.
        JZVideoPlayer.releaseAllVideos();

        //暂停播放或者离开页面时保存观看记录（已记录的起始时间不为0且等于视频时长时不再保存）
        if (startTime == 0 || startTime != totalPlayTime) {
            //保存历史数据
            saveHistoryData();
        }
    }

    /**
     * 保存历史记录
     */
    private void saveHistoryData() {
        // vd_video_view is null when initView returned early, and then nothing is sent.
        if (vd_video_view != null) {

            // The callbacks only log the outcome; no progress dialog is shown for this request.
            new MyHttpRequest("/education/mobile/terminal/trainplan/saveWatchRecord", 4) {

                @Override
                public void onSuccess(String result) {
                    JsonResult jsonResult = MyFunc.jsonParce(result, JsonResult.class);
                    if (jsonIsSuccess(jsonResult)) {
                        LogUtil.d(TAG, "保存视频观看记录，成功");
                        // The next report starts where this one ended, so a segment from 40 to 95
                        // makes the next one start at 95.
                        startTime = currentPlayTime;
                    } else {
                        LogUtil.d(TAG, "保存视频观看记录，失败：" + getShowMsg(jsonResult));
                    }
                }

                @Override
                public void onFailure(String result) {
                    LogUtil.d(TAG, "保存视频观看记录，失败：" + result);
                }

                @Override
                public void buildParams() {
                    addParam("trainId", trainId);
                    addParam("courseId", courseId);
                    addParam("startTime", startTime);//开始观看时间（秒）
                    // currentPlayTime and totalPlayTime are captured here while the request is
                    // built. The success callback and the onPause check later read these values.
                    currentPlayTime = (int) FormatUtil.hmsStrTranSeconds(vd_video_view.currentTimeTextView.getText().toString());
                    addParam("endTime", currentPlayTime);//结束观看时间（秒）
                    totalPlayTime = (int) FormatUtil.hmsStrTranSeconds(vd_video_view.totalTimeTextView.getText().toString());
                    addParam("totalTime", totalPlayTime);//该视频时长（秒）
                }
            };
        }
    }
}
