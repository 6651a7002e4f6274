/*
 * Callback that receives the selected value as the ymd string plus its DatePopupWindow on finish.
 */
package com.exam.train.interfaces;

import com.example.datepicker.view.DatePopupWindow;

public interface OnSelectYmdHInterface {
    /*点击完成*/
    void onFinish(String ymd, DatePopupWindow datePopupWindow);
}
