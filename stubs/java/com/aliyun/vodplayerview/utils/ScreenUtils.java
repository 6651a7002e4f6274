// Stand-in for the Aliyun VOD player view module (com.aliyun.vodplayerview, not served by Maven
// Central): ScreenUtils, the screen width in pixels.
package com.aliyun.vodplayerview.utils;

import android.content.Context;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
