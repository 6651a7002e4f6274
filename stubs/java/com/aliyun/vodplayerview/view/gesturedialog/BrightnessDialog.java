// Stand-in for the Aliyun VOD player view module (com.aliyun.vodplayerview, not served by Maven
// Central): BrightnessDialog, here only the brightness of an activity's window, in percent.
package com.aliyun.vodplayerview.view.gesturedialog;

import android.app.Activity;
import android.provider.Settings;

public final class BrightnessDialog {

    private BrightnessDialog() {
    }

    /** The window's brightness in percent (0-100); the system setting when the window has none. */
    public static int getActivityBrightness(Activity activity) {
        if (activity != null && activity.getWindow() != null) {
            float window = activity.getWindow().getAttributes().screenBrightness;
            if (window >= 0) {
                return (int) (window * 100);
            }
            try {
                int system = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                return system * 100 / 255;
            } catch (Settings.SettingNotFoundException e) {
                return 50;
            }
        }
        return 0;
    }
}
