// Stand-in for Umeng's Meizu push channel (not served by Maven Central): MeizuRegister
// (org.android.agoo.mezu).
// The vendor push service is not rebuilt; registering does nothing.
package org.android.agoo.mezu;

import android.app.Application;

public final class MeizuRegister {

    private MeizuRegister() {
    }

    public static void register(Application application, String appId, String appKey) {
    }
}
