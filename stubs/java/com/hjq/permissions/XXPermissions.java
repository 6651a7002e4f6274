// Stand-in for XXPermissions (com.hjq.permissions, not served by Maven Central): XXPermissions,
// checks the permissions with ContextCompat, asks Android for the missing ones through a headless
// fragment (ActivityCompat-style requestPermissions) and calls back with what was granted.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public final class XXPermissions {
    private static final String FRAGMENT_TAG = "com.hjq.permissions.PermissionFragment";
    private static final int REQUEST_PERMISSIONS = 0x3F1;
    private static final int REQUEST_SETTINGS = 0x3F2;

    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... names) {
        if (names != null) {
            for (String name : names) {
                if (name != null && !permissions.contains(name)) {
                    permissions.add(name);
                }
            }
        }
        return this;
    }

    public void request(OnPermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String name : permissions) {
            if (isGranted(activity, name)) {
                granted.add(name);
            } else {
                denied.add(name);
            }
        }
        if (denied.isEmpty()) {
            if (callback != null) {
                callback.onGranted(granted, true);
            }
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || activity == null || activity.isFinishing()) {
            // Nothing can be asked at run time: what is missing stays denied.
            if (callback != null) {
                if (!granted.isEmpty()) {
                    callback.onGranted(granted, false);
                }
                callback.onDenied(denied, true);
            }
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = denied.toArray(new String[0]);
        fragment.alreadyGranted = granted;
        fragment.callback = callback;
        attach(activity, fragment);
    }

    public static boolean isGranted(Context context, String... names) {
        if (context == null || names == null) {
            return false;
        }
        for (String name : names) {
            if (ContextCompat.checkSelfPermission(context, name) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Opens the app's settings page, where the user can grant the permissions. */
    public static void startPermissionActivity(Activity activity, List<String> permissions) {
        // The permissions argument is ignored in this stub, which always opens the app's general
        // details page; the real XXPermissions uses the list to choose which settings page to
        // open.
        activity.startActivity(settingsIntent(activity));
    }

    /** Opens the app's settings page and tells the callback, on return, whether all are granted now. */
    public static void startPermissionActivity(Activity activity, List<String> permissions,
                                               OnPermissionPageCallback callback) {
        // As in the overload above, this stub always opens the app's general details page whatever
        // the permissions are, unlike the real library, which chooses the page from them.
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = permissions != null ? permissions.toArray(new String[0]) : new String[0];
        fragment.pageCallback = callback;
        attach(activity, fragment);
    }

    private static Intent settingsIntent(Context context) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
    }

    private static void attach(Activity activity, PermissionFragment fragment) {
        FragmentManager manager = activity.getFragmentManager();
        manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    /** Headless fragment that receives the answer of the system dialog or of the settings page. */
    public static final class PermissionFragment extends Fragment {
        String[] permissions;
        List<String> alreadyGranted;
        OnPermissionCallback callback;
        OnPermissionPageCallback pageCallback;

        public PermissionFragment() {
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null || (callback == null && pageCallback == null)) {
                // Recreated by the system without its caller: nothing to answer.
                detach();
                return;
            }
            if (pageCallback != null) {
                startActivityForResult(settingsIntent(getActivity()), REQUEST_SETTINGS);
            } else {
                requestPermissions(permissions, REQUEST_PERMISSIONS);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            if (requestCode != REQUEST_PERMISSIONS || callback == null) {
                return;
            }
            List<String> granted = new ArrayList<>(alreadyGranted);
            List<String> denied = new ArrayList<>();
            boolean never = false;
            for (int i = 0; i < names.length; i++) {
                boolean ok = i < results.length
                        ? results[i] == android.content.pm.PackageManager.PERMISSION_GRANTED
                        : isGranted(getActivity(), names[i]);
                if (ok) {
                    granted.add(names[i]);
                } else {
                    denied.add(names[i]);
                    if (!shouldShowRequestPermissionRationale(names[i])) {
                        never = true;
                    }
                }
            }
            if (names.length == 0) {
                // The request was interrupted: answer from the current state.
                for (String name : permissions) {
                    if (isGranted(getActivity(), name)) {
                        granted.add(name);
                    } else {
                        denied.add(name);
                    }
                }
            }
            OnPermissionCallback answer = callback;
            callback = null;
            detach();
            if (!granted.isEmpty()) {
                answer.onGranted(granted, denied.isEmpty());
            }
            if (!denied.isEmpty()) {
                answer.onDenied(denied, never);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != REQUEST_SETTINGS || pageCallback == null) {
                return;
            }
            OnPermissionPageCallback answer = pageCallback;
            pageCallback = null;
            boolean all = isGranted(getActivity(), permissions);
            detach();
            if (all) {
                answer.onGranted();
            } else {
                answer.onDenied();
            }
        }

        private void detach() {
            FragmentManager manager = getFragmentManager();
            if (manager != null) {
                manager.beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
