/*
 * Wheel adapter that labels each Area in its list by name. For an index outside the list,
 * getItemData returns null and the label becomes an empty string.
 */
package com.exam.train.view.wheelview.adapter;

import android.content.Context;

import com.exam.train.view.wheelview.WheelAddressBean;
import com.exam.train.view.wheelview.base.BaseWheelAdapter;

import java.util.List;

public class AreaWheelAdapter extends BaseWheelAdapter<WheelAddressBean.City.Area> {

    public AreaWheelAdapter(Context context, List<WheelAddressBean.City.Area> cities) {
        super(context, cities);
    }

    @Override
    protected CharSequence getItemText(int index) {
        WheelAddressBean.City.Area city = getItemData(index);
        if (city != null) {
            return city.name;
        } else {
            return "";
        }
    }

}
