/*
 * Launches external map apps, either to navigate to a coordinate or to search for an address, and
 * reports whether the GPS provider is enabled. The public openMapNavigate and openMapSerach entry
 * points ask the package manager which apps are installed. They prefer com.autonavi.minimap, fall
 * back to com.baidu.BaiduMap, and otherwise show a long toast. The per-app methods build a URI
 * string, turn it into an Intent with Intent.getIntent and start it from the given Context.
 */
package com.exam.train.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.widget.Toast;

import com.exam.train.MyApplication;

import java.net.URISyntaxException;

public class MapUtil {
    /**
     * 是否开启GPS
     */
    public final static boolean gpsIsOPen() {
        // The application context is used, so no Activity is needed; only the GPS provider is
        // checked, not network location.
        LocationManager locationManager = (LocationManager) MyApplication.applicationContext
                .getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        return gps;
    }

    private static boolean isInstallPackage(String packageName) {
        // Installation is asked of the package manager; other apps' data folders are not visible.
        try {
            MyApplication.applicationContext.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void openMapNavigate(Context mContext, double latitude, double longitude, String current_address, String destination_address) {

        if (isInstallPackage("com.autonavi.minimap")) {
            openGaoDeMapNavigate(mContext, latitude, longitude, current_address, destination_address);
        } else if (isInstallPackage("com.baidu.BaiduMap")) {
            openBaiduMapNavigate(mContext, latitude, longitude, current_address, destination_address);
        } else {
            Toast.makeText(mContext, "手机没有安装百度或高德导航软件！", Toast.LENGTH_LONG).show();
        }

    }

    //android调用高德地图APP进行路线规划;
    public static void openGaoDeMapNavigate(Context mContext, double latitude, double longitude, String current_address, String destination_address) {
        // Any exception, including a failure to start the activity, is caught and printed, so the
        // caller gets no signal that nothing opened.
        try {
            // Latitude and longitude are appended as Java prints doubles, and only the destination
            // name is URI-encoded.
            Intent LLIntent = Intent.getIntent(
                    "androidamap://viewMap?sourceApplication=APP&poiname=" + Uri.encode(destination_address) + "&lat=" + latitude + "&lon=" + longitude + "&dev=0");
            mContext.startActivity(LLIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //android:调用百度导航
    public static void openBaiduMapNavigate(Context mContext, double latitude, double longitude, String current_address, String destination_address) {
        try {
            // The intent: URI carries its own scheme and target package after #Intent, so
            // Intent.getIntent builds an intent aimed at that package. The origin is the fixed
            // text 我的位置 and the mode is driving.
            Intent LLIntent = Intent.getIntent(
                    "intent://map/direction?origin=我的位置" +
                            "&destination=latlng:" + latitude + "," + longitude + "|name:" + Uri.encode(destination_address) +
                            "&mode=driving&referer=Autohome|GasStation#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");

            mContext.startActivity(LLIntent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works in polar form. The input is taken as x = longitude and y = latitude, the radius and
     * angle each get a small sine or cosine term, and the offsets 0.0065 and 0.006 are then added.
     * The constant named PI is π × 3000 / 180. Element 0 is derived from the longitude input and
     * element 1 from the latitude input.
     */
    private double[] gaoDeToBaidu(double gd_lon, double gd_lat) {
        double[] bd_lat_lon = new double[2];
        double PI = 3.14159265358979324 * 3000.0 / 180.0;
        double x = gd_lon, y = gd_lat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * PI);
        bd_lat_lon[0] = z * Math.cos(theta) + 0.0065;
        bd_lat_lon[1] = z * Math.sin(theta) + 0.006;
        return bd_lat_lon;
    }

    public static void openMapSerach(Context mContext, String address) {
        if (isInstallPackage("com.autonavi.minimap")) {
            openGaoDeMapSerach(mContext, address);
        } else if (isInstallPackage("com.baidu.BaiduMap")) {
            openBaiduMapSerach(mContext, address);
        } else {
            Toast.makeText(mContext, "手机没有安装百度或高德导航软件！", Toast.LENGTH_LONG).show();
        }
    }

    public static void openGaoDeMapSerach(Context mContext, String address) {
        // Only URISyntaxException is caught, so an exception from startActivity reaches the
        // caller; openMapSerach calls this only after the package check passes.
        try {
            Intent intent = Intent.getIntent("androidamap://keywordNavi?sourceApplication=APP&keyword=" + Uri.encode(address) + "&style=2");
            mContext.startActivity(intent);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    public static void openBaiduMapSerach(Context mContext, String address) {
        try {
            // Builds a geocoder URI with the encoded address; as in openGaoDeMapSerach, only
            // URISyntaxException is caught.
            Intent intent = Intent.getIntent("baidumap://map/geocoder?src=andr.baidu.openAPIdemo&address=" + Uri.encode(address));
            mContext.startActivity(intent);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

    }
}
