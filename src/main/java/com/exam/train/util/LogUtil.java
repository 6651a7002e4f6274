package com.exam.train.util;

import android.util.Log;

/**
 * 日志工具
 * Writes to android.util.Log only while MyUrl.SHOWLOG is true, so release builds print nothing.
 * Long messages are split, because the system log cuts a single line at about 4000 characters.
 */
public class LogUtil {

    private static final int MAX_LENGTH = 3000;

    public static void d(String tag, String msg) {
        if (!MyUrl.SHOWLOG) {
            return;
        }
        String text = String.valueOf(msg);
        for (int start = 0; start < text.length() || start == 0; start += MAX_LENGTH) {
            Log.d(String.valueOf(tag), text.substring(start, Math.min(text.length(), start + MAX_LENGTH)));
        }
    }

    public static void i(String tag, String msg) {
        if (!MyUrl.SHOWLOG) {
            return;
        }
        String text = String.valueOf(msg);
        for (int start = 0; start < text.length() || start == 0; start += MAX_LENGTH) {
            Log.i(String.valueOf(tag), text.substring(start, Math.min(text.length(), start + MAX_LENGTH)));
        }
    }
}
