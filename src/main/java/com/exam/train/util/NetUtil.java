/*
 * Keeps one ConnectivityManager, set by init, and uses it to report whether an active network is
 * available and whether the active network is Wi-Fi. Both checks return false until init has been
 * called.
 */
package com.exam.train.util;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * 网络判断工具
 */
public class NetUtil {

    private static ConnectivityManager connManager;

    /****
     * 初始化网络检测工具
     */
    public static void init(Context context) {
        // Each call replaces the stored manager with one taken from the given context.
        connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * 判断网络连接是否可用
     *
     * @return 是否连接
     */
    public static boolean isConnect() {
        if (connManager == null) {
            return false;
        }
        if (connManager.getActiveNetworkInfo() == null) {
            return false;
        }
        // Returns false when a network is active but reported as unavailable.
        return connManager.getActiveNetworkInfo().isAvailable();
    }

    /**
     * 判断Wifi是否连接
     *
     * @return 是否连接
     */
    public static boolean wifiConnect() {
        if (connManager == null) {
            return false;
        }
        if (connManager.getActiveNetworkInfo() == null) {
            return false;
        }
        return connManager.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI;
    }

}
