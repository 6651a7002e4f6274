// Stand-in for XXPermissions (com.hjq.permissions, not served by Maven Central):
// OnPermissionPageCallback, the answer after the user comes back from the app's settings page.
package com.hjq.permissions;

public interface OnPermissionPageCallback {
    /** Every permission is granted now. */
    void onGranted();

    /** Some permission is still not granted. */
    void onDenied();
}
