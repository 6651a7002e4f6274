// Stand-in for Umeng's Xiaomi push channel (not served by Maven Central): MiPushRegistar
// (org.android.agoo.xiaomi).
// The vendor push service is not rebuilt; registering does nothing.
package org.android.agoo.xiaomi;

import android.app.Application;

public final class MiPushRegistar {

    private MiPushRegistar() {
    }

    public static void register(Application application, String appId, String appKey) {
    }
}
