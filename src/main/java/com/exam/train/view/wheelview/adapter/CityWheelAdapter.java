/*
 * Wheel adapter that labels each City in its list by name. For an out-of-range index, getItemData
 * returns null and the label is an empty string.
 */
package com.exam.train.view.wheelview.adapter;

import android.content.Context;

import com.exam.train.view.wheelview.WheelAddressBean;
import com.exam.train.view.wheelview.base.BaseWheelAdapter;

import java.util.List;

public class CityWheelAdapter extends BaseWheelAdapter<WheelAddressBean.City> {

    public CityWheelAdapter(Context context, List<WheelAddressBean.City> cities) {
        super(context, cities);
    }

    @Override
    protected CharSequence getItemText(int index) {
        WheelAddressBean.City city = getItemData(index);
        if (city != null) {
            return city.name;
        } else {
            return "";
        }
    }

}
