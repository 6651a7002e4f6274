/*
 * Loads the region tree for the address wheel and reads asset text. initData reads areaTree.txt
 * from the app path and parses it with Gson into WheelAddressBean entries. It hands those to the
 * wheel with setProvince and only then picks the wheel's starting selection. readAssert reads a
 * whole asset file as UTF-8.
 */
package com.exam.train.view.wheelview;

import android.content.Context;

import com.exam.train.util.FileSdcardUtil;
import com.exam.train.util.JudgeStringUtil;
import com.exam.train.util.Tools;
import com.exam.train.view.wheelview.view.ChooseAddressWheel;
import com.google.gson.Gson;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WheelUtil {

    public static void initData(ChooseAddressWheel wheel, String province, String city, String area) {
        File file = new File(Tools.createAppPath("areaTree.txt"));
        String json = FileSdcardUtil.readDataFromSD(file);
        // Gson yields null when the file text is null or empty, and the check below then leaves
        // the wheel untouched.
        WheelAddressBean[] beans = new Gson().fromJson(json, WheelAddressBean[].class);
        if (beans != null && beans.length > 0) {
            List<WheelAddressBean> mListProvinceData = new ArrayList<>();
            mListProvinceData.addAll(Arrays.asList(beans));
            if (mListProvinceData.size() > 0) {
                wheel.setProvince(mListProvinceData);
                // The caller's province, city and area are used only when province has data;
                // otherwise a fixed province, city and area are selected and the caller's city and
                // area are ignored.
                if (JudgeStringUtil.isHasData(province)) {
                    wheel.defaultValue(province, city, area);
                } else {
                    wheel.defaultValue("广东省", "广州市", "天河区");
                }
            }
        }
    }

    /**
     * 读取assets中文件的内容，失败时返回空字符串
     */
    public static String readAssert(Context context, String fileName) {
        String Result = "";
        try (InputStream is = context.getResources().getAssets().open(fileName)) {
            // The buffer is sized from available() and the bytes are decoded as UTF-8.
            // Try-with-resources closes the stream on both the success and the failure path.
            int lenght = is.available();
            byte[] buffer = new byte[lenght];
            is.read(buffer);
            Result = new String(buffer, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Result;
    }


}
