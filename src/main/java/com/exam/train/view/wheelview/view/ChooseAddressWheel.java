/*
 * Shows a bottom popup with three linked wheels for picking a province, a city within it and an
 * area within that city, then reports the chosen names and ids to a listener. The constructor
 * inflates the layout, wires the buttons and wheel listeners, and builds the popup. setProvince
 * must be called before show, defaultValue or any wheel movement, because the update methods index
 * into the province list without a null check. Moving the province wheel rebuilds the city wheel,
 * which then rebuilds the area wheel; confirm reads the three current positions, checks each one
 * against its list, and dismisses the popup.
 */
package com.exam.train.view.wheelview.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.exam.train.R;
import com.exam.train.util.JudgeStringUtil;
import com.exam.train.util.ScreenUtil;
import com.exam.train.view.wheelview.WheelAddressBean;
import com.exam.train.view.wheelview.WheelAddressBean.City;
import com.exam.train.view.wheelview.WheelAddressBean.City.Area;
import com.exam.train.view.wheelview.adapter.AreaWheelAdapter;
import com.exam.train.view.wheelview.adapter.CityWheelAdapter;
import com.exam.train.view.wheelview.adapter.ProvinceWheelAdapter;
import com.exam.train.view.wheelview.view.listener.OnAddressChangeListener;
import com.exam.train.view.wheelview.view.wheelview.MyOnWheelChangedListener;
import com.exam.train.view.wheelview.view.wheelview.MyWheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Name: 省份控件
 */
public class ChooseAddressWheel implements MyOnWheelChangedListener, OnClickListener {

    private PopupWindow popupWindow = null;
    private Activity context = null;
    private LayoutInflater layoutInflater = null;
    private MyWheelView provinceWheel, cityWheel, districtWheel;

    /**
     * Null until setProvince; the list must also be non-empty, since the update methods call get
     * on the province wheel's current position.
     */
    private List<WheelAddressBean> province = null;
    private OnAddressChangeListener onAddressChangeListener = null;
    private View parentView;

    /**
     * The Activity supplies the layout inflater and the screen height used to size the popup.
     */
    public ChooseAddressWheel(Activity context) {
        this.context = context;
        layoutInflater = context.getLayoutInflater();
        init();
    }

    private void init() {
        // The order matters: initPopupWindow wraps parentView, which initView creates.
        initView();
        initPopupWindow();
    }

    private void initView() {
        parentView = layoutInflater.inflate(
                R.layout.choose_city_layout, null);

        provinceWheel = (MyWheelView) parentView.findViewById(R.id.province_wheel);
        cityWheel = (MyWheelView) parentView.findViewById(R.id.city_wheel);
        districtWheel = (MyWheelView) parentView.findViewById(R.id.district_wheel);

        // 监听事件
        View cancelBtn = parentView.findViewById(R.id.cancel_button);
        cancelBtn.setOnClickListener(this);
        View confirmBtn = parentView
                .findViewById(R.id.confirm_button);
        confirmBtn.setOnClickListener(this);

        // 添加wheel事件.
        provinceWheel.setVisibleItems(7);
        cityWheel.setVisibleItems(7);
        districtWheel.setVisibleItems(7);

        // One listener serves all three wheels; onChanged tells them apart by reference.
        provinceWheel.addChangingListener(this);
        cityWheel.addChangingListener(this);
        districtWheel.addChangingListener(this);
    }

    private void initPopupWindow() {
        // Width fills the parent and height is 40% of the screen; for example, a 1920 px screen
        // gives (int) 768.0 = 768 px.
        popupWindow = new PopupWindow(parentView, ViewGroup.LayoutParams.MATCH_PARENT, (int) (ScreenUtil.getScreenHeight(context) * 0.4));
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setAnimationStyle(R.style.choose_city_anim_push_bottom);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);
        // A focusable popup takes key input, so the back key can close it.
        popupWindow.setFocusable(true);

        popupWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 往各个wheel添加信息
     */
    private void bindData() {
        // updateCitiy already refreshes the area wheel, so the next call repeats that from the
        // same positions.
        provinceWheel.setViewAdapter(new ProvinceWheelAdapter(context, province));
        updateCitiy();
        updateDistrict();
    }

    @Override
    public void onChanged(MyWheelView wheel, int oldValue, int newValue) {
        // Only the province and city wheels cascade; the district wheel is the last level, so
        // moving it needs no refresh.
        if (wheel == provinceWheel) {// 移动的是省份滚轮
            updateCitiy();
        } else if (wheel == cityWheel) {
            updateDistrict();
        } else if (wheel == districtWheel) {

        }
    }

    // 刷新所有城市
    private void updateCitiy() {
        int pCurrent = provinceWheel.getCurrentItem();
        List<City> city = province.get(pCurrent).children;

        // A province with no cities gets an empty adapter, so the wheel does not keep showing the
        // previous province's cities.
        if (city == null || city.size() <= 0) {
            List<City> cityList = new ArrayList<City>();
            cityWheel.setViewAdapter(new CityWheelAdapter(context, cityList));
        } else {
            cityWheel.setViewAdapter(new CityWheelAdapter(context, city));
            // Resetting to the first city keeps the city position inside the new, possibly
            // shorter, list.
            cityWheel.setCurrentItem(0);
        }
        // The area wheel depends on the city position just set.
        updateDistrict();
    }

    // 刷新所有地点
    private void updateDistrict() {
        int pCurrent = provinceWheel.getCurrentItem();
        List<City> city = province.get(pCurrent).children;
        if (city != null && city.size() > 0) {
            // Relies on the city wheel holding a position inside this province's city list, which
            // updateCitiy ensures.
            List<Area> district = city.get(cityWheel.getCurrentItem()).children;
            if (district == null || district.size() <= 0) {
                List<Area> districtList = new ArrayList<Area>();
                districtWheel.setViewAdapter(new AreaWheelAdapter(context,
                        districtList));
            } else {
                districtWheel.setViewAdapter(new AreaWheelAdapter(context, district));
                districtWheel.setCurrentItem(0);
            }
        } else {
            // A province without cities also clears the area wheel.
            districtWheel.setViewAdapter(new AreaWheelAdapter(context, new ArrayList<Area>()));
        }
    }

    public void show(View root) {
        // The popup is pinned to the bottom of the window that holds root, with no offset.
        popupWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Replacing the list rebinds all three wheels from their current positions.
     */
    public void setProvince(List<WheelAddressBean> pro) {
        this.province = pro;
        bindData();
    }

    /**
     * Names match without regard to case. An empty province changes nothing, and an empty city
     * stops after the province is chosen; for example, ("Hebei", "", "x") moves only the province
     * wheel.
     */
    public void defaultValue(String province, String city, String district) {
        if (JudgeStringUtil.isEmpty(province)) {
            return;
        }

        // The loop keeps going after a match, so if names repeat, the last matching entry decides
        // the position; the city and area loops behave the same way.
        for (int i = 0; i < this.province.size(); i++) {
            WheelAddressBean item = this.province.get(i);
            if (item != null && item.name.equalsIgnoreCase(province)) {
                provinceWheel.setCurrentItem(i);
                if (JudgeStringUtil.isEmpty(city)) {
                    return;
                }

                List<City> cityList = item.children;
                for (int j = 0; cityList != null && j < cityList.size(); j++) {
                    City cityItem = cityList.get(j);
                    if (cityItem != null && cityItem.name.equalsIgnoreCase(city)) {
                        // The matched province's city list is set explicitly before moving to
                        // position j, so j refers to that list.
                        cityWheel.setViewAdapter(new CityWheelAdapter(context, cityList));
                        cityWheel.setCurrentItem(j);
                        if (JudgeStringUtil.isEmpty(district)) {
                            return;
                        }

                        List<Area> areas = cityItem.children;
                        for (int k = 0; areas != null && k < areas.size(); k++) {
                            Area anArea = areas.get(k);
                            if (anArea != null && anArea.name.equalsIgnoreCase(district)) {
                                districtWheel.setViewAdapter(new AreaWheelAdapter(context, areas));
                                districtWheel.setCurrentItem(k);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * If no listener is set, the popup is only dismissed. For example, positions (2, 0, 5) with a
     * city of 3 areas leave areaName and areaId as "" because 3 > 5 fails.
     */
    public void confirm() {
        if (onAddressChangeListener != null) {
            int pCurrent = provinceWheel.getCurrentItem();
            int cCurrent = cityWheel.getCurrentItem();
            int areaCurrent = districtWheel.getCurrentItem();

            String pName = "";
            String cName = "";
            String areaName = "";
            String pId = "";
            String cId = "";
            String areaId = "";

            List<City> cities = null;
            List<Area> areas = null;

            // Each size check keeps its position in range. When a level is missing, the list below
            // stays null, so that level is reported as empty as well.
            if (province != null && province.size() > pCurrent) {
                WheelAddressBean pItme = province.get(pCurrent);
                cities = pItme.children;

                // Only a value that passes isHasData replaces the "" default, so the listener
                // never gets these fields as null.
                if (JudgeStringUtil.isHasData(pItme.name)) {
                    pName = pItme.name;
                }

                if (JudgeStringUtil.isHasData(pItme.id)) {
                    pId = pItme.id;
                }
            }

            if (cities != null && cities.size() > cCurrent) {
                City cItem = cities.get(cCurrent);
                areas = cItem.children;

                if (JudgeStringUtil.isHasData(cItem.name)) {
                    cName = cItem.name;
                }

                if (JudgeStringUtil.isHasData(cItem.id)) {
                    cId = cItem.id;
                }
            }

            if (areas != null && areas.size() > areaCurrent) {
                Area areaItem = areas.get(areaCurrent);

                if (JudgeStringUtil.isHasData(areaItem.name)) {
                    areaName = areaItem.name;
                }

                if (JudgeStringUtil.isHasData(areaItem.id)) {
                    areaId = areaItem.id;
                }
            }

            onAddressChangeListener.onAddressChange(pName, cName, areaName, pId, cId, areaId);
        }
        // The popup closes whether or not a listener was called.
        cancel();
    }

    public void cancel() {
        popupWindow.dismiss();
    }

    public void setOnAddressChangeListener(
            OnAddressChangeListener onAddressChangeListener) {
        this.onAddressChangeListener = onAddressChangeListener;
    }

    @Override
    public void onClick(View v) {
        // Dispatches the two buttons registered in initView; clicks with any other id are ignored.
        switch (v.getId()) {
            case R.id.cancel_button:
                cancel();
                break;
            case R.id.confirm_button:
                confirm();
                break;
        }
    }

}
