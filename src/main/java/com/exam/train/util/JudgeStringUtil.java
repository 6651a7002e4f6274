/*
 * Null- and blank-safe emptiness checks on strings, CharSequences, text views and edit texts,
 * fastjson-based tests for whether a string parses as a JSON object or array, and fallbacks that
 * swap in a default when a value is blank. Each isHasData overload is the exact negation of the
 * isEmpty overload for the same type. The String, TextView and EditText variants trim before
 * testing, so whitespace-only text counts as empty there.
 */
package com.exam.train.util;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

public class JudgeStringUtil {
    /*
     * 判断是由有值，没值用default之替代
     * */
    public static String getTextValue(String value, String default_value) {
        if (isEmpty(value)) {
            return default_value;
        } else {
            return value;
        }
    }

    /*
     * 判断是由有值，没值用default之替代
     * */
    public static String getTextValue(String judge_value, String value, String default_value) {
        // The blank test is on judge_value, but value is what comes back: getTextValue(id, name,
        // "-") returns name whenever id is non-blank, even if name itself is blank.
        if (isEmpty(judge_value)) {
            return default_value;
        } else {
            return value;
        }
    }

    /**
     * Any parse exception or a null parsed result means false.
     */
    public static boolean isJsonObjectString(String json) {
        try {
            JSONObject jsonObject = JSONObject.parseObject(json);
            return jsonObject != null;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Same rule as isJsonObjectString but through parseArray: a parse exception or a null result
     * gives false.
     */
    public static boolean isJsonArrayString(String json) {
        try {
            return JSONObject.parseArray(json) != null;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Unlike the String overload, this one does not trim, so a CharSequence of three spaces has
     * length 3 and is not empty. Java picks the overload by the argument's static type.
     */
    public static boolean isEmpty(CharSequence content) {
        return content == null || content == "" || TextUtils.isEmpty(content);
    }

    public static boolean isEmpty(String content) {
        return content == null || content == "" || TextUtils.isEmpty(content.trim());
    }

    public static boolean isEmpty(TextView mTextView) {
        // A null view counts as empty; otherwise the view's text is converted to a String and
        // trimmed before the length test.
        return mTextView == null || mTextView.getText() == "" || TextUtils.isEmpty(mTextView.getText().toString().trim());
    }

    public static boolean isEmpty(EditText mEditText) {
        // EditText arguments bind here rather than to the TextView overload, because EditText is
        // the more specific type.
        return mEditText == null || mEditText.getText() == null || TextUtils.isEmpty(mEditText.getText().toString().trim());
    }

    public static boolean isHasData(CharSequence content) {
        return content != null && content != "" && !TextUtils.isEmpty(content);
    }

    public static boolean isHasData(String content) {
        return content != null && content != "" && !TextUtils.isEmpty(content.trim());
    }

    public static boolean isHasData(TextView mTextView) {
        return mTextView != null && mTextView.getText() != "" && !TextUtils.isEmpty(mTextView.getText().toString().trim());
    }

    public static boolean isHasData(EditText mEditText) {
        return mEditText != null && mEditText.getText() != null && !TextUtils.isEmpty(mEditText.getText().toString().trim());
    }
}
