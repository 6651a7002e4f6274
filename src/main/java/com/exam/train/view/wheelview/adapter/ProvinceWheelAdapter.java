/*
 * Wheel adapter that labels each top-level WheelAddressBean by name. It gives an empty string when
 * getItemData returns null for an index outside the list.
 */
package com.exam.train.view.wheelview.adapter;

import android.content.Context;

import com.exam.train.view.wheelview.WheelAddressBean;
import com.exam.train.view.wheelview.base.BaseWheelAdapter;

import java.util.List;

public class ProvinceWheelAdapter extends BaseWheelAdapter<WheelAddressBean> {

    public ProvinceWheelAdapter(Context context, List<WheelAddressBean> users) {
        super(context, users);
    }

    @Override
    protected CharSequence getItemText(int index) {
        WheelAddressBean province = getItemData(index);
        if (province != null)
            return province.name;
        return "";
    }

}
