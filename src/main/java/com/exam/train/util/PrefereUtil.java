/*
 * Stores and reads app settings, login session values and a patch version number in one
 * SharedPreferences file named by PREFERENCE_NAME. The key constants name the entries. The typed
 * put/get pairs open that file through a static Context, so init must set it before any of them is
 * called; loginOut and clearAllData take their own Context instead. Every write commits
 * synchronously, and the typed puts return the commit result. Doubles are stored as floats, and
 * the time helpers only format the current clock through FormatUtil.
 */
package com.exam.train.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.math.BigDecimal;

public class PrefereUtil {
    public static final String TAG = PrefereUtil.class.getSimpleName();
    /**
     * Not final, so it can be reassigned at run time; every method reads it on each call, so a
     * change sends all later reads and writes to a different file.
     */
    public static String PREFERENCE_NAME = "app-data.xml";

    public static final String LONGITUDE = "longitude";
    public static final String LATITUDE = "latitude";
    public static final String CITY = "city";
    public static final String DISTRICT = "district";
    public static final String ADDRESS = "address";

    public static final String DEVICETOKEN = "deviceToken";
    public static final String ACCESSTOKEN = "accessToken";
    public static final String REFRESHTOKEN = "refreshToken";
    public static final String TOKENTYPE = "tokenType";
    public static final String userId = "userId";
    public static final String userName = "userName";
    public static final String workerExistId = "workerExistId";
    public static final String managerExistId = "managerExistId";
    public static final String orgId = "orgId";

    public static final String accountType = "accountType";
    /**
     * 版本更新、忽略此次更新
     */
    public static final String IGNORE_UPDATE = "isIgnoreUpdate";

    //是否读取了应用服务协议隐私协议
    public static final String APPROVE_OF_AGREEMENT = "approveOfAgreement";

    //是否查阅了隐私政策和应用使用协议
    public static final String READ_AGREEMENT = "readAgreement";

    public static final String VERSION_NAME = "versionName";

    //最后一次申请基本权限的时间
    public static final String LAST_ASK_REQUEST_BASIC_PERMISSION_TIME = "lastAskRequestBasicPermissionTime";

    public static final String LOADPATCHTIPS="loadPatchTips";
    public static final String LOADPATCHFLAG="loadPatchFlag";
    /**
     * Holds the highest saved patch version; the tinker methods read it with a default of 0, so an
     * absent value counts as version 0.
     */
    public static final String LOADPATCHVERSION="false_loadPatchVersion";

    public static final String USERMOBILE="userMobile";
    public static final String USERPWD="userPassword";

    public static final String MyTestModeIp="MyTestModeIp";
    /**
     * 现场自查字典数据
     */
    public static final String SELFCHECKDICT = "selfCheckDict";
    public static final String SELFCHECKAREAID = "_selfCheckAreaId";
    public static final String SELFCHECKADDRESS = "_selfCheckAddress";

    /**
     * 引导页
     */
    public static final String GUIDE = "guide";

    //不能使用Activity的context，context对象会被static强引用
    private static Context context;

    //初始化必须在Application中完成
    public static void init(Context context) {
        // Every typed put/get dereferences this field, so calling any of them before init throws a
        // NullPointerException.
        PrefereUtil.context = context;
    }

    /**
     * @param version
     *         tinker 版本号
     */
    public static void putCurrentTinkerVersionNumber(long version) {
        // Only a strictly newer version is stored: with 5 saved, putting 5 or 4 only logs and
        // keeps 5, while putting 6 replaces it; the stored value is read, and logged, twice on the
        // rejecting path.
        if (getCurrentTinkerVersionNumber() >= version) {
            LogUtil.d(TAG, "已合成补丁" + getCurrentTinkerVersionNumber() + ">=新补丁" + version + "，进行拦截，不保存更新");
        } else {
            PrefereUtil.putLong(LOADPATCHVERSION, version);
        }
    }

    /**
     * @return tinker 版本号
     */
    public static long getCurrentTinkerVersionNumber() {
        long returnV = getLong(LOADPATCHVERSION, 0);
        LogUtil.d(TAG, "已合成补丁" + LOADPATCHVERSION + "：" + returnV);
        return returnV;
    }

    /**
     * 获取当前时间.
     *
     * @return 毫秒数
     */
    public static long getPlatformTimeMillis() {
        java.util.Calendar aDate = java.util.Calendar.getInstance();
        return aDate.getTimeInMillis();
    }

    /**
     * 获取当前时间(年月)
     *
     * @return String
     */
    public static String getPlatformTimeYm() {
        java.util.Calendar aDate = java.util.Calendar.getInstance();
        // The formatted variants below differ only in which FormatUtil method turns the current
        // millisecond value into text.
        return FormatUtil.getStringDateYm(aDate.getTimeInMillis());
    }

    /**
     * 获取当前时间(年月日)
     *
     * @return String
     */
    public static String getPlatformTimeYmd() {
        java.util.Calendar aDate = java.util.Calendar.getInstance();
        return FormatUtil.getStringDateYmd(aDate.getTimeInMillis());
    }

    /**
     * 获取当前时间(年月日时分秒)
     *
     * @return String
     */
    public static String getPlatformTimeYmdHms() {
        java.util.Calendar aDate = java.util.Calendar.getInstance();
        return FormatUtil.getStringDateYmdHms(aDate.getTimeInMillis());
    }

    /**
     * 获取当前时间(年月日时分)
     *
     * @return String
     */
    public static String getPlatformTimeYmdHm() {
        java.util.Calendar aDate = java.util.Calendar.getInstance();
        return FormatUtil.getStringDateYmdHm(aDate.getTimeInMillis());
    }

    //退出当前API账号登录，切换为默认的非登录状态
    public static void loginOut(Context context){
        // Uses the passed Context rather than the static one, so it works even before init.
        SharedPreferences sp = context.getSharedPreferences(PrefereUtil.PREFERENCE_NAME, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        // Removes the session tokens, user and org ids, the ignore-update flag and the last
        // permission-request time; keys such as deviceToken, tokenType, accountType, userMobile,
        // userPassword and the agreement flags stay stored.
        editor.remove(PrefereUtil.ACCESSTOKEN);
        editor.remove(PrefereUtil.REFRESHTOKEN);
        editor.remove(PrefereUtil.userId);
        editor.remove(PrefereUtil.userName);
        editor.remove(PrefereUtil.workerExistId);
        editor.remove(PrefereUtil.managerExistId);
        editor.remove(PrefereUtil.orgId);
        editor.remove(PrefereUtil.IGNORE_UPDATE);
        editor.remove(PrefereUtil.LAST_ASK_REQUEST_BASIC_PERMISSION_TIME);

        // commit writes to storage on the calling thread before returning; its boolean result is
        // dropped here.
        editor.commit();
    }

    /**
     * 清除全部数据
     */
    public static void clearAllData(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        // Removes every key in the file, including those loginOut keeps, such as deviceToken and
        // the saved patch version.
        editor.clear();
        editor.commit();
    }

    public static boolean putString(String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        // Returns false when the write to storage fails, so callers can check it.
        return editor.commit();
    }

    public static String getString(String key) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_MULTI_PROCESS);
        // A missing key reads as the empty string, so callers cannot tell an unset key from a
        // stored empty string.
        return sp.getString(key, "");
    }

    public static boolean putInt(String key, int value) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    public static int getInt(String key, int defValue) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_MULTI_PROCESS);
        return sp.getInt(key, defValue);
    }

    public static boolean putLong(String key, long value) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    public static long getLong(String key, long defValue) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_MULTI_PROCESS);
        return sp.getLong(key, defValue);
    }

    public static boolean putFloat(String key, float value) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putFloat(key, value);
        return editor.commit();
    }

    public static float getFloat(String key, float defValue) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_MULTI_PROCESS);
        return sp.getFloat(key, defValue);
    }

    public static boolean putBoolean(String key, boolean value) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_MULTI_PROCESS);
        return sp.getBoolean(key, defValue);
    }

    public static boolean putDouble(String key, double value) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        // The value is narrowed to float before storing, keeping about seven significant digits;
        // getDouble reads it back as a float.
        editor.putFloat(key, (float) value);
        return editor.commit();

    }

    public static double getDouble(String key, double defValue) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_MULTI_PROCESS);
        // Only the latitude and longitude keys are rounded: a stored float 0.1 widens to
        // 0.10000000149011612, and setScale(6, HALF_UP) turns that into 0.1.
        if ((key.equals(PrefereUtil.LATITUDE) || key.equals(PrefereUtil.LONGITUDE))) {
            float keyValue = sp.getFloat(key, (float) defValue);
            BigDecimal b = new BigDecimal(keyValue);
            return b.setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
        } else {
            // Other keys return the widened float unrounded, so a stored 0.1 comes back as
            // 0.10000000149011612.
            return sp.getFloat(key, (float) defValue);
        }
    }
}
