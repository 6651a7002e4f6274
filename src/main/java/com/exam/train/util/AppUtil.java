/*
 * Static helpers that end the user session or restart the whole app, working from the application
 * context and the tracked activity stack.
 */
package com.exam.train.util;

import android.content.Intent;

import com.exam.train.MyApplication;
import com.exam.train.activity.login.LoginActivity;
import com.exam.train.activity.login.LoginUtils;

/**
 * app相关的工具
 *
 */
public class AppUtil {

    /* 退出账户并返回登录页面 */
    public static void exitAccount(String exitType) {
        // Stored login state is cleared first. The login screen opens only when a current activity
        // is tracked to launch from, and it is then excluded by class when every other activity is
        // finished.
        PrefereUtil.loginOut(MyApplication.applicationContext);
        if (ActivityUtil.currentActivity() != null) {
            LoginActivity.launche(ActivityUtil.currentActivity(),exitType);
        }
        ActivityUtil.finishAllActivityExecpt(LoginActivity.class);
        LoginUtils.logOutRequest();
    }

    /**
     * 重启应用
     */
    public static void restartApp() {
        ActivityUtil.finishAllActivity();
        Intent intent = MyApplication.applicationContext.getPackageManager().getLaunchIntentForPackage(MyApplication.applicationContext.getPackageName());
        // NEW_TASK is required to start an activity from the application context, and CLEAR_TASK
        // starts the launch activity on a fresh task. The process is then killed so the app starts
        // anew.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK);
        MyApplication.applicationContext.startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

}
