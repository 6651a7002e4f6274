/*
 * Thin wrappers around MobclickAgent for session, page and event statistics, plus a restart helper
 * that relaunches SplashActivity in a fresh task.
 */
package com.exam.train.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.exam.train.MyApplication;
import com.exam.train.activity.SplashActivity;
import com.umeng.analytics.MobclickAgent;

public class UmengUtil {
    public static void onResume(Context mContext){
        MobclickAgent.onResume(mContext);
    }
    public static void onPause(Context mContext){
        MobclickAgent.onPause(mContext);
    }

    public static void onPageStart(){
        // Start and end use the same fixed page name, so every onPageStart must be paired with an
        // onPageEnd.
        MobclickAgent.onPageStart("MainScreen"); //统计页面("MainScreen"为页面名称，可自定义)
    }
    public static void onPageEnd(){
        MobclickAgent.onPageEnd("MainScreen");
    }

    public static void eventById(int id){
        // id is a string resource id, and the resolved text is sent as the event id.
        MobclickAgent.onEvent(MyApplication.applicationContext,MyApplication.applicationContext.getString(id));
    }

    /**
     * 重启应用
     * @param activity
     */
    public static void goToActivity(Activity activity){
        Intent it = new Intent(activity,  SplashActivity.class);
        // CLEAR_TASK with NEW_TASK removes the existing activities, so SplashActivity becomes the
        // only one in the task.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(it);
    }
}
