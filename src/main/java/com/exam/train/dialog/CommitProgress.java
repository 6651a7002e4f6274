/*
 * Shows a ProgressDialog as soon as it is constructed, to cover a pending network request. The
 * context must be an Activity, because it is cast to one. It first hides the soft keyboard, then
 * optionally appends a countdown based on the request timeout looked up for the tag. Pressing back
 * dismisses the dialog and cancels OkHttp requests that carry the same tag. After construction,
 * callers can change the text, hide the dialog, or replace the back-key behaviour.
 */
package com.exam.train.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.exam.train.util.JudgeStringUtil;
import com.exam.train.util.LogUtil;
import com.exam.train.util.MyHttpRequest;
import com.exam.train.util.ScreenUtil;
import com.zhy.http.okhttp.OkHttpUtils;

public class CommitProgress {
    private String tag = "";
    private ProgressDialog progress;
    private Context ctx;
    private String messageTips = "";
    private static final String TAG = "CommitProgress";

    /**
     * 初始化进度条
     *
     * @param ctx       上下文
     * @param hint      提示语
     * @param tag       用于取消请求
     * @param isCounter 是否显示倒计时
     */
    public CommitProgress(Context ctx, String hint, final String tag, boolean isCounter) {
        this.ctx = ctx;
        this.tag = tag;
        this.messageTips = hint;
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Both the focused view and its window token must exist before the keyboard can be hidden.
        // When nothing has focus, this step is skipped.
        if (((Activity) ctx).getCurrentFocus() != null && ((Activity) ctx).getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(((Activity) ctx).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        progress = new ProgressDialog(ctx);
        // Back can still cancel the dialog, but a touch outside it cannot.
        progress.setCancelable(true);
        progress.setCanceledOnTouchOutside(false);
        // An empty hint falls back to the default text, so the dialog never shows a blank message.
        if (JudgeStringUtil.isEmpty(messageTips)) {
            messageTips = "正在连接...";
        }
        progress.setMessage(messageTips);
        if (isCounter) {
            // The countdown runs for the same time as the timeout configured for this tag.
            final long countSecondMill = MyHttpRequest.getTimeOutMillSecondsByTag(tag, null);
            // 显示倒计时
            new CountDownTimer(countSecondMill, 1000) {
                public void onTick(long millisUntilFinished) {
                    // The value rounds up, so 14,500 ms left shows 15, and anything under 1000 ms
                    // shows 1.
                    int second = (int) (millisUntilFinished / 1000 + 1);
                    LogUtil.d(TAG, "倒计时：" + second);
                    // The suffix appears only after 3 seconds have passed. With a 15,000 ms
                    // countdown, the first ticks show the plain text, and later ticks show, for
                    // example, "text...12S".
                    if (countSecondMill - millisUntilFinished >= 3000) {
                        progress.setMessage(messageTips + "..." + second + "S");
                    }
                    // Once the count reaches 1, the plain message is restored 1.5 s later, so a
                    // stale "1S" does not stay on screen.
                    if (second <= 1) {
                        Handler handler = new Handler();
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                progress.setMessage(messageTips);
                            }
                        };
                        handler.postDelayed(runnable, 1500);
                    }
                }

                public void onFinish() {
                }
            }.start();
        }
        // The dialog is not shown for an Activity that is finishing. When it is shown, it is
        // centred, opaque, 4/5 of the screen width, and the content behind it is not dimmed.
        if (progress != null && !((Activity) ctx).isFinishing()) {
            progress.show();
            WindowManager.LayoutParams lp = progress.getWindow().getAttributes();
            lp.alpha = 1f; // 透明度
            lp.gravity = Gravity.CENTER; // 显示在中间
            lp.width = ScreenUtil.getScreenWidth(ctx) * 4 / 5;// 宽度
            lp.dimAmount = 0.0f; // 设置黑暗度0全透明 1最黑
            progress.getWindow().setAttributes(lp);

        }

        // The listener returns false, so the key event is not consumed and the dialog's own back
        // handling still runs. The tag is cancelled only when it has data.
        progress.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == event.KEYCODE_BACK) {
                    if (progress != null) {
                        progress.dismiss();
                    }
                    if (JudgeStringUtil.isHasData(tag)) {
                        OkHttpUtils.getInstance().cancelTag(tag);
                    }
                }
                return false;
            }
        });

    }

    // 修改提示文字
    public void setMessage(String str) {
        // messageTips is updated too, so later countdown ticks build on the new text rather than
        // the old one. The call is ignored while the Activity is finishing.
        if (progress != null && !((Activity) ctx).isFinishing()) {
            messageTips = str;
            progress.setMessage(messageTips);
        }

    }

    /**
     * 隐藏进度条
     */
    public void hide() {
        // If dismiss throws IllegalArgumentException, the exception is logged here instead of
        // reaching the caller.
        if (progress != null && progress.isShowing()) {
            try {
                progress.dismiss();
            } catch (IllegalArgumentException e) {
                LogUtil.d(TAG, "dismiss: " + e.getMessage());
            }
        }
    }

    /**
     * 是否正在显示
     */
    public boolean isShowing() {
        if (progress != null) {
            return progress.isShowing();
        }
        return false;
    }

    /**
     * 设置点击不会取消
     */
    public void setCancelable(boolean bool) {
        // This also clears the key listener. Back then no longer cancels the tagged requests, and
        // with false it does nothing at all.
        if (progress != null) {
            progress.setCancelable(bool);
            progress.setOnKeyListener(null);// 按键监听设置为无
        }
    }

    /**
     * This replaces the constructor's back-key listener. Back now dismisses the dialog and
     * finishes the hosting Activity, but does not cancel the tagged requests.
     */
    public void setOnKeyListener() {
        progress.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == event.KEYCODE_BACK) {
                    if (progress != null) {
                        progress.dismiss();
                    }
                    if (ctx != null) {
                        ((Activity) ctx).finish();
                    }
                }
                return false;
            }
        });
    }
}
