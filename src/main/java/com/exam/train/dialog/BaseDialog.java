/*
 * Abstract dialog base that turns off cancel-on-outside-touch when the dialog is created and gives
 * subclasses helpers that size or place the window relative to the screen. Each layout helper
 * reads the window's current layout attributes, changes width, height, gravity or offsets, and
 * writes them back. The toast methods pass straight through to ResultUtils.
 */
package com.exam.train.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.exam.train.R;
import com.exam.train.util.ResultUtils;
import com.exam.train.util.ScreenUtil;

/**
 * 弹窗基类
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This runs when the dialog is first created, which happens on its first show. A subclass
        // that calls setFullScreenAndLayoutBottom earlier, such as in its constructor, has that
        // helper's setCanceledOnTouchOutside(true) overridden here.
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);// 不可取消
    }

    /**
     * 设置弹窗宽度为屏幕4/5
     */
    protected void setScreenSize() {
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        int width = ScreenUtil.getScreenWidth(getContext());
        // The multiplication comes before the division, so integer truncation happens only once.
        // For example, a 1081 px screen gives 4324 / 5 = 864.
        lp.width = width * 4 / 5;
        getWindow().setAttributes(lp);
    }

    /**
     * 设置弹窗宽度
     */
    protected void setScreenSize(float percent) {
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        int width = ScreenUtil.getScreenWidth(getContext());
        // The cast truncates the result, so a 1080 px screen with percent 0.9 gives 972.
        lp.width = (int) (width * percent);
        getWindow().setAttributes(lp);
    }

    /**
     * 设置弹窗高度
     */
    protected void setDialogHeight(float percent) {
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        int height = ScreenUtil.getScreenHeight(getContext());
        // Like the width helper, this truncates: a 1920 px screen with percent 0.59 gives 1132.8,
        // which becomes 1132.
        lp.height = (int) (height * percent);
        getWindow().setAttributes(lp);
    }

    /**
     * 弹窗设置为屏幕宽,显示在底部并铺满底部
     */
    protected void setFullScreenAndLayoutBottom() {
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        int width = ScreenUtil.getScreenWidth(getContext());
        // The width is the full screen width and height is left as it was. Together with BOTTOM
        // gravity, the dialog sits as a sheet along the bottom edge.
        lp.width = width;
        getWindow().setAttributes(lp);
        getWindow().setWindowAnimations(R.style.BottomPushAni);//动画

        this.setCanceledOnTouchOutside(true);// 可取消
    }

    public void showToast(TextView tv) {
        ResultUtils.showToast(tv);
    }

    public void showToast(EditText et) {
        ResultUtils.showToast(et);
    }

    public void showToast(String str) {
        ResultUtils.showToast(str);
    }

    public void showToast(int strId) {
        ResultUtils.showToast(strId);
    }


    public void showToastLong(String str) {
        ResultUtils.showToastLong(str);
    }

    public void showToastLong(int strId) {
        ResultUtils.showToastLong(strId);
    }

    /**
     * 弹窗设置为右上角吹出框
     *
     * @param top   外边距
     * @param width 宽度比例(手机宽度%)
     */
    protected void setTopRightBlowTitle(int top, float width, int right) {
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // With TOP and RIGHT gravity, the window manager measures x from the right edge and y from
        // the top edge.
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP | Gravity.RIGHT;
        int screenWith = ScreenUtil.getScreenWidth(getContext());
        params.width = (int) (screenWith * width);
        // top and right are given in dp and converted to pixels here. width, by contrast, is a
        // fraction of the screen width, such as 0.4.
        params.y = ScreenUtil.dipToPx(getContext(), top);
        params.x = ScreenUtil.dipToPx(getContext(), right);
        getWindow().setAttributes(params);
        getWindow().setWindowAnimations(R.style.TopRightScaleAni);//动画
    }
}
