/*
 * Builds lists of maps for list display: getDispatchType turns each nameArray label, in array
 * order, into one map, while getMainFunction returns an empty list; neither reads its Context
 * argument.
 */
package com.exam.train.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PopWindowFunctionUtils {
    public static String[] nameArray = new String[]{
            "自动派单",
            "手动派单"
    };

    public static List<HashMap<String, Object>> getMainFunction(Context context) {
        List<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
        return dataList;
    }

    public static List<HashMap<String, Object>> getDispatchType(Context context) {
        List<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < nameArray.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("name", nameArray[i]);
            // The "drawable" key is always present with a null value, so a reader gets null rather
            // than a missing entry.
            map.put("drawable", null);
            dataList.add(map);
        }
        return dataList;
    }
}
