/*
 * Application delegate that runs through Tinker and sets up state shared by the whole process.
 * onBaseContextAttached installs MultiDex and Tinker first. onCreate then publishes the static
 * context and instance, counts started activities, and prepares network and preference helpers,
 * OkHttp, xUtils and the GreenDao session. The WeChat, Umeng analytics and push, vendor push
 * channel, Bugly and X5 SDKs start later, and only through needUserAgreeToInit. Push callbacks and
 * the patch listener share the dialog fields and show dialogs over the current activity. Patch
 * state passes from the listener to checkBuglyUpdateSuccessNeedShowDialog through the
 * loadPatchFlag and loadPatchTips preferences.
 */
package com.exam.train;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.exam.train.activity.base.CrashHandler;
import com.exam.train.activity.login.LoginActivity;
import com.exam.train.activity.login.LoginUtils;
import com.exam.train.database.DaoSession;
import com.exam.train.dbutils.GreenDaoDbManager;
import com.exam.train.dialog.TipDialog;
import com.exam.train.receiver.ScreenReceiverListener;
import com.exam.train.util.ActivityUtil;
import com.exam.train.util.ApkUtil;
import com.exam.train.util.AppUtil;
import com.exam.train.util.DataCleanManager;
import com.exam.train.util.JudgeArrayUtil;
import com.exam.train.util.JudgeStringUtil;
import com.exam.train.util.LogUtil;
import com.exam.train.util.MyConstant;
import com.exam.train.util.MyHttpRequest;
import com.exam.train.util.NetUtil;
import com.exam.train.util.PrefereUtil;
import com.exam.train.util.ResultUtils;
import com.exam.train.util.Tools;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.global.e;
import com.tencent.bugly.beta.interfaces.BetaPatchListener;
import com.tencent.bugly.beta.tinker.TinkerManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.tencent.tinker.entry.DefaultApplicationLike;
import com.umeng.analytics.MobclickAgent;
import com.umeng.cconfig.RemoteConfigSettings;
import com.umeng.cconfig.UMRemoteConfig;
import com.umeng.cconfig.listener.OnConfigStatusChangedListener;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;
import org.xutils.x;

/**
 * Works as an application-like delegate rather than an Application subclass, so the real
 * Application is always reached through getApplication().
 */
public class MyApplication extends DefaultApplicationLike {

    public static final String TAG = "MyApplication";
    //公共变量
    public static Application applicationContext = null; //全局唯一应用上下文
    /**
     * Static handle set in onCreate. The patch listener and faceCertToWeiXin reach instance fields
     * through it, so it is null before onCreate runs.
     */
    public static MyApplication getInstance;            //应用实例
    /**
     * Shared by every push path, so at most one push dialog stays open: each new one dismisses the
     * previous one first.
     */
    public TipDialog mPushTipDialog;                   //推送通知的提示dialog
    public IWXAPI api;                             //微信接口
    public PushAgent mPushAgent;                       //友盟消息推送
    /**
     * Holds the boolean from X5's onViewInitFinished. It stays false until that callback arrives,
     * and also stays false when the callback reports false.
     */
    public boolean initX5Finished = false;
    /**
     * One-shot guard for needUserAgreeToInit. It is set before any SDK call, so every later call
     * returns at once.
     */
    public boolean isAlreadyToInitThirdSdk = false;   //是否已经初始化第三方SDK
    /**
     * Incremented in onActivityStarted and decremented in onActivityStopped. For example, if A
     * starts, B starts and then A stops, the count is 1, so a value above 0 means some activity is
     * started.
     */
    public int foregroundCount = 0;             //应用在前台的Activity数量
    public int currentLoginSelectType = 0;  // 登录页面当前是哪一个选择
    //OkHttp使用的Cookie缓存，按host保存
    public ConcurrentHashMap<String, List<Cookie>> cookieStore = new ConcurrentHashMap<>();
    //数据库
    private DaoSession daoSession;
    //===================================补丁相关================================
    public TipDialog mPatchSuccessTipDialog;       //补丁合并成功的提示dialog
    public boolean isRemindUpdate = true;         //提醒强制更新对话框显示的标识
    /**
     * Reset to true by both the apply-success and apply-failure callbacks of the patch listener.
     */
    public boolean isRemindPatchUpdate = true;     //提醒补丁更新的标识
    /**
     * Written in onDownloadSuccess just before the patch is applied, then read in onApplySuccess
     * for storage and reporting. It stays 0 if an apply callback arrives without a prior download
     * success in this process.
     */
    public long loadPatchVersion = 0;                  //加载补丁时的版本号
    public String patchUseIpStr = "";             //补丁使用的IP

    /**
     * Passes all Tinker launch data to the superclass unchanged.
     */
    public MyApplication(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                         long applicationStartElapsedTime, long applicationStartMillisTime,
                         Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag,
                applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    /**
     * Returns null until onCreate has assigned the session.
     */
    public DaoSession getDaoSession() {
        return this.daoSession;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //禁用wattcher相关提示
        disableAPIDialog();

        applicationContext = getApplication(); //初始化全局上下文
        getInstance = this;  //初始化实例对象

        // Registered on the real Application so that every activity's start and stop updates
        // foregroundCount. All other callbacks are intentionally empty.
        applicationContext.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                //程序在前台
                foregroundCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                //程序在后台
                foregroundCount--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });

        // Network and preference helpers are initialised before initOkHttp, because the OkHttp
        // interceptor reads the accessToken preference on each request.
        NetUtil.init(applicationContext);                 //初始化网络工具类
        PrefereUtil.init(applicationContext);             //初始化持久化存储工具类
        initOkHttp();
        initXUtil();
        // Called only to create the manager. The session is then fetched through the static
        // accessor on the next line.
        GreenDaoDbManager.getInstance(applicationContext);
        daoSession = GreenDaoDbManager.getDaoSession(applicationContext);
    }

    /**
     * 禁用wattcher相关提示
     */
    public void disableAPIDialog() {
        // Below API level 28 the method returns without any reflection.
        if (android.os.Build.VERSION.SDK_INT < 28) return;
        try {
            // Uses reflection to reach the current ActivityThread and set its
            // mHiddenApiWarningShown field to true, so the system treats the hidden-API warning as
            // already shown.
            Class clazz = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = clazz.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object activityThread = currentActivityThread.invoke(null);
            Field mHiddenApiWarningShown = clazz.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //只有客户同意了服务协议后，才能初始化SDK
    public void needUserAgreeToInit() {
        // Returns before the guard is set, so a later call made after the user agrees can still
        // run the full initialisation.
        if (!LoginUtils.isApproveOfAgreement()) {
            LogUtil.d(TAG, "用户未勾选同意服务协议和隐私政策，不会初始化第三方SDK");
            return;
        }

        //如果已经初始化，直接退出
        if (isAlreadyToInitThirdSdk == true) {
            LogUtil.d(TAG, "已经初始化第三方SDK，无需重复初始化");
            return;
        } else {
            // The flag is set before any SDK starts, so a repeated call returns early even while
            // this one is still running.
            isAlreadyToInitThirdSdk = true;
            LogUtil.d(TAG, "正在初始化第三方SDK...");
        }

        //初始化非必要工具
        initOtherUtil();

        // 将该app注册到微信
        api = WXAPIFactory.createWXAPI(applicationContext, "YOUR_WECHAT_APP_ID", false);
        // Registers the app with WeChat on the same api object that faceCertToWeiXin later uses.
        api.registerApp("YOUR_WECHAT_APP_ID");

        // 友盟预初始化
        UMConfigure.preInit(applicationContext, "YOUR_UMENG_APP_KEY", "official");
        // 友盟SDK隐私政策授权结果
        UMConfigure.submitPolicyGrantResult(applicationContext, true);
        // 在线参数设置，关闭自动更新
        UMRemoteConfig.getInstance().setConfigSettings(new RemoteConfigSettings.Builder()
                .setAutoUpdateModeEnabled(false)
                .build());

        //注册在线参数监听
        UMRemoteConfig.getInstance().setOnNewConfigfecthed(new OnConfigStatusChangedListener() {
            // Automatic config updating is turned off above, so fetched remote parameters take
            // effect only through the activeFetchConfig call in this callback.
            @Override
            public void onFetchComplete() {
                LogUtil.d(TAG, "友盟在线参数onFetchComplete");
                UMRemoteConfig.getInstance().activeFetchConfig();
            }

            @Override
            public void onActiveComplete() {
                LogUtil.d(TAG, "友盟在线参数onActiveComplete");
            }
        });

        // 初始化友盟SDK，设备类型为手机
        UMConfigure.init(applicationContext, "YOUR_UMENG_APP_KEY", "official", 1, "YOUR_UMENG_MESSAGE_SECRET");
        UMConfigure.setProcessEvent(true);
        //设置页面统计方式(AUTO自动 MANUAL手动)
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        // 获取消息推送代理示例
        mPushAgent = PushAgent.getInstance(applicationContext);
        //关闭推送检查
        mPushAgent.setPushCheck(false);
        //设置通知声音
        mPushAgent.setNotificationPlaySound(0);

        //自定义消息处理
        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            // May be called off the main thread, so all handling is posted to the main looper
            // where dialogs can be shown. Branches are checked in order: OpenUrl, then
            // ExitAccount, then a plain broadcast. For example, extras holding both OpenUrl and
            // ExitAccount take only the OpenUrl branch.
            @Override
            public void dealWithCustomMessage(Context context, final UMessage msg) {
                //处理自定义消息
                Log.d(TAG, "dealWithCustomMessage UMessage：" + msg.getRaw().toString());

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        //带打开链接的自定义消息
                        if (JudgeArrayUtil.isHasData(msg.extra)
                                && JudgeStringUtil.isHasData(msg.extra.get("OpenUrl"))) {
                            // With no live activity the message is dropped, without falling back
                            // to the broadcast.
                            if (ActivityUtil.currentActivity() == null || ActivityUtil.currentActivity().isFinishing()) {
                                return;
                            }
                            //必须在主线程才能弹出对话框
                            if (mPushTipDialog != null) {
                                mPushTipDialog.dismiss();
                                mPushTipDialog = null;
                            }

                            // The OK handler records the click with UTrack and opens the URL from
                            // extra. The cancel button is hidden below, so OK is the only way to
                            // dismiss the dialog.
                            mPushTipDialog = new TipDialog(ActivityUtil.currentActivity(), new TipDialog.TipInterface() {
                                @Override
                                public void okClick() {
                                    //统计消息点击
                                    UTrack.getInstance(applicationContext).trackMsgClick(msg);
                                    //打开消息中的链接
                                    Tools.openUriByUrl(applicationContext, msg.extra.get("OpenUrl"));
                                }

                                @Override
                                public void cancelClick() {
                                }
                            });
                            mPushTipDialog.setBtnOkTxt("知道了");
                            mPushTipDialog.hideCancelBtn();
                            mPushTipDialog.setTip(msg.custom);
                            mPushTipDialog.setCanceledOnTouchOutside(false);
                            // Not cancelable and not closed by outside touches, so the user must
                            // press OK.
                            mPushTipDialog.setCancelable(false);
                            mPushTipDialog.show();
                        } else if (JudgeArrayUtil.isHasData(msg.extra)
                                && JudgeStringUtil.isHasData(msg.extra.get("ExitAccount"))) {
                            //强制退出账号的消息
                            if (ActivityUtil.currentActivity() == null || ActivityUtil.currentActivity().isFinishing()) {
                                return;
                            }
                            //必须在主线程才能弹出对话框
                            if (mPushTipDialog != null) {
                                mPushTipDialog.dismiss();
                                mPushTipDialog = null;
                            }

                            // The OK handler records the click, then logs the user out only when
                            // LoginActivity is not already in the activity stack.
                            mPushTipDialog = new TipDialog(ActivityUtil.currentActivity(), new TipDialog.TipInterface() {
                                @Override
                                public void okClick() {
                                    //统计消息点击
                                    UTrack.getInstance(applicationContext).trackMsgClick(msg);
                                    //不在登录界面则退出账号
                                    if (!ActivityUtil.containActivity(LoginActivity.class)) {
                                        AppUtil.exitAccount("");
                                    }
                                }

                                @Override
                                public void cancelClick() {
                                }
                            });
                            mPushTipDialog.setBtnOkTxt("知道了");
                            mPushTipDialog.hideCancelBtn();
                            mPushTipDialog.setTip(msg.custom);
                            mPushTipDialog.setCanceledOnTouchOutside(false);
                            mPushTipDialog.setCancelable(false);
                            mPushTipDialog.show();
                        } else {
                            //普通消息弹出对话框
                            ResultUtils.sendBroadcastDialogOneButton(msg.custom);
                        }
                    }
                });
            }

            // Calls super so the default notification still appears; the override only adds
            // logging.
            @Override
            public void dealWithNotificationMessage(Context context, UMessage message) {
                //处理通知栏消息的回调
                super.dealWithNotificationMessage(context, message);
                Log.d(TAG, "dealWithNotificationMessage UMessage：" + message.getRaw().toString());
            }

            // Keeps the default notification style unchanged.
            @Override
            public Notification getNotification(Context context, UMessage message) {
                //处理消息通知栏样式的回调
                return super.getNotification(context, message);
            }
        };

        //通知栏点击处理
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            // Calls super first so the app still launches. A Handler built without a looper binds
            // to the calling thread's looper, and the 1000 ms delay gives the app time to come to
            // the foreground before the dialog.
            @Override
            public void launchApp(Context context, UMessage msg) {
                super.launchApp(context, msg);
                Log.d(TAG, "launchApp：" + msg.msg_id + " " + msg.text);

                // The dialog is shown only when the message has non-empty text.
                if (msg != null && JudgeStringUtil.isHasData(msg.text)) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //延时等待应用切换到前台后再弹窗
                            showUmengNotifyTextDialog(msg.title,msg.text,false);
                        }
                    }, 1000);
                }
            }

            @Override
            public void openUrl(Context context, UMessage msg) {
                super.openUrl(context, msg);
                Log.d(TAG, "openUrl：" + msg.msg_id + " " + msg.text);
            }

            // Same flow as launchApp, except that true is passed as the third argument of
            // showUmengNotifyTextDialog.
            @Override
            public void openActivity(Context context, UMessage msg) {
                super.openActivity(context, msg);
                Log.d(TAG, "openActivity：" + msg.msg_id + " " + msg.text);

                if (msg != null && JudgeStringUtil.isHasData(msg.text)) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //延时等待应用切换到前台后再弹窗
                            showUmengNotifyTextDialog(msg.title,msg.text,true);
                        }
                    }, 1000);
                }
            }

            // Unlike dealWithCustomMessage, this path shows no TipDialog and tracks no click. An
            // empty msg.custom does nothing, an ExitAccount extra logs out unless LoginActivity is
            // open, and anything else is broadcast.
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                super.dealWithCustomAction(context, msg);
                Log.d(TAG, "dealWithCustomAction UMessage：" + msg.getRaw().toString());

                if (JudgeStringUtil.isHasData(msg.custom)) {
                    if (JudgeArrayUtil.isHasData(msg.extra)
                            && JudgeStringUtil.isHasData(msg.extra.get("ExitAccount"))) {
                        //强制退出账号，不在登录界面则退出
                        if (!ActivityUtil.containActivity(LoginActivity.class)) {
                            AppUtil.exitAccount("");
                        }
                    } else {
                        //普通消息弹出对话框
                        ResultUtils.sendBroadcastDialogOneButton(msg.custom);
                    }
                }
            }

            @Override
            public void dismissNotification(Context context, UMessage msg) {
                super.dismissNotification(context, msg);
                Log.d(TAG, "click dismissNotification：" + msg.getRaw().toString());
            }
        };

        // The handlers take effect only from this point, so push messages that arrive earlier go
        // to the SDK defaults.
        mPushAgent.setMessageHandler(messageHandler);
        mPushAgent.setNotificationClickHandler(notificationClickHandler);

        // 华为通道
        HuaWeiRegister.register(applicationContext);
        // 小米通道
        MiPushRegistar.register(applicationContext, "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY");
        // 魅族通道
        MeizuRegister.register(applicationContext, "YOUR_MEIZU_APP_ID", "YOUR_MEIZU_APP_KEY");
        // OPPO通道, appkey,appSecret
        OppoRegister.register(applicationContext, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET");
        // VIVO通道
        VivoRegister.register(applicationContext);

        // The device ID is refreshed before push is resumed, so the resumed push uses the current
        // ID.
        LoginUtils.refreshPushDeviceId();    //刷新推送用的设备ID
        LoginUtils.resumePush();             //恢复推送

        //错误报告与补丁更新
        initBugly();
        // X5 is set up last, after Bugly, so that crash reporting is already active while the web
        // kernel loads.
        initX5();
    }

    /**
     * Shows msgContent in a single-button dialog over the current activity. It returns silently
     * when there is no live activity, and it replaces any earlier push dialog held in
     * mPushTipDialog.
     */
    public void showUmengNotifyTextDialog(String msgTitle, String msgContent, boolean isOpenActivity) {
        if (ActivityUtil.currentActivity() == null || ActivityUtil.currentActivity().isFinishing()) {
            return;
        }
        //必须在主线程才能弹出对话框
        if (mPushTipDialog != null) {
            mPushTipDialog.dismiss();
            mPushTipDialog = null;
        }

        mPushTipDialog = new TipDialog(ActivityUtil.currentActivity(), new TipDialog.TipInterface() {
            @Override
            public void okClick() {
            }

            @Override
            public void cancelClick() {
            }
        });
        mPushTipDialog.setBtnOkTxt("知道了");
        mPushTipDialog.hideCancelBtn();
        mPushTipDialog.setTip(msgContent);
        mPushTipDialog.setCanceledOnTouchOutside(false);
        mPushTipDialog.setCancelable(false);
        mPushTipDialog.show();
    }

    //放非必要的工具初始化
    public void initOtherUtil() {
        //初始化文件夹
        Tools.initAllFolder();
        //设置本地日志缓存
        new CrashHandler(applicationContext).init(applicationContext);
        //删除旧版本下载的APK
        Tools.RecursionDeleteFileOnFolderExceptName(new File(MyConstant.APK_DIR), "ExamTrain" + PrefereUtil.getString("versionName") + ".apk");
        //每次打开应用都删除一次请求日志
        Tools.RecursionDeleteFileOnNewThread(new File(Tools.createAppPath("httpRequestLog.txt")));
        //判断当前APP的缓存大小，超过阈值则自动删除
        try {
            // The threshold is in bytes. For example, a 120000000-byte cache exceeds 100000000 and
            // triggers the cleanup, while 90000000 leaves everything in place.
            if (DataCleanManager.getTotalCacheSizeByte() > 100000000) {
                Log.d(TAG, "缓存文件过多，已自动清除缓存");
                Tools.RecursionDeleteFileOnNewThread(new File(MyConstant.TEMP_DIR));
                //删除全部缓存
                DataCleanManager.cleanExternalData(applicationContext);
                //删除指定文件
                Tools.RecursionDeleteFileOnNewThread(new File(MyConstant.IMAGE_DIR));
                // Deletions are started on background threads, and initAllFolder afterwards
                // recreates the expected directory layout.
                Tools.RecursionDeleteFileOnNewThread(new File(MyConstant.APK_DIR));
                Tools.RecursionDeleteFileOnNewThread(new File(MyConstant.DOWNLOAD_DIR));
                Tools.RecursionDeleteFileOnNewThread(new File(MyConstant.ErrorLog_DIR));
                Tools.RecursionDeleteFileOnNewThread(new File(Tools.createAppPath("httpRequestLog.txt")));
                //重新生成目录
                Tools.initAllFolder();
            }
        } catch (Exception e) {
            // Failures while measuring or clearing the cache are printed and do not stop
            // initOtherUtil.
            e.printStackTrace();
        }
    }

    /**
     * The TBS settings, the download policy, the minimum core version and the listener are all
     * applied before initX5Environment, so the kernel load starts with them in place.
     */
    public void initX5() {
        final HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        // Applies the two loader options from the map above.
        QbSdk.initTbsSettings(map);
        //允许非Wifi网络下下载内核
        QbSdk.setDownloadWithoutWifi(true);
        //设置内核最低版本
        QbSdk.setCoreMinVersion(46110);

        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int i) {
                //内核下载完成
                Log.d(TAG, "X5，onDownloadFinished: " + i);
            }

            @Override
            public void onInstallFinish(int i) {
                //内核安装完成
                Log.d(TAG, "X5，onInstallFinished: " + i);
            }

            @Override
            public void onDownloadProgress(int i) {
                //内核下载进度回调
                Log.d(TAG, "X5，Core Downloading: " + i);
            }
        });

        // Initialisation is asynchronous. The results arrive only through these callbacks, and
        // onViewInitFinished is the one that updates initX5Finished.
        QbSdk.initX5Environment(applicationContext, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                //X5内核加载完毕
                Log.d(TAG, "X5，onCoreInitFinished");
            }

            @Override
            public void onViewInitFinished(boolean b) {
                //记录是否使用了X5内核
                initX5Finished = b;
                Log.d(TAG, "X5，onViewInitFinished is " + b);
            }
        });
    }

    /**
     * Builds one OkHttpClient and hands it to OkHttpUtils, so every request sent through
     * OkHttpUtils shares these timeouts, headers and cookie store.
     */
    public void initOkHttp() {
        //创建OKHttpClient对象
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        //设置连接超时、读取超时的时长
        builder.connectTimeout(MyHttpRequest.normalTimeOutMillSeconds, TimeUnit.MILLISECONDS)
                .readTimeout(MyHttpRequest.normalTimeOutMillSeconds, TimeUnit.MILLISECONDS);
        //请求拦截器
        builder.addInterceptor(new Interceptor() {
            // The token is read from preferences on each request, so logging in or out takes
            // effect without rebuilding the client. An empty or missing accessToken sends only the
            // User-Agent header.
            @Override
            public Response intercept(Chain chain) throws IOException {
                //有token时在请求头中携带token
                if (JudgeStringUtil.isHasData(PrefereUtil.getString("accessToken"))) {
                    return chain.proceed(chain.request().newBuilder()
                            .addHeader("User-Agent", "Android")
                            .addHeader("token", PrefereUtil.getString("accessToken"))
                            .build());
                } else {
                    return chain.proceed(chain.request().newBuilder()
                            .addHeader("User-Agent", "Android")
                            .build());
                }
            }
        });
        //使用CookieJar按host保存Cookie
        CookieJar cookieJar = new CookieJar() {
            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                // Replaces the whole list stored for the host rather than merging. For example, if
                // a host holds two cookies and a response then sets one, only that one remains.
                cookieStore.put(url.host(), cookies);
            }

            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                List<Cookie> cookies = cookieStore.get(url.host());
                // Returns an empty list for an unknown host rather than null.
                return cookies != null ? cookies : new ArrayList<Cookie>();
            }
        };
        builder.cookieJar(cookieJar);

        //创建OKHttpClient
        OkHttpClient client = builder.build();
        //初始化OkHttpUtils
        OkHttpUtils.initClient(client);
    }

    public void initXUtil() {
        // Initialises xUtils with the application context, with debug mode off.
        x.Ext.init(applicationContext);
        x.Ext.setDebug(false);
    }

    /**
     * Runs before onCreate. MultiDex is installed first so that classes in secondary dex files can
     * load, and Tinker is installed after it.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onBaseContextAttached(Context context) {
        super.onBaseContextAttached(context);
        // 开启multidex
        MultiDex.install(context);
        //安装tinker
        Beta.installTinker(this);
    }

    //初始化错误日志上传&补丁更新
    private void initBugly() {
        //设置是否开启热更新能力
        Beta.enableHotfix = true;

        /**
         * 设置是否自动下载补丁
         * 设置是否自动合成补丁
         * 设置是否提示用户重启
         */
        Beta.canAutoDownloadPatch = true;
        // With automatic patching off, onDownloadSuccess has to call applyDownloadedPatch itself.
        Beta.canAutoPatch = false;
        Beta.canNotifyUserRestart = false;

        //监听补丁更新的回调
        Beta.betaPatchListener = new BetaPatchListener() {
            @Override
            public void onPatchReceived(String patchFileUrl) {
                //参数patchFileUrl为补丁包的下载地址
                Log.d(TAG, "补丁下载地址" + patchFileUrl);
            }

            // Logs a whole-number percentage from savedLength * 100 / totalLength. For example,
            // 512 of 2048 bytes gives 25%. A totalLength of 0 logs 0% instead of dividing by zero.
            @Override
            public void onDownloadReceived(long savedLength, long totalLength) {
                //补丁下载进度
                Log.d(TAG, String.format(Locale.getDefault(), "%s %d%%",
                        Beta.strNotificationDownloading,
                        (int) (totalLength == 0 ? 0 : savedLength * 100 / totalLength)));
            }

            @Override
            public void onDownloadSuccess(String msg) {
                Log.d(TAG, "补丁下载成功");
                Log.d(TAG, "补丁路径：" + e.b.J.getAbsolutePath());
                UpgradeInfo hotfixUpgradeInfo = Beta.getHotfixUpgradeInfo();
                // Stores the patch's newFeature text as loadPatchTips only when it is non-empty.
                // checkBuglyUpdateSuccessNeedShowDialog later uses that text to choose between a
                // restart dialog and a silent restart on screen-off.
                if (hotfixUpgradeInfo != null && hotfixUpgradeInfo.newFeature != null && JudgeStringUtil.isHasData(hotfixUpgradeInfo.newFeature)) {
                    PrefereUtil.putString("loadPatchTips", hotfixUpgradeInfo.newFeature);
                }
                //补丁版本比当前新时才合成
                if (ApkUtil.checkTinkerIdIsNew(e.b.J.getAbsolutePath())) {
                    //补丁Tinker文件版本
                    loadPatchVersion = ApkUtil.getTinkerIdByPath(e.b.J.getAbsolutePath());
                    // Reached only when ApkUtil reports the downloaded patch as newer.
                    // loadPatchVersion is recorded first so that onApplySuccess can store and
                    // report it.
                    Beta.applyDownloadedPatch();
                }
            }

            @Override
            public void onDownloadFailure(String msg) {
                Log.d(TAG, "补丁下载失败");
            }

            @Override
            public void onApplySuccess(String msg) {
                // Goes through the static instance, which is this same object once onCreate has
                // run.
                getInstance.isRemindPatchUpdate = true;
                Log.d(TAG, "补丁合并成功");
                //记录补丁已加载
                PrefereUtil.putInt("loadPatchFlag", 1);
                // Stores the version captured in onDownloadSuccess as the current Tinker version.
                PrefereUtil.putCurrentTinkerVersionNumber(loadPatchVersion);
                //检查当前APP是否需要弹出新特征提示的弹窗
                checkBuglyUpdateSuccessNeedShowDialog();
                //上报补丁更新记录
                new MyHttpRequest(ApkUtil.getPatchCompleteUrlByUrl("/backstage/sys/bs/androidversionpatch/savePatchUpdateRecord"), 0) {
                    // Reports the package, the Tinker ID (only when TinkerManager is installed),
                    // loadPatchVersion, the user's mobile and the device token. Both result
                    // callbacks ignore the outcome.
                    @Override
                    public void buildParams() {
                        //安卓端包名
                        addParam("appPackage", applicationContext.getPackageName());
                        //当前补丁成功的版本
                        if (TinkerManager.isTinkerManagerInstalled()) {
                            addParam("versionName", TinkerManager.getTinkerId());
                        }
                        addParam("versionNum", loadPatchVersion + "");
                        //当前客户手机号
                        addParam("userAccount", LoginUtils.getUserMobile());
                        //当前客户设备号
                        addParam("userMac", LoginUtils.getDeviceToken());
                    }

                    @Override
                    public void onSuccess(String result) {

                    }

                    @Override
                    public void onFailure(String error) {

                    }
                };
            }

            @Override
            public void onApplyFailure(String msg) {
                // A failed merge also resets the reminder flag, but it leaves loadPatchFlag and
                // the stored tips unchanged.
                getInstance.isRemindPatchUpdate = true;
                Log.d(TAG, "补丁合并失败：" + msg);
            }

            @Override
            public void onPatchRollback() {
                // A rollback is only logged; an already-merged patch stays in place.
                Log.d(TAG, "补丁后台已撤回，但已应用合成的不进行回退");
            }
        };

        //当前设备不作为开发设备
        Bugly.setIsDevelopmentDevice(applicationContext, false);
        // Bugly is initialised after its patch settings and listener are assigned, so the init
        // picks them up.
        Bugly.init(applicationContext, "YOUR_BUGLY_APP_ID", false);

        //错误日志上报
        CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", false);

        //锁屏时不自动重启应用补丁
        TinkerManager.setPatchRestartOnScreenOff(false);
    }

    //检查补丁更新是否需要弹出更新对话框
    public void checkBuglyUpdateSuccessNeedShowDialog() {
        // Does nothing unless onApplySuccess has set loadPatchFlag to 1.
        if (PrefereUtil.getInt("loadPatchFlag", 0) == 0) return;

        final String restartTips = PrefereUtil.getString("loadPatchTips");
        // With no tips text, both preferences are cleared and the app restarts at the next
        // screen-off through ScreenReceiverListener. The screen-on and user-present events are
        // ignored.
        if (!JudgeStringUtil.isHasData(restartTips)) {
            Log.d(TAG, "补丁提示语为空，进行静默更新，APP下次新生命周期时(或锁屏后)生效");
            PrefereUtil.putInt("loadPatchFlag", 0);
            PrefereUtil.putString("loadPatchTips", "");
            new ScreenReceiverListener(applicationContext).begin(new ScreenReceiverListener.ScreenStateListener() {
                @Override
                public void onScreenOn() {

                }

                @Override
                public void onScreenOff() {
                    AppUtil.restartApp();
                }

                @Override
                public void onUserPresent() {

                }
            });
            return;
        }
        Log.d(TAG, "新补丁特点：" + restartTips);
        // With tips present but no live activity, the method returns and keeps the flag and tips
        // stored, so a later call can still show the dialog.
        if (ActivityUtil.currentActivity() == null || ActivityUtil.currentActivity().isFinishing()) {
            return;
        }

        //必须在主线程才能弹出对话框
        if (mPatchSuccessTipDialog != null) {
            mPatchSuccessTipDialog.dismiss();
            mPatchSuccessTipDialog = null;
        }

        // OK clears the flag and tips before restarting, so the dialog does not appear again after
        // the restart. Cancel is hidden and does nothing.
        mPatchSuccessTipDialog = new TipDialog(ActivityUtil.currentActivity(), new TipDialog.TipInterface() {
            @Override
            public void okClick() {
                //应用重启
                PrefereUtil.putInt("loadPatchFlag", 0);
                PrefereUtil.putString("loadPatchTips", "");
                AppUtil.restartApp();//重启
            }

            @Override
            public void cancelClick() {

            }
        });
        mPatchSuccessTipDialog.setBtnOkTxt("立即重启");
        mPatchSuccessTipDialog.hideCancelBtn();
        mPatchSuccessTipDialog.setTip(restartTips);
        mPatchSuccessTipDialog.setCanceledOnTouchOutside(false);
        mPatchSuccessTipDialog.setCancelable(false);
        mPatchSuccessTipDialog.show();
    }

    /**
     * Opens the mini program's authentication page with vfSrc as cid and str as cname, plus the
     * app name. This needs needUserAgreeToInit to have passed its guards, because that is the only
     * place api is assigned.
     */
    public void faceCertToWeiXin(String vfSrc, String str) {
        // 拉起小程序页面
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID";
        req.path = "pages/authenticate/index/index?from=app&appName=" + applicationContext.getString(R.string.app_name) + "&responseType=code&cid=" + vfSrc + "&cname=" + str;
        req.miniprogramType = 0;// 正式版
        getInstance.api.sendReq(req);
    }
}
