/*
 * Holds broadcast action names. Each is built as the app's package name plus a fixed suffix, which
 * keeps the actions specific to this package.
 */
package com.exam.train.util;

import com.exam.train.MyApplication;

/**
 * 广播常量
 *
 */
public class BroadcastConstant {

    /**
     * Read once when the class initialises, so MyApplication.applicationContext must already be
     * set before any of these constants is first used. Every action below depends on it.
     */
    public static final String packageName = MyApplication.applicationContext.getPackageName();

    //DialogFragment内容
    public static final String Dialog_Extra_Message = BroadcastConstant.packageName + "_Dialog_Extra_Message";

    //DialogFragment消失
    public static final String Dialog_Extra_DISMISS = BroadcastConstant.packageName + "_Dialog_Extra_DISMISS";

    // Activity上的头部弹出框提示 内容
    public static final String Activity_Top_Tips = BroadcastConstant.packageName + "_Activity_Top_Tips";

    //应用更新，更新进度
    public static final String APP_UPDATE_PROGRESS = BroadcastConstant.packageName + "_APP_UPDATE_PROGRESS";

    //微信登录返回登录页
    public static final String WEIXIN_BACK_TO_LOGIN = BroadcastConstant.packageName + "_WEIXIN_BACK_TO_LOGIN";

    //实名认证结果通过广播返回
    public static final String CERT_RESULT_ACTION = BroadcastConstant.packageName + "_CERT_RESULT_ACTION";

    //刷新个人信息
    public static final String REFRESH_PERSON_INFO = BroadcastConstant.packageName + "_REFRESH_PERSON_INFO";

    public static final String REFRESH_MESSAGE_LIST = BroadcastConstant.packageName + "_REFRESH_MESSAGE_LIST";

}
