// Stand-in for Umeng's vivo push channel (not served by Maven Central): VivoRegister
// (org.android.agoo.vivo).
// The vendor push service is not rebuilt; registering does nothing.
package org.android.agoo.vivo;

import android.app.Application;

public final class VivoRegister {

    private VivoRegister() {
    }

    public static void register(Application application) {
    }
}
