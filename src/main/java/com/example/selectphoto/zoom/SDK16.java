package com.example.selectphoto.zoom;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

/**
 *
 * The methods that were introduced with SDK 16 so we need
 * the @TargetApi annotation, but that already exists so
 * we enclose them in this class
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SDK16 {

    /**
     * View.postOnAnimation only exists from API 16. It runs the runnable on the next animation
     * frame, so callers must check the SDK level first.
     */
    static public void postOnAnimation(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }
}
