/*
 * Converts between dp and px and reads the screen size and status bar height from the display
 * metrics and resources of the given context.
 */
package com.exam.train.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸、dp/px 换算
 * Sizes come from the context's current resources, so they follow the current orientation.
 */
public class ScreenUtil {

    /**
     * 屏幕宽度（像素）
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * 屏幕高度（像素）
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * dp 转 px，四舍五入
     */
    public static int dipToPx(Context context, int dip) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 is 27.5
        // + 0.5 = 28 px.
        return (int) (dip * density + 0.5f);
    }

    /**
     * px 转 dp
     */
    public static float pxToDip(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        // No rounding here; the result keeps its fraction.
        return px / density;
    }

    /**
     * 状态栏高度（像素），取不到时为 0
     */
    public static int getStatusHeight(Activity activity) {
        // The system dimen is looked up by name, and getIdentifier returns 0 when it does not
        // exist.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return activity.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }
}
