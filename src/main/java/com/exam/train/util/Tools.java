/*
 * Shared static helpers: login and account-type checks that read PrefereUtil and MyApplication,
 * device ABI detection, the clipboard, a password-visibility toggle, opening links, and settings
 * for both the system WebView and the X5 WebView. Files are turned into Uris through FileProvider,
 * with a fallback to a file Uri. newFolder creates folders and is used by the create*Path methods,
 * which also return the joined path. For deletion, deleteFile and deleteChildren call each other
 * to walk a folder tree, and the public delete methods choose what to keep.
 */
package com.exam.train.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.exam.train.MyApplication;

import java.io.File;

/**
 * 通用工具：登录状态、身份、文件夹、WebView 设置等
 */
public class Tools {
    private static final String TAG = "Tools";

    /**
     * 是否未登录：没有保存 accessToken 即视为未登录
     */
    public static boolean isUnLogin() {
        // Any non-empty stored token counts as logged in; the token is not checked here.
        return JudgeStringUtil.isEmpty(PrefereUtil.getString(PrefereUtil.ACCESSTOKEN));
    }

    /**
     * 当前账号是否为工人（志愿者）。未保存账号类型时，按登录页当前选择的身份判断
     */
    public static boolean isWorker() {
        String accountType = PrefereUtil.getString(PrefereUtil.accountType);
        if (JudgeStringUtil.isEmpty(accountType)) {
            // With no stored type, a missing app instance or a login-page selection of 0 counts as
            // worker.
            return MyApplication.getInstance == null || MyApplication.getInstance.currentLoginSelectType == 0;
        }
        return isWorker(accountType);
    }

    /**
     * 账号类型是否为工人："0"（平台账号类型 0 普通用户/工人），或登录时提交的 "worker"
     */
    public static boolean isWorker(String accountType) {
        if (JudgeStringUtil.isEmpty(accountType)) {
            return false;
        }
        String type = accountType.trim();
        // "0" must match exactly after trimming, so "00" is not a worker, while "worker" matches
        // in any case, such as "Worker".
        return type.equals("0") || type.equalsIgnoreCase("worker");
    }

    /**
     * 是否为 x86 架构的设备
     */
    public static boolean isX86Cpu() {
        String abi;
        // SUPPORTED_ABIS exists from Lollipop, and its first entry is the preferred ABI; older
        // systems use CPU_ABI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0) {
            abi = Build.SUPPORTED_ABIS[0];
        } else {
            abi = Build.CPU_ABI;
        }
        // The match is a substring test, so "x86_64" also counts.
        return abi != null && abi.toLowerCase().contains("x86");
    }

    public static ClipboardManager getClipboardManager() {
        if (MyApplication.applicationContext == null) {
            return null;
        }
        // Returns null when the application context has not been set.
        return (ClipboardManager) MyApplication.applicationContext.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * 密码显示/隐藏：选中时显示明文，光标移到末尾
     */
    public static CompoundButton.OnCheckedChangeListener setListener(final EditText editText) {
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Changing the transformation moves the cursor, so it is put back at the end of
                // the text.
                editText.setSelection(editText.getText().length());
            }
        };
    }

    /**
     * 用系统浏览器等外部应用打开链接；没有可打开的应用时提示
     */
    public static void openUriByUrl(Context context, String url) {
        if (context == null || JudgeStringUtil.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim()));
        // A context that is not an activity needs NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ResultUtils.showToast("没有可以打开此链接的应用");
        }
    }

    /**
     * 系统 WebView 通用设置
     */
    public static void commonWebSetting(android.webkit.WebSettings settings) {
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an https page load some http resources; the X5 settings
            // below do not set this.
            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    /**
     * X5 WebView 通用设置
     */
    public static void commonWebSetting(com.tencent.smtt.sdk.WebSettings settings) {
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
    }

    /**
     * 放在 HTML 片段前面：按屏幕宽度显示，图片、表格不超出屏幕
     */
    public static String addCommonWebSetText() {
        return "<head>"
                + "<meta charset=\"UTF-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=yes\">"
                + "<style>body{word-wrap:break-word;} img{max-width:100%;height:auto;} table{max-width:100%;} video{max-width:100%;}</style>"
                + "</head>";
    }

    /**
     * 文件的 Uri：7.0 起用 FileProvider（authority 为 包名.fileprovider），未声明时退回 file://
     */
    public static Uri getUriFromFile(File file) {
        Context context = MyApplication.applicationContext;
        if (context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // The authority must match a FileProvider declared in the manifest; a missing
                // provider or a file outside its paths throws and falls through to the file Uri.
                return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            } catch (Exception e) {
                LogUtil.d(TAG, "FileProvider 不可用：" + e.getMessage());
            }
        }
        // Used below Android 7, without a context, or after a FileProvider failure.
        return Uri.fromFile(file);
    }

    public static String createAppPath(String fileName) {
        newFolder(MyConstant.APP_DIR);
        // The name is appended as is, so the result lies inside the folder only if APP_DIR ends
        // with a separator.
        return MyConstant.APP_DIR + fileName;
    }

    public static String createDownloadPath(String fileName) {
        newFolder(MyConstant.DOWNLOAD_DIR);
        return MyConstant.DOWNLOAD_DIR + fileName;
    }

    public static String createImagePath(String fileName) {
        newFolder(MyConstant.IMAGE_DIR);
        return MyConstant.IMAGE_DIR + fileName;
    }

    /**
     * 新建文件夹（含上级），已存在时不做处理
     */
    public static void newFolder(String folderPath) {
        if (JudgeStringUtil.isEmpty(folderPath)) {
            return;
        }
        File folder = new File(folderPath);
        // A failed mkdirs is only logged; callers still get their path.
        if (!folder.exists() && !folder.mkdirs()) {
            LogUtil.d(TAG, "文件夹创建失败：" + folderPath);
        }
    }

    /**
     * 初始化应用的全部文件夹
     */
    public static void initAllFolder() {
        newFolder(MyConstant.APP_DIR);
        newFolder(MyConstant.DOWNLOAD_DIR);
        newFolder(MyConstant.IMAGE_DIR);
        newFolder(MyConstant.VIDEO_DIR);
        newFolder(MyConstant.TEMP_DIR);
        newFolder(MyConstant.APK_DIR);
        newFolder(MyConstant.ErrorLog_DIR);
    }

    /**
     * 在新线程里删除：文件直接删除；文件夹删除其中全部内容，文件夹本身保留
     */
    public static void RecursionDeleteFileOnNewThread(final File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Deletion runs off the calling thread, and the caller is not told when it finishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (file.isDirectory()) {
                    deleteChildren(file);
                } else {
                    deleteFile(file);
                }
            }
        }).start();
    }

    /**
     * 删除文件夹中除 exceptName 之外的全部内容
     */
    public static void RecursionDeleteFileOnFolderExceptName(File folder, String exceptName) {
        if (folder == null || !folder.isDirectory()) {
            return;
        }
        File[] children = folder.listFiles();
        if (JudgeArrayUtil.isEmpty(children)) {
            return;
        }
        for (File child : children) {
            // Only an exact name match is kept; a null exceptName matches nothing, so every child
            // is deleted.
            if (child.getName().equals(exceptName)) {
                continue;
            }
            deleteFile(child);
        }
    }

    private static void deleteChildren(File folder) {
        File[] children = folder.listFiles();
        if (JudgeArrayUtil.isEmpty(children)) {
            return;
        }
        for (File child : children) {
            deleteFile(child);
        }
    }

    private static void deleteFile(File file) {
        // A folder is emptied first through deleteChildren, which calls back into this method for
        // each child.
        if (file.isDirectory()) {
            deleteChildren(file);
        }
        // A failed delete is logged and the walk continues with the remaining files.
        if (!file.delete()) {
            LogUtil.d(TAG, "删除失败：" + file.getAbsolutePath());
        }
    }
}
