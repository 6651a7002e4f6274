/*
 * Hides the soft keyboard for an input field through InputMethodManager.
 */
package com.exam.train.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘
 */
public class SoftKeyboardUtil {

    /**
     * 隐藏输入框的软键盘；输入框不在窗口上时不做处理
     */
    public static void hideSoftKeyboard(Context context, EditText editText) {
        // A view that is not attached to a window has no window token, so there is nothing to
        // hide.
        if (context == null || editText == null || editText.getWindowToken() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
