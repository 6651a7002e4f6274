/*
 * Shows either a remote page or a supplied HTML string in the com.tencent.smtt WebView, with the
 * app's title bar around it. The static launche overloads pack the title, the source and the
 * button flags into Intent extras. initView reads those extras and wires the optional close, share
 * and refresh buttons, then initWeb installs clients that send non-http schemes to other apps,
 * drive the progress bar and title, and answer the page's file-chooser and location requests. Both
 * requests are answered later: the page's callback is parked in a field, and a permission callback
 * or onActivityResult answers it once and clears it. onDestroy wipes cookies, web storage, saved
 * form and password data and the cache.
 */
package com.example.x5;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.exam.train.R;
import com.exam.train.activity.base.BaseActivity;
import com.exam.train.activity.login.LoginUtils;
import com.exam.train.interfaces.OnDialogClickListener;
import com.exam.train.util.ActivityUtil;
import com.exam.train.util.JudgeArrayUtil;
import com.exam.train.util.JudgeStringUtil;
import com.exam.train.util.MapUtil;
import com.exam.train.util.MyConstant;
import com.exam.train.util.PermissionRequestUtils;
import com.exam.train.util.Tools;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.GeolocationPermissions;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebIconDatabase;
import com.tencent.smtt.sdk.WebStorage;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.smtt.sdk.WebViewDatabase;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * web网页浏览器
 */

public class BrowserActivity extends BaseActivity {
    /**
     * Log tag shared by every Log call in this activity.
     */
    private static final String TAG = "BrowserActivity";

    /**
     * 标题文字
     */
    private String titleTextStr;
    /**
     * 获取web的地址
     */
    private String webUrlStr;
    /**
     * HTML body to render instead of a URL; when it is non-empty it wins over webUrlStr in
     * initWeb.
     */
    private String webContent;
    /**
     * 是否显示关闭按钮
     */
    private boolean isShowCloseBtn;
    /**
     * Used as the getBooleanExtra fallback, so the launche overloads that pass no flags show the
     * close button.
     */
    private boolean isDefaultShowCloseBtn = true;
    /**
     * 是否显示分享按钮
     */
    private boolean isShowShareBtn;
    /**
     * Fallback for the share flag when the launching Intent carries none, which makes the button
     * visible by default.
     */
    private boolean isDefaultShowShareBtn = true;
    /**
     * 是否显示刷新按钮
     */
    private boolean isShowRefreshBtn;
    /**
     * Fallback for the refresh flag when the extra is absent, so refresh is shown unless a caller
     * passes false.
     */
    private boolean isDefaultShowRefreshBtn = true;

    /**
     * 给跳转过去的地址使用
     */
    public static void launche(Context context, String titleTextStr, String webUrlStr) {
        // Puts only title and URL into the Intent, so all three buttons take their true defaults
        // in initView.
        Intent intent = new Intent();
        intent.setClass(context, BrowserActivity.class);
        intent.putExtra("titleTextStr", titleTextStr);
        intent.putExtra("webUrlStr", webUrlStr);
        context.startActivity(intent);
    }

    /**
     * Same as the two-argument URL launch, but it writes the three visibility flags explicitly, so
     * a caller can hide any title-bar button.
     */
    public static void launche(Context context, String titleTextStr, String webUrlStr, boolean isShowCloseBtn, boolean isShowShareBtn, boolean isShowRefreshBtn) {
        Intent intent = new Intent();
        intent.setClass(context, BrowserActivity.class);
        intent.putExtra("titleTextStr", titleTextStr);
        intent.putExtra("webUrlStr", webUrlStr);
        intent.putExtra("isShowCloseBtn", isShowCloseBtn);
        intent.putExtra("isShowShareBtn", isShowShareBtn);
        intent.putExtra("isShowRefreshBtn", isShowRefreshBtn);
        context.startActivity(intent);
    }

    /**
     * 给跳转过去的地址使用（网页可以根据传入的内容加载）
     */
    public static void launche(Context context, String titleTextStr, boolean isWebContent, String webContentStr) {
        // The page is rendered from webContentStr through loadDataWithBaseURL, because no
        // webUrlStr extra is set. No button flags are sent, so all three buttons are shown.
        Intent intent = new Intent();
        intent.setClass(context, BrowserActivity.class);
        intent.putExtra("titleTextStr", titleTextStr);
        intent.putExtra("webContent", webContentStr);
        context.startActivity(intent);
    }

    /**
     * Content-based launch with explicit button flags; combines the HTML source of the previous
     * overload with the visibility control of the URL variant.
     */
    public static void launche(Context context, String titleTextStr, boolean isWebContent, String webContentStr, boolean isShowCloseBtn, boolean isShowShareBtn, boolean isShowRefreshBtn) {
        Intent intent = new Intent();
        intent.setClass(context, BrowserActivity.class);
        intent.putExtra("titleTextStr", titleTextStr);
        intent.putExtra("webContent", webContentStr);
        intent.putExtra("isShowCloseBtn", isShowCloseBtn);
        intent.putExtra("isShowShareBtn", isShowShareBtn);
        intent.putExtra("isShowRefreshBtn", isShowRefreshBtn);
        context.startActivity(intent);
    }

    /**
     * Shown at the start of initWeb, updated by onProgressChanged and hidden when progress reaches
     * 100.
     */
    private ProgressBar mPageLoadingProgressBar;
    /**
     * Assigned only at the end of initView, after the early return for a missing source, so later
     * code null-checks it.
     */
    private WebView mWebView;

    /**
     * Reads the launch extras, sets up the title bar, then hands off to initWeb; the view lookups
     * must come before initWeb because it uses both views immediately.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_browser);
        ActivityUtil.finishRepeatActivityForOld(getClass());
        titleTextStr = getIntent().getStringExtra("titleTextStr");
        webUrlStr = getIntent().getStringExtra("webUrlStr");
        webContent = getIntent().getStringExtra("webContent");
        // Each flag falls back to its isDefault field, which is true, when the extra was never
        // put.
        isShowCloseBtn = getIntent().getBooleanExtra("isShowCloseBtn", isDefaultShowCloseBtn);
        isShowShareBtn = getIntent().getBooleanExtra("isShowShareBtn", isDefaultShowShareBtn);
        isShowRefreshBtn = getIntent().getBooleanExtra("isShowRefreshBtn", isDefaultShowRefreshBtn);


        // With neither a URL nor HTML there is nothing to load, so a dialog is shown that finishes
        // the screen. The early return leaves mWebView null, which onBackPressed and onDestroy
        // guard against.
        if (JudgeStringUtil.isEmpty(webUrlStr) && JudgeStringUtil.isEmpty(webContent)) {
            showDialogOneButtonAndClickFinish("没有获取到请求链接");
            return;
        }

        // Intent title is only a placeholder; onReceivedTitle replaces it with the page's own
        // non-empty title once the document reports one.
        if (JudgeStringUtil.isHasData(titleTextStr)) {
            titleText(titleTextStr);
        } else {
            titleText("网页浏览");
        }

        if (isShowCloseBtn) {
            //关闭按钮
            setLeftBtnImg(R.drawable.icon_web_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        // The listener reads mWebView at click time, not now, so it works even though mWebView is
        // assigned a few lines later.
        if (isShowShareBtn) {
            //分享按钮
            setRightBtnImg01(R.drawable.icon_web_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    // Shares whatever URL the WebView is currently on, which can differ from
                    // webUrlStr after in-page navigation.
                    intent.putExtra(Intent.EXTRA_TEXT, mWebView.getUrl());
                    Intent shareIntent = Intent.createChooser(intent, getString(R.string.app_name) + "分享");
                    startActivity(shareIntent);
                }
            });
        }
        if (isShowRefreshBtn) {
            //刷新按钮
            setRightBtnImg02(R.drawable.icon_web_refresh).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // reload re-requests the current page without going back through initWeb.
                    mWebView.reload();
                }
            });
        }
        // Both lookups must happen before initWeb, which touches the progress bar and the WebView
        // at once.
        mWebView = findViewById(R.id.mWebView);
        mPageLoadingProgressBar = findViewById(R.id.progressBar1);
        initWeb();
    }

    private void initWeb() {
        // Made visible before loading starts so progress is shown from the first callback;
        // onProgressChanged hides it at 100.
        mPageLoadingProgressBar.setVisibility(View.VISIBLE);

        Tools.commonWebSetting(mWebView.getSettings());

        // Returning true from shouldOverrideUrlLoading keeps the WebView from loading the URL
        // itself; false lets it navigate normally.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                Log.d(TAG, "shouldOverrideUrlLoading：" + url);

                // WeChat links are handed to the installed app. If the launch throws, a dialog
                // offers the download site, and true is still returned so the WebView never tries
                // to load the scheme.
                if (url.startsWith("weixin://")) {//检查是否是微信支付
                    try {
                        Tools.openUriByUrl(BrowserActivity.this, url);
                        // Set only after a successful external launch; onDownloadStart reads it to
                        // skip its confirmation dialog once.
                        isAlreadyInstall = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        showDialog("未检测到微信客户端，请安装后重试。", new OnDialogClickListener() {
                            @Override
                            public void okClick(DialogInterface dialog) {
                                Tools.openUriByUrl(BrowserActivity.this, "https://weixin.qq.com");
                            }

                            @Override
                            public void cancelClick(DialogInterface dialog) {
                            }
                        });
                    }
                    return true;
                } else if (url.startsWith("alipay")) {//检查是否是支付宝支付
                    try {
                        Tools.openUriByUrl(BrowserActivity.this, url);
                        isAlreadyInstall = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        showDialog("未检测到支付宝客户端，请安装后重试。", new OnDialogClickListener() {
                            @Override
                            public void okClick(DialogInterface dialog) {
                                Tools.openUriByUrl(BrowserActivity.this, "https://d.alipay.com");
                            }

                            @Override
                            public void cancelClick(DialogInterface dialog) {
                            }
                        });
                    }
                    return true;
                }
                try {
                    // "http" also matches "https", so only other schemes reach the app launcher.
                    // If that launch throws, the catch falls through to return false and the
                    // WebView attempts the URL itself.
                    if (!url.startsWith("http")) {
                        //点击跳转弹出对应的应用
                        Tools.openUriByUrl(BrowserActivity.this, url);
                        isAlreadyInstall = true;
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
            }

            // Cancelling the handler aborts the load on every certificate error, so pages with
            // invalid certificates never render.
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                // 证书有误时拒绝加载
                sslErrorHandler.cancel();
            }

        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                if (JudgeStringUtil.isHasData(title)) {
                    titleText(title);
                }
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                // Progress below 100 after a hide means a new navigation has started, so the bar
                // is brought back before its value is updated.
                if (newProgress == 100) {
                    mPageLoadingProgressBar.setVisibility(View.GONE);
                } else {
                    if (mPageLoadingProgressBar.getVisibility() == View.GONE) {
                        mPageLoadingProgressBar.setVisibility(View.VISIBLE);
                    }
                    mPageLoadingProgressBar.setProgress(newProgress);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                //可接受的文件的MIME类型
                String acceptTypeStr = "";
                if (JudgeArrayUtil.isHasData(fileChooserParams.getAcceptTypes())) {
                    String[] params = fileChooserParams.getAcceptTypes();
                    for (String param : params) {
                        if (JudgeStringUtil.isEmpty(acceptTypeStr)) {
                            acceptTypeStr = param;
                        } else {
                            acceptTypeStr += ";" + param;
                        }
                    }
                }
                if (JudgeStringUtil.isEmpty(acceptTypeStr)) {
                    acceptTypeStr = "*/*";
                }
                Log.d(TAG, "openFileChooser，mode：" + fileChooserParams.getMode() + "，isCaptureEnabled：" + fileChooserParams.isCaptureEnabled() + "，acceptTypes：" + acceptTypeStr + "，title：" + fileChooserParams.getTitle());
                // Stored before any permission prompt so every exit path (cancelFileChooser or
                // onActivityResult) can answer it and clear it.
                mFilePathCallback = filePathCallback;
                // Capture needs storage, camera and microphone, so they are requested first; plain
                // picking goes straight to openFileChooseProcess.
                if (fileChooserParams.isCaptureEnabled()) {
                    String finalAcceptTypeStr = acceptTypeStr;
                    XXPermissions.with(BrowserActivity.this)
                            .permission(Permission.Group.STORAGE)
                            .permission(Permission.CAMERA, Permission.RECORD_AUDIO)
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    // all is false when only some permissions were granted; the
                                    // chooser is then answered with null so the page is not left
                                    // waiting.
                                    if (!all) {
                                        showToast(PermissionRequestUtils.notGrantPermissionTips);
                                        cancelFileChooser();
                                    } else {
                                        openFileChooseProcess(fileChooserParams.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE, fileChooserParams.isCaptureEnabled(), finalAcceptTypeStr);
                                    }
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    // Denial answers the page at once; when never is true the user
                                    // must re-enable permissions in system settings, which the
                                    // dialog offers.
                                    cancelFileChooser();
                                    if (never) {
                                        showDialog(PermissionRequestUtils.getRequestPermissionTips("存储(媒体文件)和相机(麦克风)"), new OnDialogClickListener() {
                                            @Override
                                            public void okClick(DialogInterface dialog) {
                                                XXPermissions.startPermissionActivity(BrowserActivity.this, permissions);
                                            }

                                            @Override
                                            public void cancelClick(DialogInterface dialog) {
                                            }
                                        }).setCancelable(false);
                                    }
                                }
                            });
                } else {
                    openFileChooseProcess(fileChooserParams.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE, fileChooserParams.isCaptureEnabled(), acceptTypeStr);
                }
                // Returning true tells the WebView this activity owns the callback and will invoke
                // it later.
                return true;
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissionsCallback geolocationPermissionsCallback) {
                // verifyLocationPermissions returns true only when both location permissions are
                // already granted; otherwise it starts an asynchronous request and returns false.
                if (verifyLocationPermissions()) {
                    // Permission alone is not enough if the device location service is off; the
                    // dialog's cancel denies the page, while OK opens settings and parks the
                    // callback for GO_TO_OPEN_GPS_REQUEST.
                    if (!MapUtil.gpsIsOPen()) {
                        showDialog("定位(位置)服务没有开启", new OnDialogClickListener() {
                            @Override
                            public void cancelClick(DialogInterface dialog) {
                                // The last argument false asks the WebView not to remember this
                                // answer, so the page will prompt again next time.
                                geolocationPermissionsCallback.invoke(origin, false, false);
                            }

                            @Override
                            public void okClick(DialogInterface dialog) {
                                Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivityForResult(locationIntent, GO_TO_OPEN_GPS_REQUEST);
                                locationPermissionUrl = origin;
                                mGeolocationCallback = geolocationPermissionsCallback;
                            }
                        }).setBtnOkTxt("前往开启").setBtnCancelTxt("稍后再说");
                    } else {
                        //已经开启和申请好权限了，则直接提供网页使用定位
                        geolocationPermissionsCallback.invoke(origin, true, false);
                    }
                } else {
                    //没有定位(位置)权限就申请
                    locationPermissionUrl = origin;
                    // Parked so the permission request's callback, which arrives after this method
                    // returns, can answer it through answerGeolocation.
                    mGeolocationCallback = geolocationPermissionsCallback;
                }
            }
        });

        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long l) {
                Log.d(TAG, "url: " + url);
                if (isAlreadyInstall) {
                    try {
                        //点击下载，下载由第三方处理
                        Tools.openUriByUrl(BrowserActivity.this, url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    isAlreadyInstall = false;
                } else {
                    // Ordinary downloads need user confirmation; cancelling just logs and drops
                    // the download.
                    showDialog("确认下载该文件？", new OnDialogClickListener() {
                        @Override
                        public void cancelClick(DialogInterface dialog) {
                            Log.d(TAG, "用户点击了取消，已取消下载");
                        }

                        @Override
                        public void okClick(DialogInterface dialog) {
                            Log.d(TAG, "用户点击了确定，需要下载");
                            //点击下载，下载由第三方处理
                            Tools.openUriByUrl(BrowserActivity.this, url);
                        }
                    });
                }
            }
        });

        // Timing covers only the call that starts loading; the page itself loads asynchronously,
        // so this is not the page load time.
        long startTime = System.currentTimeMillis();
        // Remote URLs get the headers from LoginUtils attached to the request.
        if (JudgeStringUtil.isEmpty(webContent)) {
            Map<String, String> webHeaders = LoginUtils.getHeadersMap();
            mWebView.loadUrl(webUrlStr, webHeaders);
        } else {
            // The text from Tools.addCommonWebSetText() goes in front of the HTML. The charset is
            // given as the encoding argument.
            mWebView.loadDataWithBaseURL(null, Tools.addCommonWebSetText() + webContent, "text/html", "UTF-8", null);
        }
        long endTime = System.currentTimeMillis();
        Log.d(TAG, "cost time: " + (endTime - startTime));

        // Runs after loading has been started, syncing the cookie store.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Pending page callback for a file chooser; null means nothing is waiting, and it is cleared
     * after each answer so it is answered once.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Request code shared by every intent openFileChooseProcess starts, so onActivityResult treats
     * camera, video and picker results alike.
     */
    private static final int FILE_CHOOSER_REQUEST = 100;//选择图片，显示与H5页面
    /**
     * mode is true for multi-select. The first branch that matches wins: capture with a video type
     * records video; capture with an image type offers gallery or camera; any other capture opens
     * the camera only; otherwise a content picker opens.
     */
    private void openFileChooseProcess(boolean mode, boolean isCaptureEnabled, String acceptTypes) {
        // Cleared first so a photo path from an earlier capture cannot be returned for a later
        // pick.
        imageCameraUri = null;
        if ((isCaptureEnabled && acceptTypes.contains("video"))) {
            //录制视频
            Intent videoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            // A value of 0 requests low video quality from the capture app.
            videoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
            videoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(videoIntent, FILE_CHOOSER_REQUEST);
        } else if ((isCaptureEnabled && (acceptTypes.contains("image")))) {
            //拍照
            String imagePath = MyConstant.GALLERY_DIR;
            if (!new File(imagePath).exists()) {
                Tools.newFolder(imagePath);
            }
            // Filename comes from the current time in the IMG_yyyyMMdd_HHmmss.jpg pattern, so two
            // captures within the same second get the same name.
            String userJpg = "IMG_" + DateFormat.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
            imageCameraUri = Tools.getUriFromFile(new File(imagePath, userJpg));

            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes into this URI and may return no data; onActivityResult then falls
            // back to imageCameraUri.
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageCameraUri);
            //弹出选择拍照还是相册
            Intent chooserIntent = Intent.createChooser(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), "选择上传方式");
            // The gallery pick is the chooser's main target and the camera intent is added as an
            // extra initial option, so both appear in one list.
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{takePictureIntent});
            startActivityForResult(chooserIntent, FILE_CHOOSER_REQUEST);
        } else if ((isCaptureEnabled)) {
            //拍照
            String imagePath = MyConstant.GALLERY_DIR;
            if (!new File(imagePath).exists()) {
                Tools.newFolder(imagePath);
            }
            String userJpg = "IMG_" + DateFormat.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
            imageCameraUri = Tools.getUriFromFile(new File(imagePath, userJpg));

            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageCameraUri);
            startActivityForResult(takePictureIntent, FILE_CHOOSER_REQUEST);
        } else {
            //选视频、图片、文件等
            Intent photoPickIntent = new Intent(Intent.ACTION_GET_CONTENT);
            photoPickIntent.addCategory(Intent.CATEGORY_DEFAULT);
            if (acceptTypes.contains(";")) {
                photoPickIntent.setType("*/*");
                photoPickIntent.putExtra(Intent.EXTRA_MIME_TYPES, acceptTypes.split(";"));
            } else {
                photoPickIntent.setType(acceptTypes);
            }
            if (mode) {
                photoPickIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
            Intent picture = Intent.createChooser(photoPickIntent, "文件选择");
            startActivityForResult(picture, FILE_CHOOSER_REQUEST);
        }
    }

    /**
     * Target of the last photo capture, or null when the current request started no camera.
     */
    private Uri imageCameraUri;

    /**
     * Origin of the pending location prompt; passed back with the answer and reset to "" once
     * answered.
     */
    private String locationPermissionUrl;
    private GeolocationPermissionsCallback mGeolocationCallback;
    /**
     * Request code for the system location settings screen; onActivityResult rechecks the location
     * service when it returns.
     */
    private static final int GO_TO_OPEN_GPS_REQUEST = 200;//前往开启定位服务

    /**
     * Returns true only if both coarse and fine location are already granted. Otherwise it
     * launches the request and returns false, and the result arrives through
     * onRequestLocationPermissionsResult or answerGeolocation(false).
     */
    public boolean verifyLocationPermissions() {
        if (!XXPermissions.isGranted(this, Permission.ACCESS_COARSE_LOCATION, Permission.ACCESS_FINE_LOCATION)) {
            XXPermissions.with(this)
                    .permission(Permission.ACCESS_COARSE_LOCATION, Permission.ACCESS_FINE_LOCATION)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // all is false when only one of the two permissions was granted, and
                            // that value becomes the page's answer.
                            onRequestLocationPermissionsResult(all);
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            answerGeolocation(false);
                            if (never) {
                                showToast("你已禁止应用使用定位(位置)权限，请进入设置-应用-" + getString(R.string.app_name) + "开启");
                            }
                        }
                    });
            return false;
        }
        return true;
    }

    /**
     * Answers the page's pending location prompt, if any, and clears it with its origin, so one
     * prompt gets at most one answer.
     */
    private void answerGeolocation(boolean granted) {
        if (mGeolocationCallback != null) {
            mGeolocationCallback.invoke(locationPermissionUrl, granted, false);
            mGeolocationCallback = null;
            locationPermissionUrl = "";
        }
    }

    /**
     * Answers the page's pending file chooser, if any, with no files, so it is answered once.
     */
    private void cancelFileChooser() {
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(null);
            mFilePathCallback = null;
        }
    }

    /**
     * Even with permission, an off location service gets a dialog first. OK opens settings and
     * keeps the prompt pending for GO_TO_OPEN_GPS_REQUEST; cancel answers with the permission
     * result.
     */
    public void onRequestLocationPermissionsResult(final boolean granted) {
        if (!MapUtil.gpsIsOPen()) {
            showDialog("定位(位置)服务没有开启", new OnDialogClickListener() {
                @Override
                public void cancelClick(DialogInterface dialog) {
                    answerGeolocation(granted);
                }

                @Override
                public void okClick(DialogInterface dialog) {
                    Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(locationIntent, GO_TO_OPEN_GPS_REQUEST);
                }
            }).setBtnOkTxt("前往开启").setBtnCancelTxt("稍后再说");
        } else {
            //已经开启和申请好权限了，则直接提供网页使用定位
            answerGeolocation(granted);
        }
    }

    /**
     * Result handler for the file chooser and for the location settings screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case FILE_CHOOSER_REQUEST: {
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // ClipData is present for multi-select, e.g. three picked files give count
                        // 3 and an array of three URIs.
                        if (data.getClipData() != null) {//该处用于判断是否有多选文件
                            int count = data.getClipData().getItemCount();
                            Log.d(TAG, "FILE_CHOOSER_REQUEST，data count ：  " + count);
                            Uri[] uris = new Uri[count];
                            for (int i = 0; i < count; i++) {
                                uris[i] = data.getClipData().getItemAt(i).getUri();
                            }
                            if (null != mFilePathCallback) {
                                mFilePathCallback.onReceiveValue(uris);
                                mFilePathCallback = null;
                            }
                        } else {//说明可能有录像
                            // A single pick or a recorded video arrives as getData. When that is
                            // null the result is taken to be a photo written to imageCameraUri, or
                            // null when no capture was started.
                            Uri result = data == null ? null : data.getData();
                            Log.d(TAG, "FILE_CHOOSER_REQUEST，" + result);
                            if (null != mFilePathCallback) {
                                if (null != result) {
                                    mFilePathCallback.onReceiveValue(new Uri[]{result});//录像
                                } else {
                                    //拍照
                                    if (imageCameraUri != null) {
                                        mFilePathCallback.onReceiveValue(new Uri[]{imageCameraUri});
                                    } else {
                                        mFilePathCallback.onReceiveValue(null);
                                    }
                                }
                                mFilePathCallback = null;
                            }
                        }
                    } else {//data为null的时候就是照相机，有时候是录像
                        // Camera apps that honour EXTRA_OUTPUT may return no Intent at all, so the
                        // saved imageCameraUri is the only result.
                        if (null != mFilePathCallback) {
                            //拍照
                            if (imageCameraUri != null) {
                                mFilePathCallback.onReceiveValue(new Uri[]{imageCameraUri});
                            } else {
                                mFilePathCallback.onReceiveValue(null);
                            }
                            mFilePathCallback = null;
                        }
                    }
                } else {
                    // Any non-OK result, such as the user backing out, answers the page with null
                    // so its file input resets.
                    cancelFileChooser();
                }
                break;
            }
            case GO_TO_OPEN_GPS_REQUEST: {
                // Returning from settings is rechecked rather than assumed; if the service is
                // still off the dialog offers settings again.
                if (!MapUtil.gpsIsOPen()) {
                    showDialog("定位(位置)服务仍然没有开启", new OnDialogClickListener() {
                        @Override
                        public void okClick(DialogInterface dialog) {
                            Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(locationIntent, GO_TO_OPEN_GPS_REQUEST);
                        }

                        @Override
                        public void cancelClick(DialogInterface dialog) {

                        }
                    }).setBtnOkTxt("前往开启").setBtnCancelTxt("稍后再说");
                } else {
                    // With the service on, the page gets true only if permission is already
                    // granted; otherwise the permission request answers later.
                    if (verifyLocationPermissions()) {
                        //已经开启和申请好权限了，则直接提供网页使用定位
                        answerGeolocation(true);
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first and closes the screen only when there is no earlier
        // page.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    /**
     * Set after a successful handoff to another app and consumed by the next download, which then
     * skips the confirmation dialog.
     */
    private boolean isAlreadyInstall = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These stores are obtained through getInstance, so the clearing covers all WebView data
        // in the process, not just this page.
        CookieManager.getInstance().removeAllCookies(null);
        WebStorage.getInstance().deleteAllData();
        WebViewDatabase.getInstance(this).clearUsernamePassword();
        WebViewDatabase.getInstance(this).clearHttpAuthUsernamePassword();
        WebViewDatabase.getInstance(this).clearFormData();
        WebIconDatabase.getInstance().removeAllIcons();
        GeolocationPermissions.getInstance().clearAll();
        // Null when initView returned early for a missing source; destroy comes last because the
        // history and cache calls need a live WebView.
        if (mWebView != null) {
            mWebView.clearHistory();
            mWebView.clearCache(true);
            mWebView.destroy();
        }
    }
}
