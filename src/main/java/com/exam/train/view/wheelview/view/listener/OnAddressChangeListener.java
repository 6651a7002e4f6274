/*
 * Callback that receives the chosen province, city and area, each as an ID and a name.
 */
package com.exam.train.view.wheelview.view.listener;

public interface OnAddressChangeListener {
    void onAddressChange(String proID, String provincename, String cityID,String cityName, String areaID,String areaName);
}
