/*
 * Static helpers for Android views: reading text and tags, placing compound drawables, throttling
 * clicks, timing a pull-to-refresh animation, counting typed characters and trimming money input.
 * The date pickers for year-month, year-month-day and year-month-day-hour-minute each funnel their
 * overloads into one six-argument method. That method takes the host from
 * ActivityUtil.currentActivity(), seeds the picker from the TextView text through a getTextView*
 * fallback chain, and checks the min/max bounds when the user confirms. The yes/no and file
 * dialogs follow the same pattern, and the file dialog chains a root-folder menu into a
 * FilePickerDialog. Methods that create a Handler must run on a thread with a Looper, normally the
 * main thread.
 */
package com.exam.train.util;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.exam.train.MyApplication;
import com.exam.train.R;
import com.exam.train.activity.base.BaseActivity;
import com.exam.train.dialog.MenuCenterDialog;
import com.exam.train.interfaces.OnDatePopInterface;
import com.exam.train.interfaces.OnGetLocalFileInterface;
import com.exam.train.interfaces.OnSelectYmInterface;
import com.exam.train.interfaces.OnSelectYmdHmInterface;
import com.exam.train.interfaces.OnSelectYmdInterface;
import com.example.datepicker.util.DateDisposeYmUtil;
import com.example.datepicker.util.DateDisposeYmdHmUtil;
import com.example.datepicker.util.DateDisposeYmdUtil;
import com.example.datepicker.view.DatePopupWindow;
import com.github.angads25.filepicker.controller.DialogSelectionListener;
import com.github.angads25.filepicker.model.DialogConfigs;
import com.github.angads25.filepicker.model.DialogProperties;
import com.github.angads25.filepicker.view.FilePickerDialog;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.io.File;
import java.util.ArrayList;

/**
 * All members are static and the class keeps no state of its own; dialog helpers look up their
 * host activity at call time, so they act on whichever activity is current when called.
 */
public class ViewUtils {

    /**
     * app顶部名称
     *
     * @param mTextView
     */
    public static void setAppTitleName(final TextView mTextView) {
        // A null TextView is ignored instead of throwing.
        if (mTextView == null) {
            return;
        }
        // The name is read through the application context, so this works without an Activity at
        // hand.
        mTextView.setText(MyApplication.applicationContext.getString(R.string.app_name));
    }


    public static void setHasHostTipsTitleName(final TextView mTextView) {
        if (mTextView == null) {
            return;
        }
        mTextView.getText().toString();
    }


    /**
     * 点击事件之后的一秒内防止多次点击
     *
     * @param view
     */
    public static void forbidDoubleClick(final View view) {
        // The view is disabled at once and re-enabled 1000 ms later, so repeated taps inside that
        // second reach no click listener.
        view.setEnabled(false);
        // new Handler() binds to the calling thread's Looper, so this must be called from the main
        // thread (or another Looper thread); the re-enable runs even if the view has left the
        // screen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, 1000);
    }

    /**
     * view.getTag()
     *
     * @return
     */
    public static String getTag(View view) {
        // A null tag gives "" and any other tag gives its toString(); selectYesOrNo stores "1" or
        // "0" as the tag, which this reads back.
        return view.getTag() != null ? view.getTag().toString() : "";
    }

    /**
     * textView.getText()
     *
     * @return
     */
    public static String getText(TextView view) {
        // Null text gives "" so callers can call string methods on the result without a null
        // check.
        return view.getText() != null ? view.getText().toString() : "";
    }

    /**
     * PullToRefreshScrollView 的加载刷新动画效果
     */
    public static void scrollviewSetRefreshing(
            final PullToRefreshScrollView pull_refresh_scrollview) {
        // Starting the refresh animation is delayed 700 ms on API 24 and above and 1200 ms on
        // older versions.
        if (Build.VERSION.SDK_INT > 23) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    pull_refresh_scrollview.setRefreshing();
                }
            }, 700);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    pull_refresh_scrollview.setRefreshing();
                }
            }, 1200);
        }
        // This completion is scheduled on its own, whatever the request does, so the spinner stops
        // no later than MyHttpRequest.normalTimeOutMillSeconds after the call; if the caller
        // completes the refresh earlier, this call still runs afterwards.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pull_refresh_scrollview.onRefreshComplete();
            }
        }, MyHttpRequest.normalTimeOutMillSeconds);
    }

    /**
     * 设置 TextView 两侧带图
     */
    public static void setTextViewDrawableLeft(final TextView mTextView, final int bg) {
        // setCompoundDrawables draws a drawable only when it has bounds, hence the explicit 18 dp
        // square converted to pixels through ScreenUtil.dipToPx.
        Drawable rightDrawable = MyApplication.applicationContext.getResources().getDrawable(bg);
        if (rightDrawable != null) {
            rightDrawable.setBounds(0, 0, ScreenUtil.dipToPx(MyApplication.applicationContext, 18),
                    ScreenUtil.dipToPx(MyApplication.applicationContext, 18));
            // Only the left slot is filled; passing null for the others clears any top, right or
            // bottom drawable already set.
            mTextView.setCompoundDrawables(rightDrawable, null, null, null);//添加到textview
        }
    }

    /**
     * Same 18 dp sizing as the left variant, but the drawable goes in the right slot and the left,
     * top and bottom slots are cleared.
     */
    public static void setTextViewDrawableRight(final TextView mTextView, final int bg) {
        Drawable rightDrawable = MyApplication.applicationContext.getResources().getDrawable(bg);
        if (rightDrawable != null) {
            rightDrawable.setBounds(0, 0, ScreenUtil.dipToPx(MyApplication.applicationContext, 18),
                    ScreenUtil.dipToPx(MyApplication.applicationContext, 18));
            mTextView.setCompoundDrawables(null, null, rightDrawable, null);//添加到textview
        }
    }

    /**
     * size is in dp, e.g. size 24 gives a 24 dp square at the bottom, converted by
     * ScreenUtil.dipToPx before setBounds.
     */
    public static void setTextViewDrawableBottom(final TextView mTextView, final int bg, int size) {
        Drawable rightDrawable = MyApplication.applicationContext.getResources().getDrawable(bg);
        if (rightDrawable != null) {
            rightDrawable.setBounds(0, 0, ScreenUtil.dipToPx(MyApplication.applicationContext, size),
                    ScreenUtil.dipToPx(MyApplication.applicationContext, size));
            mTextView.setCompoundDrawables(null, null, null, rightDrawable);//添加到textview
        }
    }

    /**
     * Same placement and 18 dp size as setTextViewDrawableRight: right slot filled, other slots
     * cleared.
     */
    public static void setTextViewDrawableTranBg(final TextView mTextView, final int bg) {
        Drawable rightDrawable = MyApplication.applicationContext.getResources().getDrawable(bg);
        if (rightDrawable != null) {
            rightDrawable.setBounds(0, 0, ScreenUtil.dipToPx(MyApplication.applicationContext, 18),
                    ScreenUtil.dipToPx(MyApplication.applicationContext, 18));
            mTextView.setCompoundDrawables(null, null, rightDrawable, null);//添加到textview
        }
    }


    /**
     * Clears all four compound drawables.
     */
    public static void setTextViewDrawableNull(final TextView mTextView) {
        mTextView.setCompoundDrawables(null, null, null, null);
    }


    /**
     * 选择器
     */
    public static void ymPopShow(TextView mTextView) {
        // Every overload here ends in the six-argument ymPopShow; this one passes no bounds, no
        // preset value and no callback, so the picked value is written into mTextView.
        ymPopShow(mTextView, false, null);
    }

    /**
     * The bounds are the other TextViews' text at the moment the picker opens, not at confirm
     * time; a null TextView means that side is unbounded.
     */
    public static void ymPopShow(TextView mTextView, TextView textViewMin, TextView textViewMax) {
        String minYm = textViewMin == null ? "" : textViewMin.getText().toString();
        String maxYm = textViewMax == null ? "" : textViewMax.getText().toString();
        ymPopShow(mTextView, false, minYm, maxYm, "", null);
    }

    /**
     * 大于今天日期可选
     */
    public static void ymPopShow(TextView mTextView, boolean afterToday) {
        ymPopShow(mTextView, afterToday, null);
    }

    public static void ymPopShow(TextView mTextView, boolean afterToday, OnSelectYmInterface mOnSelectYmInterface) {
        ymPopShow(mTextView, afterToday, "", mOnSelectYmInterface);
    }

    /**
     * selectedYm only seeds the picker when mTextView does not already hold a year-month (see
     * getTextViewYm).
     */
    public static void ymPopShow(TextView mTextView, boolean afterToday, String selectedYm, OnSelectYmInterface mOnSelectYmInterface) {
        ymPopShow(mTextView, afterToday, "", "", selectedYm, mOnSelectYmInterface);
    }

    public static void ymPopShow(TextView mTextView, boolean afterToday, TextView textViewMin, TextView textViewMax, OnSelectYmInterface mOnSelectYmInterface) {
        String minYm = textViewMin == null ? "" : textViewMin.getText().toString();
        String maxYm = textViewMax == null ? "" : textViewMax.getText().toString();
        ymPopShow(mTextView, afterToday, minYm, maxYm, "", mOnSelectYmInterface);
    }

    /**
     * 年月选择器，可限定最小值与最大值
     */
    public static void ymPopShow(final TextView mTextView, boolean afterToday, final String minYm, final String maxYm, String selectedYmd, final OnSelectYmInterface mOnSelectYmInterface) {
        // The popup needs a BaseActivity for showDialogOneButton, so the method quietly does
        // nothing when the current activity is missing or of another type.
        if (ActivityUtil.currentActivity() == null) {
            return;
        }
        if (!(ActivityUtil.currentActivity() instanceof BaseActivity)) {
            return;
        }
        final BaseActivity mBaseActivity = (BaseActivity) ActivityUtil.currentActivity();

        // afterToday is handed to DateDisposeYmUtil.
        final DateDisposeYmUtil mYmUtil = new DateDisposeYmUtil(mBaseActivity, afterToday);

        //获取选中的日期，校验格式
        mYmUtil.ymTime = getTextViewYm(mTextView, selectedYmd);
        // Assumes a hyphenated value from getTextViewYm, e.g. "2023-05" gives year "2023" and
        // month "05".
        String year = mYmUtil.ymTime.split("-")[0];
        String month = mYmUtil.ymTime.split("-")[1];
        // The confirm handler reads mYmUtil.ymTime at confirm time rather than a value captured
        // now, then checks the max bound before the min bound.
        final DatePopupWindow mDatePopupWindow = new DatePopupWindow(mBaseActivity, mYmUtil.getDataPickYm(year, month), new OnDatePopInterface() {
            @Override
            public void finish(View v, DatePopupWindow mDatePopupWindow) {
                if (JudgeStringUtil.isHasData(maxYm)) {
                    // Both sides go through FormatUtil.convertToLong, so the bound strings need
                    // the same format as the picked value for the comparison to mean anything; on
                    // failure the popup stays open behind the message.
                    if (FormatUtil.convertToLong(mYmUtil.ymTime) > FormatUtil.convertToLong(maxYm)) {
                        mBaseActivity.showDialogOneButton("该时间不允许超过" + maxYm);
                        return;
                    }
                }
                if (JudgeStringUtil.isHasData(minYm)) {
                    if (FormatUtil.convertToLong(mYmUtil.ymTime) < FormatUtil.convertToLong(minYm)) {
                        mBaseActivity.showDialogOneButton("该时间不允许小于" + minYm);
                        return;
                    }
                }
                // With a callback, the callback gets the value and the popup and must dismiss it
                // itself; without one the value is written to mTextView and the popup is closed
                // here.
                if (mOnSelectYmInterface != null) {
                    mOnSelectYmInterface.onFinish(mYmUtil.ymTime, mDatePopupWindow);
                } else {
                    mTextView.setText(mYmUtil.ymTime);
                    mDatePopupWindow.dismiss();
                }
            }
        });

        // This check comes after the popup is built; a null anchor shows a message and the popup
        // is never shown.
        if (mTextView == null) {
            mBaseActivity.showDialogOneButton("组件界面初始化异常");
            return;
        }
        // measure(0, 0) measures with an UNSPECIFIED spec, so the content height is known before
        // showing and can be used as the negative y offset from the bottom.
        mDatePopupWindow.getContentView().measure(0, 0);
        mDatePopupWindow.showAtLocation(mTextView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, -mDatePopupWindow.getContentView().getMeasuredHeight());
    }

    /**
     * mTextView 当前的日期
     *
     * @param mTextView
     * @return
     */
    public static String getTextViewYm(TextView mTextView, String selectedYmd) {
        // Fallback order: the TextView text if it splits into exactly two hyphen parts, e.g.
        // "2023-05"; otherwise selectedYmd if it has data; otherwise
        // PrefereUtil.getPlatformTimeYm(). A full date such as "2023-05-01" splits into three
        // parts and falls through.
        if (!JudgeStringUtil.isEmpty(mTextView)) {
            String ymd = mTextView.getText().toString();
            String[] ymdArray = ymd.split("-");
            if (ymdArray.length == 2) {
                return mTextView.getText().toString();
            } else {
                if (JudgeStringUtil.isHasData(selectedYmd)) {
                    return selectedYmd;
                } else {
                    return PrefereUtil.getPlatformTimeYm();
                }
            }
        } else {
            if (JudgeStringUtil.isHasData(selectedYmd)) {
                return selectedYmd;
            } else {
                return PrefereUtil.getPlatformTimeYm();
            }
        }
    }

    /**
     * 选择器
     */
    public static void ymdPopShow(TextView mTextView) {
        // Every overload here ends in the six-argument ymdPopShow, mirroring the year-month chain.
        ymdPopShow(mTextView, false, null);
    }

    public static void ymdPopShow(TextView mTextView, TextView textViewMin, TextView textViewMax) {
        String minYmd = textViewMin == null ? "" : textViewMin.getText().toString();
        String maxYmd = textViewMax == null ? "" : textViewMax.getText().toString();
        // The bounds are read from the other TextViews once, when the picker opens.
        ymdPopShow(mTextView, false, minYmd, maxYmd, "", null);
    }

    /**
     * 大于今天日期可选
     */
    public static void ymdPopShow(TextView mTextView, boolean afterToday) {
        ymdPopShow(mTextView, afterToday, null);
    }

    public static void ymdPopShow(TextView mTextView, boolean afterToday, OnSelectYmdInterface mOnSelectYmdInterface) {
        ymdPopShow(mTextView, afterToday, "", "", "", mOnSelectYmdInterface);
    }

    public static void ymdPopShow(TextView mTextView, boolean afterToday, String selectedYmd, OnSelectYmdInterface mOnSelectYmdInterface) {
        ymdPopShow(mTextView, afterToday, "", "", selectedYmd, mOnSelectYmdInterface);
    }

    public static void ymdPopShow(TextView mTextView, boolean afterToday, TextView textViewMin, TextView textViewMax, OnSelectYmdInterface mOnSelectYmdInterface) {
        String minYmd = textViewMin == null ? "" : textViewMin.getText().toString();
        String maxYmd = textViewMax == null ? "" : textViewMax.getText().toString();
        ymdPopShow(mTextView, afterToday, minYmd, maxYmd, "", mOnSelectYmdInterface);
    }

    /**
     * 年月日选择器，可限定最小值与最大值
     */
    public static void ymdPopShow(final TextView mTextView, boolean afterToday, final String minYmd, final String maxYmd, String selectedYmd, final OnSelectYmdInterface mOnSelectYmdInterface) {
        // As with the year-month picker, a current activity that is not a BaseActivity means no
        // popup.
        if (ActivityUtil.currentActivity() == null) {
            return;
        }
        if (!(ActivityUtil.currentActivity() instanceof BaseActivity)) {
            return;
        }
        final BaseActivity mBaseActivity = (BaseActivity) ActivityUtil.currentActivity();
        final DateDisposeYmdUtil mYmdUtil = new DateDisposeYmdUtil(mBaseActivity, afterToday);

        //获取选中的日期，校验格式
        mYmdUtil.ymdTime = getTextViewYmd(mTextView, selectedYmd);
        String year = mYmdUtil.ymdTime.split("-")[0];
        String month = mYmdUtil.ymdTime.split("-")[1];
        // The day part is cut at the first space, so a seed such as "2023-05-01 08:30" from
        // selectedYmd still gives day "01".
        String day = mYmdUtil.ymdTime.split("-")[2].split(" ")[0];
        final DatePopupWindow mDatePopupWindow = new DatePopupWindow(mBaseActivity, mYmdUtil.getDataPickYmd(year, month, day), new OnDatePopInterface() {
            @Override
            public void finish(View v, DatePopupWindow mDatePopupWindow) {
                // The bound checks and the callback-or-write step work the same way as in the
                // year-month picker, on mYmdUtil.ymdTime.
                if (JudgeStringUtil.isHasData(maxYmd)) {
                    if (FormatUtil.convertToLong(mYmdUtil.ymdTime) > FormatUtil.convertToLong(maxYmd)) {
                        mBaseActivity.showDialogOneButton("该时间不允许超过" + maxYmd);
                        return;
                    }
                }
                if (JudgeStringUtil.isHasData(minYmd)) {
                    if (FormatUtil.convertToLong(mYmdUtil.ymdTime) < FormatUtil.convertToLong(minYmd)) {
                        mBaseActivity.showDialogOneButton("该时间不允许小于" + minYmd);
                        return;
                    }
                }
                if (mOnSelectYmdInterface != null) {
                    mOnSelectYmdInterface.onFinish(mYmdUtil.ymdTime, mDatePopupWindow);
                } else {
                    mTextView.setText(mYmdUtil.ymdTime);
                    mDatePopupWindow.dismiss();
                }
            }
        });
        if (mTextView == null) {
            mBaseActivity.showDialogOneButton("组件界面初始化异常");
            return;
        }
        // The content is measured before showing so its height can serve as the y offset.
        mDatePopupWindow.getContentView().measure(0, 0);
        mDatePopupWindow.showAtLocation(mTextView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, -mDatePopupWindow.getContentView().getMeasuredHeight());
    }

    /**
     * mTextView 当前的日期
     *
     * @param mTextView
     * @return
     */
    public static String getTextViewYmd(TextView mTextView, String selectedYmd) {
        // The text is kept only when it has three hyphen parts and exactly 10 characters:
        // "2023-05-01" passes, while "2023-5-1" has three parts but length 8 and falls back to
        // selectedYmd, then PrefereUtil.getPlatformTimeYmd().
        if (!JudgeStringUtil.isEmpty(mTextView)) {
            String ymd = mTextView.getText().toString();
            String[] ymdArray = ymd.split("-");

            if (ymdArray.length == 3 && mTextView.getText().toString().length() == 10) {
                return mTextView.getText().toString();
            } else {
                if (JudgeStringUtil.isHasData(selectedYmd)) {
                    return selectedYmd;
                } else {
                    return PrefereUtil.getPlatformTimeYmd();
                }
            }
        } else {
            if (JudgeStringUtil.isHasData(selectedYmd)) {
                return selectedYmd;
            } else {
                return PrefereUtil.getPlatformTimeYmd();
            }
        }
    }

    /**
     * 选择器，年月日时分
     */
    public static void ymdHmPopShow(TextView mTextView) {
        // Every overload here ends in the six-argument ymdHmPopShow.
        ymdHmPopShow(mTextView, false, null);
    }

    public static void ymdHmPopShow(TextView mTextView, TextView textViewMin, TextView textViewMax) {
        String minYmdHm = textViewMin == null ? "" : textViewMin.getText().toString();
        String maxYmdHm = textViewMax == null ? "" : textViewMax.getText().toString();
        ymdHmPopShow(mTextView, false, minYmdHm, maxYmdHm, "", null);
    }

    /**
     * 大于今天日期可选
     */
    public static void ymdHmPopShow(TextView mTextView, boolean afterToday) {
        ymdHmPopShow(mTextView, afterToday, null);
    }

    public static void ymdHmPopShow(TextView mTextView, boolean afterToday, OnSelectYmdHmInterface mOnSelectYmdHmInterface) {
        // Empty min and max leave both bound checks skipped in the confirm handler.
        ymdHmPopShow(mTextView, afterToday, "", "", "", mOnSelectYmdHmInterface);
    }

    public static void ymdHmPopShow(TextView mTextView, boolean afterToday, String selectedYmdHm, OnSelectYmdHmInterface mOnSelectYmdHmInterface) {
        ymdHmPopShow(mTextView, afterToday, "", "", selectedYmdHm, mOnSelectYmdHmInterface);
    }

    public static void ymdHmPopShow(TextView mTextView, boolean afterToday, TextView textViewMin, TextView textViewMax, OnSelectYmdHmInterface mOnSelectYmdHmInterface) {
        String minYmdHm = textViewMin == null ? "" : textViewMin.getText().toString();
        String maxYmdHm = textViewMax == null ? "" : textViewMax.getText().toString();
        ymdHmPopShow(mTextView, afterToday, minYmdHm, maxYmdHm, "", mOnSelectYmdHmInterface);
    }

    /**
     * 年月日时分选择器，可限定最小值与最大值
     */
    public static void ymdHmPopShow(final TextView mTextView, boolean afterToday, final String minYmdHm, final String maxYmdHm, String selectedYmdHm, final OnSelectYmdHmInterface mOnSelectYmdHmInterface) {
        if (ActivityUtil.currentActivity() == null) {
            return;
        }
        if (!(ActivityUtil.currentActivity() instanceof BaseActivity)) {
            return;
        }
        final BaseActivity mBaseActivity = (BaseActivity) ActivityUtil.currentActivity();
        // The time picker seeds from getTextViewYmdHms, whose fallback carries seconds, but only
        // year to minute are passed on.
        final DateDisposeYmdHmUtil mYmdHmUtil = new DateDisposeYmdHmUtil(mBaseActivity, afterToday);

        //获取选中的日期，校验格式
        mYmdHmUtil.ymdHmTime = getTextViewYmdHms(mTextView, selectedYmdHm);
        // Splits on the space, then on '-' and ':': "2023-05-01 08:30:15" gives 2023, 05, 01, 08
        // and 30; the seconds are dropped.
        String year = mYmdHmUtil.ymdHmTime.split(" ")[0].split("-")[0];
        String month = mYmdHmUtil.ymdHmTime.split(" ")[0].split("-")[1];
        String day = mYmdHmUtil.ymdHmTime.split(" ")[0].split("-")[2];
        String hour = mYmdHmUtil.ymdHmTime.split(" ")[1].split(":")[0];
        String minute = mYmdHmUtil.ymdHmTime.split(" ")[1].split(":")[1];
        // mTextView is used as the anchor below and may not be null here.
        final DatePopupWindow mDatePopupWindow = new DatePopupWindow(mBaseActivity, mYmdHmUtil.getDataPickYmdHm(year, month, day, hour, minute), new OnDatePopInterface() {
            @Override
            public void finish(View v, DatePopupWindow mDatePopupWindow) {
                if (JudgeStringUtil.isHasData(maxYmdHm)) {
                    if (FormatUtil.convertToLong(mYmdHmUtil.ymdHmTime) > FormatUtil.convertToLong(maxYmdHm)) {
                        mBaseActivity.showDialogOneButton("该时间不允许超过" + maxYmdHm);
                        return;
                    }
                }
                if (JudgeStringUtil.isHasData(minYmdHm)) {
                    if (FormatUtil.convertToLong(mYmdHmUtil.ymdHmTime) < FormatUtil.convertToLong(minYmdHm)) {
                        mBaseActivity.showDialogOneButton("该时间不允许小于" + minYmdHm);
                        return;
                    }
                }

                // The confirm view is throttled only after both bound checks pass, so a rejected
                // pick does not lock the button for a second.
                forbidDoubleClick(v);

                if (mOnSelectYmdHmInterface != null) {
                    mOnSelectYmdHmInterface.onFinish(mYmdHmUtil.ymdHmTime, mDatePopupWindow);
                } else {
                    mTextView.setText(mYmdHmUtil.ymdHmTime);
                    mDatePopupWindow.dismiss();
                }
            }
        });
        mDatePopupWindow.getContentView().measure(0, 0);
        mDatePopupWindow.showAtLocation(mTextView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, -mDatePopupWindow.getContentView().getMeasuredHeight());
    }

    /**
     * mTextView 当前的日期
     *
     * @param mTextView
     * @return
     */
    public static String getTextViewYmdHms(TextView mTextView, String selectedYmdHm) {
        // The current platform time is fetched up front because three of the fallback branches
        // return it.
        String now = PrefereUtil.getPlatformTimeYmdHms();
        if (!JudgeStringUtil.isEmpty(mTextView)) {
            String ymd = mTextView.getText().toString();
            String[] ymdArray = ymd.split(" ");
            // Exactly one space is needed: "2023-05-01 08:30" gives a date part and a time part.
            if (ymdArray.length == 2) {
                String YMD = ymdArray[0];
                String Hms = ymdArray[1];

                String[] YMDArray = YMD.split("-");
                String[] HmsArray = Hms.split(":");
                // The date needs three parts and the time at least two, so both "08:30" and
                // "08:30:15" are accepted as they stand.
                if (YMDArray.length == 3 && HmsArray.length >= 2) {
                    return mTextView.getText().toString();
                } else {
                    // When the text has two space-separated parts but either part is malformed,
                    // this branch returns the current time directly and selectedYmdHm is not
                    // consulted.
                    return now;
                }
            } else {
                // Text without exactly one space falls back to selectedYmdHm first, then to the
                // current time.
                if (JudgeStringUtil.isHasData(selectedYmdHm)) {
                    return selectedYmdHm;
                } else {
                    return now;
                }
            }
        } else {
            if (JudgeStringUtil.isHasData(selectedYmdHm)) {
                return selectedYmdHm;
            } else {
                return now;
            }
        }
    }

    /**
     * 显示：是 否
     */
    public static void selectYesOrNo(final TextView mTextView) {
        // Same host check as the pickers: no BaseActivity, no dialog.
        if (ActivityUtil.currentActivity() == null) {
            return;
        }
        if (!(ActivityUtil.currentActivity() instanceof BaseActivity)) {
            return;
        }
        BaseActivity mBaseActivity = (BaseActivity) ActivityUtil.currentActivity();

        // Each item pairs a key with a label: key "1" for 是 and key "0" for 否.
        ArrayList<MenuCenterDialog.DlgItem> items = new ArrayList<MenuCenterDialog.DlgItem>();
        items.add(new MenuCenterDialog.DlgItem("1", "是"));
        items.add(new MenuCenterDialog.DlgItem("0", "否"));
        new MenuCenterDialog(mBaseActivity, new MenuCenterDialog.ItemClickInterface() {
            @Override
            public void onClick(String key, String value) {
                // The key goes into the tag and the label into the text, so getTag(view) later
                // yields "1" or "0" while the user sees the label.
                mTextView.setTag(key);
                mTextView.setText(value);
            }
        }, items, "请选择", true).show();
    }

    /**
     * 显示文件夹名字获取文件夹路径
     */
    public static ArrayList<MenuCenterDialog.DlgItem> getSelectRootDirList() {
        // The three folders are created before being offered, so picking one of them opens a
        // folder that exists.
        Tools.newFolder(MyConstant.APP_DIR);
        Tools.newFolder(MyConstant.GALLERY_DIR);
        Tools.newFolder(MyConstant.WECAHT_DOWNLOAD_PICTURE_VIDEO_DIR);

        ArrayList<MenuCenterDialog.DlgItem> items = new ArrayList<MenuCenterDialog.DlgItem>();
        // The DlgItem key is the absolute path, which the menu hands back as the first onClick
        // argument; the value is the label shown in the menu.
        items.add(new MenuCenterDialog.DlgItem(Environment.getExternalStorageDirectory().getPath(), "手机根目录"));
        items.add(new MenuCenterDialog.DlgItem(MyConstant.APP_DIR, "交通建设实名制App目录"));
        items.add(new MenuCenterDialog.DlgItem(MyConstant.GALLERY_DIR, "相册目录"));
        items.add(new MenuCenterDialog.DlgItem(MyConstant.WECAHT_DOWNLOAD_PICTURE_VIDEO_DIR, "微信图片视频"));
        return items;
    }

    /**
     * 选择文件
     *
     * @param titleStr
     * @param selectionMode
     */
    public static void showSelectFileDialog(String titleStr, int selectionMode, final OnGetLocalFileInterface mOnGetLocalFileInterface) {
        // Checks the same guards as the four-argument overload, then delegates with null
        // extensions, so no extension filter is applied.
        if (ActivityUtil.currentActivity() == null || ActivityUtil.currentActivity().isFinishing()) {
            return;
        }
        if (mOnGetLocalFileInterface == null) {
            return;
        }
        showSelectFileDialog(titleStr, selectionMode, null, mOnGetLocalFileInterface);
    }

    public static void showSelectFileDialog(final String titleStr, final int selectionMode, final String[] extensions, final OnGetLocalFileInterface mOnGetLocalFileInterface) {
        if (ActivityUtil.currentActivity() == null || ActivityUtil.currentActivity().isFinishing()) {
            return;
        }
        if (mOnGetLocalFileInterface == null) {
            return;
        }
        // Two steps: a menu of root folders from getSelectRootDirList, then a FilePickerDialog
        // rooted at the chosen path.
        final ArrayList<MenuCenterDialog.DlgItem> selectRootDirList = getSelectRootDirList();
        new MenuCenterDialog(ActivityUtil.currentActivity(), new MenuCenterDialog.ItemClickInterface() {
            @Override
            public void onClick(String root, String dir) {
                DialogProperties properties = new DialogProperties();
                properties.selection_mode = selectionMode;  //selectionMode模式，多选还是单选
                properties.selection_type = DialogConfigs.FILE_SELECT;
                // The picker is limited to the chosen root, but offset is always the external
                // storage root, whichever folder was picked.
                properties.root = new File(root);                   //默认根目录
                properties.error_dir = new File(DialogConfigs.DEFAULT_DIR);
                properties.offset = new File(Environment.getExternalStorageDirectory().getPath());   //默认打开要进入哪里的目录
                // Without extensions the properties keep their default, so all files are listed.
                if (JudgeArrayUtil.isHasData(extensions)) {
                    properties.extensions = extensions;  //过滤文件类型
                }
                // The picker is attached to whatever activity is current when the menu item is
                // tapped.
                final FilePickerDialog dialog = new FilePickerDialog(ActivityUtil.currentActivity(), properties);
                dialog.setTitle(titleStr);
                dialog.setPositiveBtnName("确定");
                dialog.setNegativeBtnName("取消");
                // Selected paths are forwarded unchanged to the caller's interface, which was
                // checked for null before the menu opened.
                dialog.setDialogSelectionListener(new DialogSelectionListener() {
                    @Override
                    public void onSelectedFilePaths(String[] files) {
                        //files是返回的文件
                        mOnGetLocalFileInterface.onSelectedFilePaths(files);
                    }
                });

                dialog.show();
            }
        }, selectRootDirList, "请选择文件目录", true).show();
    }


    /**
     * 逗号替换为换行
     *
     * @param items
     */
    public static String replaceToHasLine(String items) {
        // Empty or null input gives "".
        if (JudgeStringUtil.isEmpty(items)) {
            return "";
        }
        // Every comma becomes a newline: "a,b,c" becomes "a\nb\nc".
        String temp = items.replace(",", "\n");
        return temp;
    }

    public static String replaceToNoLine(String items) {
        if (JudgeStringUtil.isEmpty(items)) {
            return "";
        }
        // Reverses replaceToHasLine: "a\nb" becomes "a,b"; a newline that was in the text before
        // the comma swap also becomes a comma, so a round trip is not always exact.
        String temp = items.replace("\n", ",");
        return temp;
    }


    public static void addTextChangedListenerShowCount(EditText mEditText, final TextView textView) {
        // The label is updated only in afterTextChanged, e.g. five characters give "5字数"; the
        // label text is not set before the first edit.
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                textView.setText(s.toString().length() + "字数");
            }
        });
    }

    public static void addTextChangedListenerShowCount(EditText mEditText, final TextView textView, final int maxLength) {
        // A positive maxLength caps input and shows "n/max"; zero or a negative value shows "n字数"
        // and sets no practical cap.
        if (maxLength > 0) {
            textView.setText("0/" + maxLength);
            // setFilters replaces the whole filter array, so any earlier filters on the field,
            // including a maxLength from XML, are dropped.
            mEditText.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(maxLength)
            });
        } else {
            textView.setText("0字数");
            mEditText.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(Integer.MAX_VALUE)
            });
        }
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (maxLength > 0) {
                    // With maxLength 200 and twelve characters typed, the label reads "12/200";
                    // the label starts at "0/200" until the first edit, even if the field already
                    // holds text.
                    textView.setText(s.toString().length() + "/" + maxLength);
                } else {
                    textView.setText(s.toString().length() + "字数");
                }
            }
        });
    }

    public static void addMoneyUnitTextChangedListener(EditText mEditText) {
        mEditText.addTextChangedListener(new TextWatcher() {

            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The selection is read after the edit, so selectionStart sits just after the last
                // inserted character.
                selectionStart = mEditText.getSelectionStart();
                selectionEnd = mEditText.getSelectionEnd();
                // When the whole text fails RegexManager.isMoneyNumber, the character before the
                // cursor is removed: for "12.3x" with the cursor at 5, s.delete(4, 5) leaves
                // "12.3". The selectionStart > 0 guard keeps the start index from going negative.
                if (!RegexManager.isMoneyNumber(mEditText.getText().toString()) && s.length() > 0 && selectionStart > 0) {
                    //删除输入的字符串
                    s.delete(selectionStart - 1, selectionEnd);
                    // setText fires this watcher again with the shortened text; the nested call
                    // changes nothing once the regex accepts the text or the text is empty.
                    mEditText.setText(s);
                    // The cursor is moved to the end after the text is reset.
                    mEditText.setSelection(s.length());
                }
            }
        });
    }

}
