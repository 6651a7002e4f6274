/*
 * Interprets JsonResult responses and shows feedback to the user. The json* checks read the code,
 * data and msg fields and treat the literal text "null" as absent. Every toast helper looks up
 * ActivityUtil.currentActivity(), returns silently when it is null or finishing, and posts the
 * toast to that activity's UI thread, so these helpers can be called from any thread. The two
 * broadcast helpers instead send an Intent through MyApplication.applicationContext, with the text
 * under RefreshConstant.Message.
 */
package com.exam.train.util;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.exam.train.MyApplication;
import com.exam.train.bean.JsonResult;

public class ResultUtils {
    public static boolean jsonIsSuccess(JsonResult result) {
        // contains is a substring test, so any code text that includes "200" or "201" counts, such
        // as "201" or "HTTP200".
        return result != null && JudgeStringUtil.isHasData(result.code) && (result.code.contains("200") || result.code.contains("201"));
    }

    public static boolean jsonIsHasObject(JsonResult result) {
        // Besides what isHasData rejects, the literal texts "null" and "[null]" also count as no
        // data.
        return result != null && JudgeStringUtil.isHasData(result.data) && !result.data.equals("null") && !result.data.equals("[null]");
    }

    public static String getShowMsg(JsonResult result) {
        // Returns "" when there is no usable message, so the result can go straight to
        // showToast(String), which skips empty text.
        return result != null && JudgeStringUtil.isHasData(result.msg) && !result.msg.equals("null") ? result.msg : "";
    }

    public static String getShowMsg(JsonResult result, String nullTips) {
        // Same rule, but falls back to the caller's nullTips instead of "".
        return result != null && JudgeStringUtil.isHasData(result.msg) && !result.msg.equals("null") ? result.msg : nullTips;
    }

    public static void jsonShowMsg(final JsonResult result) {
        // Checked before posting; the Runnable calls currentActivity() again when it runs, so the
        // toast uses whichever activity is current at that moment.
        if (ActivityUtil.currentActivity() == null || ActivityUtil.currentActivity().isFinishing())
            return;
        ActivityUtil.currentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Without a fallback, nothing is shown when the message is missing or is the text
                // "null".
                if (result != null && JudgeStringUtil.isHasData(result.msg) && !result.msg.equals("null"))
                    Toast.makeText(ActivityUtil.currentActivity(), result.msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void jsonShowMsg(final JsonResult result, final String nullTips) {
        if (ActivityUtil.currentActivity() == null || ActivityUtil.currentActivity().isFinishing())
            return;
        ActivityUtil.currentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows the server message when it is usable, otherwise the caller's nullTips
                // text.
                if (result != null && JudgeStringUtil.isHasData(result.msg) && !result.msg.equals("null"))
                    Toast.makeText(ActivityUtil.currentActivity(), result.msg, Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(ActivityUtil.currentActivity(), nullTips, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * This overload treats nullTips as a string resource id, passed to Toast.makeText(Context,
     * int, int).
     */
    public static void jsonShowMsg(final JsonResult result, final int nullTips) {
        if (ActivityUtil.currentActivity() == null || ActivityUtil.currentActivity().isFinishing())
            return;
        ActivityUtil.currentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (result != null && JudgeStringUtil.isHasData(result.msg) && !result.msg.equals("null"))
                    Toast.makeText(ActivityUtil.currentActivity(), result.msg, Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(ActivityUtil.currentActivity(), nullTips, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 显示toast提示
     *
     * @param mTextView
     */
    public static void showToast(final TextView mTextView) {
        if (ActivityUtil.currentActivity() == null || ActivityUtil.currentActivity().isFinishing())
            return;
        if (mTextView == null)
            return;

        ActivityUtil.currentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The view's hint text becomes the message, so a required field's hint doubles as
                // its prompt; with no hint, a fixed generic prompt is shown.
                if (mTextView.getHint() == null || JudgeStringUtil.isEmpty(mTextView.getHint().toString()))
                    Toast.makeText(ActivityUtil.currentActivity(), "请完成所有必填选项", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(ActivityUtil.currentActivity(), mTextView.getHint().toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 显示toast提示
     *
     * @param mEditText
     */
    public static void showToast(final EditText mEditText) {
        if (ActivityUtil.currentActivity() == null || ActivityUtil.currentActivity().isFinishing())
            return;
        if (mEditText == null)
            return;

        ActivityUtil.currentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mEditText.getHint() == null || JudgeStringUtil.isEmpty(mEditText.getHint().toString()))
                    Toast.makeText(ActivityUtil.currentActivity(), "请完成所有必填选项", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(ActivityUtil.currentActivity(), mEditText.getHint().toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 显示toast提示
     *
     * @param str
     */
    public static void showToast(final String str) {
        if (ActivityUtil.currentActivity() == null || ActivityUtil.currentActivity().isFinishing())
            return;
        // Empty text is dropped before anything is posted.
        if (JudgeStringUtil.isEmpty(str))
            return;

        ActivityUtil.currentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ActivityUtil.currentActivity(), str, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 显示toast提示
     *
     */
    public static void showToast(final int srcId) {
        if (ActivityUtil.currentActivity() == null || ActivityUtil.currentActivity().isFinishing())
            return;

        ActivityUtil.currentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // srcId must be a valid string resource id; otherwise makeText throws
                // Resources.NotFoundException on the UI thread.
                Toast.makeText(ActivityUtil.currentActivity(), srcId, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 显示toast提示
     *
     * @param str
     */
    public static void showToastLong(final String str) {
        if (ActivityUtil.currentActivity() == null || ActivityUtil.currentActivity().isFinishing())
            return;
        if (JudgeStringUtil.isEmpty(str))
            return;

        ActivityUtil.currentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (JudgeStringUtil.isEmpty(str))
                    return;
                Toast.makeText(ActivityUtil.currentActivity(), str, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 显示toast提示
     *
     */
    public static void showToastLong(final int srcId) {
        if (ActivityUtil.currentActivity() == null || ActivityUtil.currentActivity().isFinishing())
            return;

        ActivityUtil.currentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ActivityUtil.currentActivity(), srcId, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 在activity的标题处弹出提示框
     *
     * @param msg
     */
    public static void showCurrentActivityTitleTips(String msg) {
        // Sent through the application context, so it needs no current activity; the text travels
        // under RefreshConstant.Message with the Activity_Top_Tips action.
        Intent intent = new Intent(BroadcastConstant.Activity_Top_Tips);
        intent.putExtra(RefreshConstant.Message, msg);
        MyApplication.applicationContext.sendBroadcast(intent);
    }

    public static void sendBroadcastDialogOneButton(String tips) {
        Intent intent = new Intent(BroadcastConstant.Dialog_Extra_Message);
        intent.putExtra(RefreshConstant.Message, tips);
        // Extra is always an empty string here; only the tips text under Message varies.
        intent.putExtra(RefreshConstant.Extra, "");
        MyApplication.applicationContext.sendBroadcast(intent);
    }
}
