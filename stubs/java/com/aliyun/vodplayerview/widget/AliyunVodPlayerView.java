// Stand-in for the Aliyun VOD player view module (com.aliyun.vodplayerview, not served by Maven
// Central): AliyunVodPlayerView. The player engine and its renderer are not rebuilt: this view
// accepts the calls, keeps its state (source, play state, position, screen mode, brightness) and
// reports to the listeners as a simple timeline: a source with a video id and a readable play auth
// is prepared, play/pause/seek/stop follow the calls and the play button, and the position advances
// with the clock while playing, up to the end of the video, where it stops and reports completion.
// No media is decoded: the media info (the video's length) comes from the play auth, which the
// stand-in server issues per video and user as Base64 JSON carrying the course's stored length
// (Duration, in seconds). A play auth that can't be read is an error, as the service would report.
package com.aliyun.vodplayerview.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.source.VidAuth;
import com.aliyun.vodplayerview.listener.OnStoppedListener;
import com.aliyun.vodplayerview.view.control.ControlView;

import android.widget.RelativeLayout;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class AliyunVodPlayerView extends RelativeLayout {

    public enum Theme {
        Blue
    }

    public enum PlayViewType {
        Download,
        ScreenCast
    }

    public interface OnOrientationChangeListener {
        void orientationChange(boolean from, AliyunScreenMode currentMode);
    }

    public interface OnPlayStateBtnClickListener {
        void onPlayBtnClick(int playerState);
    }

    public interface OnPlayerViewClickListener {
        void onClick(AliyunScreenMode screenMode, PlayViewType viewType);
    }

    public interface OnReTryPlayListener {
        void onReTryPlayListener();
    }

    public interface OnScreenBrightnessListener {
        void onScreenBrightness(int brightness);
    }

    public interface OnSeekStartListener {
        void onSeekStart(int position);
    }

    /** Play state values passed to OnPlayStateBtnClickListener. */
    private static final int STATE_STARTED = 4;
    private static final int STATE_PAUSED = 3;

    public ControlView mControlView;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (playing) {
                int position = currentPosition();
                mControlView.setVideoPosition(position);
                if (position < mControlView.mAliyunMediaInfo.getDuration()) {
                    handler.postDelayed(this, 1000);
                } else {
                    pause();
                    if (onCompletionListener != null) {
                        onCompletionListener.onCompletion();
                    }
                }
            }
        }
    };

    private Theme theme = Theme.Blue;
    private boolean autoPlay;
    private VidAuth source;
    private boolean prepared;
    private boolean playing;
    private boolean firstFrameShown;
    private int positionAtStart;
    private long clockAtStart;
    private int screenBrightness;
    private AliyunScreenMode screenMode = AliyunScreenMode.Small;

    private IPlayer.OnPreparedListener onPreparedListener;
    private IPlayer.OnCompletionListener onCompletionListener;
    private IPlayer.OnRenderingStartListener onFirstFrameStartListener;
    private IPlayer.OnSeekCompleteListener onSeekCompleteListener;
    private IPlayer.OnErrorListener onErrorListener;
    private OnStoppedListener onStoppedListener;
    private OnPlayerViewClickListener onPlayerViewClickListener;
    private OnOrientationChangeListener orientationChangeListener;
    private OnPlayStateBtnClickListener onPlayStateBtnClickListener;
    private OnSeekStartListener onSeekStartListener;
    private OnScreenBrightnessListener onScreenBrightnessListener;
    private OnReTryPlayListener onReTryPlayListener;

    public AliyunVodPlayerView(Context context) {
        this(context, null);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        mControlView = new ControlView(context);
        addView(mControlView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mControlView.setOnPlayStateBtnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchPlayState();
            }
        });
    }

    public void setTheme(Theme theme) {
        this.theme = theme;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void enableNativeLog() {
    }

    public void setScreenBrightness(int brightness) {
        this.screenBrightness = brightness;
    }

    /** Sets the play source and prepares it; a source without video id or play auth is an error. */
    public void setAuthInfo(VidAuth vidAuth) {
        pause();
        source = vidAuth;
        prepared = false;
        firstFrameShown = false;
        positionAtStart = 0;
        mControlView.mAliyunMediaInfo = null;
        mControlView.setTitle(vidAuth != null ? vidAuth.getTitle() : null);
        mControlView.setVideoPosition(0);
        prepare();
    }

    private void prepare() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                MediaInfo media = source == null || TextUtils.isEmpty(source.getVid()) ? null : readPlayAuth(source.getPlayAuth());
                if (media == null) {
                    if (onErrorListener != null) {
                        onErrorListener.onError(new ErrorInfo(ErrorCode.ERROR_SERVER_POP_UNKNOWN));
                    }
                    return;
                }
                mControlView.mAliyunMediaInfo = media;
                prepared = true;
                if (autoPlay) {
                    start();
                }
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared();
                }
            }
        });
    }

    /** The media info that a play auth carries (Base64 JSON, Duration in seconds); null when it can't be read. */
    private static MediaInfo readPlayAuth(String playAuth) {
        try {
            JSONObject auth = new JSONObject(new String(Base64.decode(playAuth, Base64.DEFAULT), StandardCharsets.UTF_8));
            return new MediaInfo(auth.getInt("Duration") * 1000);
        } catch (RuntimeException | JSONException e) {
            return null;
        }
    }

    private void start() {
        if (!prepared || playing) {
            return;
        }
        playing = true;
        clockAtStart = SystemClock.elapsedRealtime();
        mControlView.setPlayState(ControlView.PlayState.Playing);
        mControlView.updatePlayStateBtn();
        handler.removeCallbacks(tick);
        handler.post(tick);
        if (!firstFrameShown) {
            firstFrameShown = true;
            if (onFirstFrameStartListener != null) {
                onFirstFrameStartListener.onRenderingStart();
            }
        }
    }

    private void pause() {
        if (!playing) {
            return;
        }
        positionAtStart = currentPosition();
        playing = false;
        handler.removeCallbacks(tick);
        mControlView.setVideoPosition(positionAtStart);
        mControlView.setPlayState(ControlView.PlayState.NotPlaying);
        mControlView.updatePlayStateBtn();
    }

    private int currentPosition() {
        return playing ? Math.min(positionAtStart + (int) (SystemClock.elapsedRealtime() - clockAtStart),
                mControlView.mAliyunMediaInfo.getDuration()) : positionAtStart;
    }

    private void switchPlayState() {
        if (!prepared) {
            if (onReTryPlayListener != null) {
                onReTryPlayListener.onReTryPlayListener();
            }
            return;
        }
        if (playing) {
            pause();
        } else {
            start();
        }
        if (onPlayStateBtnClickListener != null) {
            onPlayStateBtnClickListener.onPlayBtnClick(playing ? STATE_STARTED : STATE_PAUSED);
        }
    }

    /** Moves to the position, in ms. */
    public void seekTo(int position) {
        if (onSeekStartListener != null) {
            onSeekStartListener.onSeekStart(position);
        }
        positionAtStart = Math.max(0, position);
        clockAtStart = SystemClock.elapsedRealtime();
        mControlView.setVideoPosition(positionAtStart);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete();
                }
            }
        });
    }

    /** Plays the source again from the start. */
    public void rePlay() {
        pause();
        positionAtStart = 0;
        mControlView.setVideoPosition(0);
        if (prepared) {
            start();
        } else {
            prepare();
        }
    }

    public void onResume() {
    }

    public void onStop() {
        pause();
        if (onStoppedListener != null) {
            onStoppedListener.onStop();
        }
    }

    public void onDestroy() {
        pause();
        handler.removeCallbacksAndMessages(null);
        source = null;
        prepared = false;
    }

    /**
     * Back in full screen returns to the small screen (the key is used up: false); otherwise the
     * key is left to the activity (true).
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && screenMode == AliyunScreenMode.Full) {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            changeScreenMode(AliyunScreenMode.Small);
            return false;
        }
        return true;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        changeScreenMode(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
                ? AliyunScreenMode.Full : AliyunScreenMode.Small);
    }

    private void changeScreenMode(AliyunScreenMode mode) {
        if (mode == screenMode) {
            return;
        }
        boolean fromPortrait = screenMode == AliyunScreenMode.Small;
        screenMode = mode;
        if (orientationChangeListener != null) {
            orientationChangeListener.orientationChange(fromPortrait, mode);
        }
    }

    public void setOnPreparedListener(IPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(IPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnFirstFrameStartListener(IPlayer.OnRenderingStartListener listener) {
        onFirstFrameStartListener = listener;
    }

    public void setOnStoppedListener(OnStoppedListener listener) {
        onStoppedListener = listener;
    }

    public void setmOnPlayerViewClickListener(OnPlayerViewClickListener listener) {
        onPlayerViewClickListener = listener;
    }

    public void setOrientationChangeListener(OnOrientationChangeListener listener) {
        orientationChangeListener = listener;
    }

    public void setOnPlayStateBtnClickListener(OnPlayStateBtnClickListener listener) {
        onPlayStateBtnClickListener = listener;
    }

    public void setOnSeekCompleteListener(IPlayer.OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    public void setOnSeekStartListener(OnSeekStartListener listener) {
        onSeekStartListener = listener;
    }

    public void setOnScreenBrightness(OnScreenBrightnessListener listener) {
        onScreenBrightnessListener = listener;
    }

    public void setOnErrorListener(IPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnReTryPlayListener(OnReTryPlayListener listener) {
        onReTryPlayListener = listener;
    }
}
