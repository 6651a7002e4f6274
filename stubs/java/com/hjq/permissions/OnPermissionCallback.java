// Stand-in for XXPermissions (com.hjq.permissions, not served by Maven Central):
// OnPermissionCallback, the answer to XXPermissions.request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** Called with the granted permissions; all is true when every requested one is granted. */
    void onGranted(List<String> permissions, boolean all);

    /** Called with the denied permissions; never is true when one of them may no longer be asked for. */
    void onDenied(List<String> permissions, boolean never);
}
