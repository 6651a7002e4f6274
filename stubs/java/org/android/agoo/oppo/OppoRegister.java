// Stand-in for Umeng's OPPO push channel (not served by Maven Central): OppoRegister
// (org.android.agoo.oppo).
// The vendor push service is not rebuilt; registering does nothing.
package org.android.agoo.oppo;

import android.app.Application;

public final class OppoRegister {

    private OppoRegister() {
    }

    public static void register(Application application, String appId, String appKey) {
    }
}
