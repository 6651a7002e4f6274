/*
 * Callback that receives the selected ymdHm string and its DatePopupWindow when finish is tapped.
 */
package com.exam.train.interfaces;

import com.example.datepicker.view.DatePopupWindow;

public interface OnSelectYmdHmInterface {
    /*点击完成*/
    void onFinish(String ymdHm, DatePopupWindow datePopupWindow);
}
