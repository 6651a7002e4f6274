/*
 * Base activity for the app's screens. onCreate reports app start to the Umeng push agent,
 * registers the activity with ActivityUtil, and runs the subclass's initView. It then wires the
 * title bar's back icon and applies a default status bar and title bar color. The title bar
 * helpers look up fixed view ids on every call: the getters and the color helpers tolerate a
 * missing view, but the set* helpers require the view to exist. JSON result checks and toasts are
 * forwarded to ResultUtils, and dispatchTouchEvent hides the soft keyboard when a touch starts
 * outside the focused EditText.
 */
package com.exam.train.activity.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.FloatRange;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.exam.train.R;
import com.exam.train.bean.JsonResult;
import com.exam.train.util.ActivityUtil;
import com.exam.train.util.JudgeStringUtil;
import com.exam.train.util.NetUtil;
import com.exam.train.util.ResultUtils;
import com.exam.train.util.StatusBarUtil;
import com.exam.train.util.UmengUtil;
import com.exam.train.view.other.BadgeView;
import com.umeng.message.PushAgent;

public abstract class RootBaseActivity extends FragmentActivity {

    private static final String TAG = "RootBaseActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every activity creation, not only on the app's first screen.
        PushAgent.getInstance(this).onAppStart();
        // Paired with ActivityUtil.finishActivity in onDestroy, so the activity is registered for
        // exactly its created lifetime.
        ActivityUtil.addActivity(this);

        // initView must call setContentView before returning: the back button wiring and the
        // status bar coloring below find their views by id in that layout, and with no layout each
        // lookup finds nothing and its step is skipped.
        initView();

        if (getLeftBackView() != null) {
            // The back icon goes through onBackPressed, so a subclass that overrides onBackPressed
            // also changes what this icon does.
            getLeftBackView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }

        // Default look is top_bar_color with alpha 0 and colorMode false, meaning white back icon
        // and white title text; subclasses can call setStatusBar again after this to override it.
        setStatusBar(getResources().getColor(R.color.top_bar_color), 0, false);
    }


    /**
     * 设置状态栏
     *
     * @param color     状态栏的颜色
     * @param alpha     颜色透明度
     * @param colorMode 颜色模式，true 时标题文字和返回图标为黑色，否则为白色
     */
    public void setStatusBar(int color, @FloatRange(from = 0.0, to = 1.0) float alpha, boolean colorMode) {
        //统一设置背景/文字颜色
        commonSetTitleColor(color, alpha, colorMode);

        // Title views are recolored first, then the same color, alpha and mode are handed to
        // StatusBarUtil for the system status bar; alpha is used only in this call and not for the
        // title bar background.
        StatusBarUtil.setStatusBarColor(this, color, alpha, colorMode);
    }

    /**
     * 延时设置状态栏
     *
     * @param statusColor 状态栏的颜色
     * @param alpha       颜色透明度
     * @param colorMode   颜色模式，true 时标题文字和返回图标为黑色，否则为白色
     */
    public void manualSetStatusBar(final int statusColor, @FloatRange(from = 0.0, to = 1.0) final float alpha, final boolean colorMode) {
        // new Handler() binds to the calling thread's Looper, so this must be called from a Looper
        // thread such as the main thread. Any setStatusBar call made within the next 100 ms is
        // overwritten when this one runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setStatusBar(statusColor, alpha, colorMode);
            }
        }, 100);
    }

    /**
     * 统一设置背景/文字颜色
     * @param color
     * @param alpha
     * @param colorMode
     */
    public void commonSetTitleColor(int color, @FloatRange(from = 0.0, to = 1.0) float alpha, boolean colorMode) {
        // The root and title layouts are colored only if the current layout contains them, so
        // screens without a standard title bar are left alone.
        if (findViewById(R.id.root_layout) != null) {
            findViewById(R.id.root_layout).setBackgroundColor(color);
        }

        if (findViewById(R.id.title_layout) != null) {
            findViewById(R.id.title_layout).setBackgroundColor(color);
        }

        // colorMode true gives a black back icon and black text for light colors; false gives
        // white for dark colors.
        if (colorMode) {
            if (getLeftBackView() != null) {
                getLeftBackView().setImageResource(R.drawable.icon_top_back_black);
            }

            //文字黑色
            commonSetTextColor(getResources().getColor(R.color.black));
        } else {
            if (getLeftBackView() != null) {
                getLeftBackView().setImageResource(R.drawable.icon_top_back_white);
            }

            //文字白色
            commonSetTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Recolors only the left, center and first right text views, each one skipped if it is absent
     * from the layout.
     */
    public void commonSetTextColor(int textColor) {
        if (getLeftTextView() != null) {
            getLeftTextView().setTextColor(textColor);
        }

        if (getTitleTextView() != null) {
            getTitleTextView().setTextColor(textColor);
        }

        if (getRightTextView() != null) {
            getRightTextView().setTextColor(textColor);
        }
    }

    /**
     * Each getter calls findViewById on every call, with no caching. It returns null when the
     * layout lacks the id and throws ClassCastException if the id belongs to a view of another
     * type.
     */
    public ImageButton getLeftBackView() {
        return (ImageButton) findViewById(R.id.title_left_back_img);
    }

    public ImageButton getLeftImgView() {
        return (ImageButton) findViewById(R.id.title_left_img);
    }

    public TextView getLeftTextView() {
        return (TextView) findViewById(R.id.title_left_txt);
    }

    public TextView getTitleTextView() {
        return (TextView) findViewById(R.id.title_center_txt);
    }

    public ImageButton getRightImgView01() {
        return (ImageButton) findViewById(R.id.title_right_img_01);
    }

    public ImageButton getRightImgView02() {
        return (ImageButton) findViewById(R.id.title_right_img_02);
    }

    public TextView getRightTextView() {
        return (TextView) findViewById(R.id.title_right_txt);
    }

    public TextView getRightTextView02() {
        return (TextView) findViewById(R.id.title_right_txt_02);
    }

    public BadgeView getRightBadgeView01() {
        return (BadgeView) findViewById(R.id.title_right_img_num_01);
    }

    public BadgeView getRightBadgeView02() {
        return (BadgeView) findViewById(R.id.title_right_img_num_02);
    }

    /**
     * If the layout has no center title view, nothing happens: neither the text nor the click
     * handler is set.
     */
    public void titleText(String txt) {
        if (findViewById(R.id.title_center_txt) != null) {
            ((TextView) findViewById(R.id.title_center_txt)).setText(txt);
            // Tapping the title opens the request log dialog through RequestLogClickListener.
            setTextViewOnClickSeeHttpLog((TextView) findViewById(R.id.title_center_txt));
        }
    }

    public void setTextViewOnClickSeeHttpLog(TextView textView) {
        // textView must be non-null, and any click listener it already had is replaced.
        textView.setOnClickListener(new RequestLogClickListener(this));
    }

    /**
     * Called from onCreate after super.onCreate and ActivityUtil registration; subclasses set
     * their layout and bind views here.
     */
    protected abstract void initView();

    public void hideTitleBar() {
        // GONE removes the bar from layout, so the content below moves up rather than leaving a
        // blank gap.
        if (findViewById(R.id.title_bar) != null) {
            findViewById(R.id.title_bar).setVisibility(View.GONE);
        }
    }

    public void hideLeftBackBtn() {
        if (findViewById(R.id.title_left_back_img) != null) {
            findViewById(R.id.title_left_back_img).setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the getters, the set* helpers do not check for null, so the current layout must
     * contain the target id or a NullPointerException follows. The view is made VISIBLE and
     * returned so the caller can attach a listener.
     */
    public ImageButton setLeftBtnImg(int imgResID) {
        ImageButton imgView = (ImageButton) findViewById(R.id.title_left_img);
        imgView.setVisibility(View.VISIBLE);
        imgView.setImageResource(imgResID);
        return imgView;
    }

    public TextView setLeftText(String leftText) {
        TextView txtView = (TextView) findViewById(R.id.title_left_txt);
        // The view is shown only when JudgeStringUtil.isHasData accepts the text; otherwise it is
        // GONE. The text is assigned in both cases.
        if (JudgeStringUtil.isHasData(leftText)){
            txtView.setVisibility(View.VISIBLE);
        }else {
            txtView.setVisibility(View.GONE);
        }
        txtView.setText(leftText);
        return txtView;
    }

    public ImageButton setRightBtnImg01(int imgResID) {
        ImageButton imgView = (ImageButton) findViewById(R.id.title_right_img_01);
        imgView.setVisibility(View.VISIBLE);
        imgView.setImageResource(imgResID);
        return imgView;
    }

    public ImageButton setRightBtnImg02(int imgResID) {
        ImageButton imgView = (ImageButton) findViewById(R.id.title_right_img_02);
        imgView.setVisibility(View.VISIBLE);
        imgView.setImageResource(imgResID);
        return imgView;
    }

    public TextView setRightText(String rightText) {
        TextView txtView = (TextView) findViewById(R.id.title_right_txt);
        // Same visibility rule as setLeftText, applied to the first right text view.
        if (JudgeStringUtil.isHasData(rightText)){
            txtView.setVisibility(View.VISIBLE);
        }else {
            txtView.setVisibility(View.GONE);
        }
        txtView.setText(rightText);
        return txtView;
    }

    public TextView setRightText02(String rightText) {
        TextView txtView = (TextView) findViewById(R.id.title_right_txt_02);
        // Same visibility rule as setLeftText, applied to the second right text view.
        if (JudgeStringUtil.isHasData(rightText)){
            txtView.setVisibility(View.VISIBLE);
        }else {
            txtView.setVisibility(View.GONE);
        }
        txtView.setText(rightText);
        return txtView;
    }

    public BadgeView setRightBadgeView01(String rightText) {
        BadgeView txtView = (BadgeView) findViewById(R.id.title_right_img_num_01);
        // Only the badge text changes; its visibility is left as the layout or the caller set it.
        txtView.setText(rightText);
        return txtView;
    }

    public BadgeView setRightBadgeView02(String rightText) {
        BadgeView txtView = (BadgeView) findViewById(R.id.title_right_img_num_02);
        txtView.setText(rightText);
        return txtView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with UmengUtil.onPause in onPause so each resumed period of this activity is
        // reported to Umeng.
        UmengUtil.onResume(RootBaseActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtil.onPause(RootBaseActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and removes the activity that onCreate added to ActivityUtil.
        ActivityUtil.finishActivity(this);
    }

    public boolean jsonIsSuccess(JsonResult result) {
        // The JSON and toast wrappers below forward to ResultUtils, so subclasses and their
        // anonymous callbacks, such as MyHttpRequest handlers, can call them unqualified.
        return ResultUtils.jsonIsSuccess(result);
    }

    public boolean jsonIsHasObject(JsonResult result) {
        return ResultUtils.jsonIsHasObject(result);
    }

    public String getShowMsg(JsonResult result) {
        return ResultUtils.getShowMsg(result);
    }

    public String getShowMsg(JsonResult result, String defaultMsg) {
        return ResultUtils.getShowMsg(result, defaultMsg);
    }

    public void jsonShowMsg(JsonResult result) {
        ResultUtils.jsonShowMsg(result);
    }

    public void jsonShowMsg(JsonResult result, String defaultMsg) {
        ResultUtils.jsonShowMsg(result, defaultMsg);
    }

    public void jsonShowMsg(JsonResult result, int defaultMsgId) {
        ResultUtils.jsonShowMsg(result, defaultMsgId);
    }

    public void showToast(TextView textView) {
        ResultUtils.showToast(textView);
    }

    public void showToast(EditText editText) {
        ResultUtils.showToast(editText);
    }

    public void showToast(String msg) {
        ResultUtils.showToast(msg);
    }

    public void showToast(int msgId) {
        ResultUtils.showToast(msgId);
    }

    public void showToastLong(String msg) {
        ResultUtils.showToastLong(msg);
    }

    public void showToastLong(int msgId) {
        ResultUtils.showToastLong(msgId);
    }

    public void showCurrentActivityTitleTips(String msg) {
        ResultUtils.showCurrentActivityTitleTips(msg);
    }

    public void sendBroadcastDialogOneButton(String msg) {
        ResultUtils.sendBroadcastDialogOneButton(msg);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T generateFindViewById(int id) {
        // Unchecked cast: a mismatched target type fails with ClassCastException at the caller's
        // assignment, not here. The result is null when the id is absent.
        return (T) findViewById(id);
    }

    public Intent createIntent(Class<? extends Activity> className) {
        return new Intent(this, className);
    }

    public void openActivity(Class<? extends Activity> className) {
        startActivity(new Intent(this, className));
    }

    public void openActivityForResult(Class<? extends Activity> className, int requestCode) {
        startActivityForResult(new Intent(this, className), requestCode);
    }

    public void openActivityAndFinishSelf(Class<? extends Activity> className) {
        startActivity(new Intent(this, className));
        // finish comes after startActivity, so the new screen is launched before this one is
        // removed from the back stack.
        finish();
    }

    public void setText(int viewId, String content) {
        // viewId must name a TextView, or a subclass of it, in the current layout; otherwise a
        // cast or null error follows.
        TextView textView = generateFindViewById(viewId);
        textView.setText(content);
    }

    public void setClickListenerWithNetCheck(View view, final MyClickListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked on each click, not when the listener is set. When
                // offline, the user sees toast_no_net and the listener is skipped.
                if (!NetUtil.isConnect()) {
                    showToast(R.string.toast_no_net);
                    return;
                }

                listener.onClick();
            }
        });
    }

    /**
     * No-argument callback for setClickListenerWithNetCheck, run only when NetUtil reports a
     * connection.
     */
    public interface MyClickListener {
        void onClick();
    }

    /**
     * 监听点击坐标，点击EditText以外的区域时隐藏键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the initial touch (ACTION_DOWN) is checked. The keyboard is hidden before normal
        // dispatch, so the touched view still receives the event.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isShouldHideInput(view, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // view cannot be null here, because isShouldHideInput returns false for a null
                    // or non-EditText focus.
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its window
     * bounds. Example: an EditText at (100,200) that is 300x50 spans x 100..400 and y 200..250, so
     * a touch at (150,260) returns true. Because the comparisons are strict, a touch exactly on an
     * edge such as x=100 also counts as outside.
     */
    public boolean isShouldHideInput(View view, MotionEvent event) {
        if (view != null && (view instanceof EditText)) {
            int[] leftTop = {0, 0};
            view.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }

    public void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when no view has focus or the focused view has no window token yet.
        if (inputMethodManager != null && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void showKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // toggleSoftInput flips the keyboard state, so calling this while the keyboard is
            // shown hides it.
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
