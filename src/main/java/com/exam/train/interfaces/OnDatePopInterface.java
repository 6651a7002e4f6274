/*
 * Callback that passes a View together with a DatePopupWindow through its single finish method.
 */
package com.exam.train.interfaces;

import android.view.View;

import com.example.datepicker.view.DatePopupWindow;

public interface OnDatePopInterface {
    void finish(View view, DatePopupWindow datePopupWindow);
}
