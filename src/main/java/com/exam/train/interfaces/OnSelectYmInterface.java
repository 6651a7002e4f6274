/*
 * Callback that receives the selected ym string and its DatePopupWindow when finish is tapped.
 */
package com.exam.train.interfaces;

import com.example.datepicker.view.DatePopupWindow;

public interface OnSelectYmInterface {
    /*点击完成*/
    void onFinish(String ym, DatePopupWindow datePopupWindow);
}
