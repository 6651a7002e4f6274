/*
 * Reads the installed package's version, derives a patch number from Tinker ids, and runs two
 * update paths: a full-package check against the platform API and a hot-patch check through Bugly.
 * checkPlatformUpdate sends the package name, parses the reply into a CheckPlatformUpdateBean, and
 * compares its versionNum with the installed versionCode. When the remote version is newer, it
 * packs the fields into a string array and passes it to UpdateDialogActivity. Flags on
 * MyApplication.getInstance (isRemindPatchUpdate, isRemindUpdate) and stored preferences (the
 * merged patch number, VERSION_NAME, IGNORE_UPDATE) decide whether a query or a prompt happens.
 * Online parameters from UmengOnlineUtil switch patch checks and set the latest version.
 * getUnInstallApkInfo and installApk check a downloaded apk and hand it to the system installer.
 */
package com.exam.train.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.exam.train.MyApplication;
import com.exam.train.activity.base.BaseActivity;
import com.exam.train.activity.other.UpdateDialogActivity;
import com.exam.train.bean.CheckPlatformUpdateBean;
import com.exam.train.bean.JsonResult;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.tinker.TinkerManager;
import com.tencent.tinker.loader.shareutil.ShareConstants;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 版本、整包更新（平台接口）与补丁更新（Bugly/Tinker）
 */
public class ApkUtil {
    private static final String TAG = "ApkUtil";

    /**
     * 当前安装包的版本号，取不到时为 0
     */
    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        // Because a missing package info gives 0, any positive remote versionNum then counts as
        // newer in isNewerVersion.
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 当前安装包的版本名，取不到时为 ""
     */
    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo() {
        // The application context is a static field that can still be null early in start-up;
        // callers then get 0 and "".
        Context context = MyApplication.applicationContext;
        if (context == null) {
            return null;
        }
        try {
            // Flags 0 request no extra component data, since only versionCode and versionName are
            // read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 显示用的版本名：已加载补丁时在版本名后加补丁号，如 1.2.0.3
     */
    public static String getAppVersionNameByTinkerId() {
        String versionName = getVersionName();
        long patchNumber = 0;
        try {
            // Any Throwable, errors as well as exceptions, is caught below and logged, leaving
            // patchNumber at 0 so the plain version name is shown.
            if (TinkerManager.isTinkerManagerInstalled()) {
                patchNumber = getTinkerIdNumber(TinkerManager.getNewTinkerId());
            }
        } catch (Throwable e) {
            LogUtil.d(TAG, "读取补丁版本失败：" + e.getMessage());
        }
        if (patchNumber > 0) {
            return versionName + "." + patchNumber;
        }
        return versionName;
    }

    /**
     * 读取补丁包（zip）中 package_meta.txt 的 NEW_TINKER_ID，取其末尾的数字作为补丁版本；读不到时为 0
     */
    public static long getTinkerIdByPath(String patchPath) {
        // An empty path or a directory returns 0 before any zip is opened.
        if (JudgeStringUtil.isEmpty(patchPath) || !new File(patchPath).isFile()) {
            return 0;
        }
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(patchPath);
            ZipEntry entry = zipFile.getEntry(ShareConstants.PACKAGE_META_FILE);
            if (entry == null) {
                return 0;
            }
            Properties properties = new Properties();
            InputStream input = zipFile.getInputStream(entry);
            // The inner finally closes the entry stream even when load throws; the outer finally
            // closes the zip itself.
            try {
                properties.load(input);
            } finally {
                input.close();
            }
            return getTinkerIdNumber(properties.getProperty(ShareConstants.NEW_TINKER_ID));
        } catch (Exception e) {
            LogUtil.d(TAG, "读取补丁TinkerId失败：" + e.getMessage());
            return 0;
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * 补丁版本是否比已合成的补丁新
     */
    public static boolean checkTinkerIdIsNew(String patchPath) {
        long patchVersion = getTinkerIdByPath(patchPath);
        long currentVersion = PrefereUtil.getCurrentTinkerVersionNumber();
        LogUtil.d(TAG, "补丁版本：" + patchVersion + "，已合成补丁版本：" + currentVersion);
        // The comparison is strict, so a patch with the same number as the merged one is not new,
        // and an unreadable patch (0) is not new when the stored number is 0 or more.
        return patchVersion > currentVersion;
    }

    /**
     * The trailing digits of a tinker id, e.g. "1.2.0_patch_3" gives 3; none gives 0.
     */
    private static long getTinkerIdNumber(String tinkerId) {
        if (JudgeStringUtil.isEmpty(tinkerId)) {
            return 0;
        }
        String id = tinkerId.trim();
        int start = id.length();
        // Walks back from the end while characters are digits; for "1.2.0_patch_3" it stops at
        // '_', leaving start on "3".
        while (start > 0 && Character.isDigit(id.charAt(start - 1))) {
            start--;
        }
        // No trailing digit, as in "base", gives 0.
        if (start == id.length()) {
            return 0;
        }
        try {
            // A digit run too long for a long throws NumberFormatException and also gives 0.
            return Long.parseLong(id.substring(start));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 补丁相关接口地址：在线参数 PatchUpdateIp 有值时用它作主机，否则交给 MyHttpRequest 拼接默认主机
     */
    public static String getPatchCompleteUrlByUrl(String url) {
        String patchHost = UmengOnlineUtil.PatchUpdateIp();
        // Only URLs without "http" anywhere in them get the patch host; every other URL is
        // returned unchanged.
        if (JudgeStringUtil.isHasData(patchHost) && !url.contains("http")) {
            // A host ending in "/" and a path starting with "/" are joined with one slash, not
            // two.
            if (patchHost.endsWith("/") && url.startsWith("/")) {
                return patchHost + url.substring(1);
            }
            return patchHost + url;
        }
        return url;
    }

    /**
     * 当前是否为最新版本：与在线参数 NewVersionCode 比较（纯数字按版本号，否则按版本名逐段）；未配置时视为最新
     */
    public static boolean judgeCurrentIsLatestVersion() {
        String newVersion = UmengOnlineUtil.getNewVersionCode();
        if (JudgeStringUtil.isEmpty(newVersion)) {
            return true;
        }
        // An all-number value is compared with versionCode: remote "25" against installed 24 gives
        // false, meaning an update exists.
        if (RegexManager.isNum(newVersion)) {
            try {
                return getVersionCode() >= Long.parseLong(newVersion);
            } catch (NumberFormatException e) {
                // A number too long to parse is treated as already latest.
                return true;
            }
        }
        // Otherwise names are compared; "1.2.10" against "1.2.9" is positive, so the install
        // counts as latest.
        return compareVersionName(getVersionName(), newVersion) >= 0;
    }

    /**
     * Compares dotted version names part by part, numerically where both parts are numbers.
     */
    private static int compareVersionName(String current, String latest) {
        String[] a = current.trim().split("\\.");
        String[] b = latest.trim().split("\\.");
        // The shorter name is padded with "0" parts, so "1.2" and "1.2.0" compare equal.
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            String x = i < a.length ? a[i] : "0";
            String y = i < b.length ? b[i] : "0";
            int result;
            // Parts are compared as numbers only when both pass RegexManager.isNum and are under
            // 18 characters, which keeps parseLong from overflowing; otherwise String.compareTo
            // orders them by character.
            if (RegexManager.isNum(x) && RegexManager.isNum(y) && x.length() < 18 && y.length() < 18) {
                result = Long.compare(Long.parseLong(x), Long.parseLong(y));
            } else {
                result = x.compareTo(y);
            }
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }

    /**
     * 检查补丁：已合成、待重启的补丁先提示；在线参数 IsUseTencentPatchUpdate 打开时向 Bugly 查询新补丁。
     * 查询后要等补丁合成成功或失败（isRemindPatchUpdate 复位）才再次查询
     */
    public static void checkBuglyUpdate() {
        MyApplication app = MyApplication.getInstance;
        if (app == null) {
            return;
        }
        // This runs before the online switch is checked, so a merged patch waiting for restart is
        // still prompted when patch updates are turned off.
        app.checkBuglyUpdateSuccessNeedShowDialog();
        // A false isRemindPatchUpdate means a query is already out, so repeated calls do nothing.
        if (!UmengOnlineUtil.IsUseTencentPatchUpdate() || !app.isRemindPatchUpdate) {
            return;
        }
        try {
            // The flag is cleared before the call so overlapping calls skip, and it is restored in
            // the catch so the next call can retry after a failure.
            app.isRemindPatchUpdate = false;
            Beta.checkHotFix();
        } catch (Throwable e) {
            app.isRemindPatchUpdate = true;
            LogUtil.d(TAG, "检查补丁失败：" + e.getMessage());
        }
    }

    /**
     * 登录页的更新提醒，与平台版本检查相同
     */
    public static void noticeUpdate(Activity activity, boolean isManual) {
        checkPlatformUpdate(activity, isManual);
    }

    /**
     * 向平台查询最新安装包，比当前版本新时打开 UpdateDialogActivity。
     * 自动检查（isManual 为 false）时，用户勾选过忽略更新或安装包正在下载则不提示；手动检查时提示检查结果
     */
    public static void checkPlatformUpdate(final Activity activity, final boolean isManual) {
        // The request is created here and not kept; the overridden callbacks below handle its
        // progress and reply.
        new MyHttpRequest(MyUrl.CheckPlatformUpdate, 1) {
            @Override
            public void onBefore(String tag) {
                // The progress dialog appears only for manual checks from a BaseActivity; onAfter
                // hides it under the same condition.
                if (isManual && activity instanceof BaseActivity) {
                    ((BaseActivity) activity).showCommitProgress("正在检查更新", tag);
                }
            }

            @Override
            public void onAfter() {
                if (isManual && activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideCommitProgress();
                }
            }

            @Override
            public void buildParams() {
                // applicationContext is used without a null check here.
                addParam("appPackage", MyApplication.applicationContext.getPackageName());
            }

            @Override
            public void onSuccess(String result) {
                JsonResult jsonResult = MyFunc.jsonParce(result, JsonResult.class);
                // On a failed reply, a manual check shows the server message, or "检查更新失败" when
                // there is none.
                if (!ResultUtils.jsonIsSuccess(jsonResult)) {
                    if (isManual) {
                        ResultUtils.showToast(ResultUtils.getShowMsg(jsonResult, "检查更新失败"));
                    }
                    return;
                }
                CheckPlatformUpdateBean bean = parseUpdateBean(jsonResult);
                // A missing bean and a version that is not newer both end as "already latest".
                if (bean == null || !isNewerVersion(bean.versionNum)) {
                    if (isManual) {
                        ResultUtils.showToast("当前已是最新版本");
                    }
                    return;
                }
                // The new version name is stored before the prompt checks, so it is saved even
                // when no dialog is shown.
                PrefereUtil.putString(PrefereUtil.VERSION_NAME, bean.versionName);
                // A false isRemindUpdate means the package is already downloading; this check
                // comes before the ignore flag, so a manual check still reports it.
                if (MyApplication.getInstance != null && !MyApplication.getInstance.isRemindUpdate) {
                    if (isManual) {
                        ResultUtils.showToast("新版本正在后台下载");
                    }
                    return;
                }
                // The ignore-update preference silences only automatic checks; a manual check
                // always reaches the dialog.
                if (!isManual && PrefereUtil.getBoolean(PrefereUtil.IGNORE_UPDATE, false)) {
                    return;
                }
                showUpdateDialog(activity, bean);
            }

            @Override
            public void onFailure(String msg) {
                if (isManual) {
                    ResultUtils.showToast(msg);
                }
            }
        };
    }

    /**
     * data is one version object, or a list whose first entry is taken.
     */
    private static CheckPlatformUpdateBean parseUpdateBean(JsonResult jsonResult) {
        // No data object gives null, which the caller treats as "already latest".
        if (!ResultUtils.jsonIsHasObject(jsonResult)) {
            return null;
        }
        String data = jsonResult.data.trim();
        // Array form: the first element is used, and an empty array gives null.
        if (data.startsWith("[")) {
            List<CheckPlatformUpdateBean> list = MyFunc.jsonArray(data, CheckPlatformUpdateBean.class);
            return JudgeArrayUtil.isHasData(list) ? list.get(0) : null;
        }
        return MyFunc.jsonParce(data, CheckPlatformUpdateBean.class);
    }

    private static boolean isNewerVersion(String versionNum) {
        // A missing or non-numeric versionNum never counts as newer.
        if (!RegexManager.isNum(versionNum)) {
            return false;
        }
        try {
            // Example: remote "26" against installed 25 is newer; equal numbers are not.
            return Long.parseLong(versionNum) > getVersionCode();
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * appBean：[0] 版本名，[1] 版本号，[2] 下载地址，[3] 更新内容
     */
    private static void showUpdateDialog(Activity activity, CheckPlatformUpdateBean bean) {
        Activity host = activity;
        // The dialog needs a live activity, so a null or finishing caller falls back to the
        // current one; if that is also unusable, nothing is shown.
        if (host == null || host.isFinishing()) {
            host = ActivityUtil.currentActivity();
        }
        if (host == null || host.isFinishing()) {
            return;
        }
        // The element order must match the index layout in the doc comment above; the download
        // link is trimmed and completed through MyFunc.getCompleteImgUrl, or left empty when href
        // has no data.
        String[] appBean = {
                JudgeStringUtil.getTextValue(bean.versionName, bean.versionNum),
                bean.versionNum,
                JudgeStringUtil.isHasData(bean.href) ? MyFunc.getCompleteImgUrl(bean.href.trim()) : "",
                JudgeStringUtil.getTextValue(bean.updateContent, "")
        };
        Intent intent = new Intent(host, UpdateDialogActivity.class);
        intent.putExtra("appBean", appBean);
        host.startActivity(intent);
    }

    /**
     * 安装包文件是否完整可解析
     */
    public static boolean getUnInstallApkInfo(Context context, String apkPath) {
        if (context == null || JudgeStringUtil.isEmpty(apkPath) || !new File(apkPath).isFile()) {
            return false;
        }
        try {
            // getPackageArchiveInfo returns null for a file the package manager cannot parse, such
            // as a truncated download.
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
            return info != null;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 打开系统安装界面安装 apk（8.0 起由系统询问是否允许安装未知应用）
     */
    public static void installApk(Context context, File apkFile) {
        if (context == null || apkFile == null || !apkFile.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Tools.getUriFromFile(apkFile), "application/vnd.android.package-archive");
        // NEW_TASK lets a non-activity context, such as the application context, start the
        // installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android 7, getUriFromFile normally gives a content Uri, and the installer needs
            // read permission on it.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.d(TAG, "打开安装界面失败：" + e.getMessage());
        }
    }
}
