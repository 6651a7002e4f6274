/*
 * Downloads an APK on a worker thread from the URL in the start intent into MyConstant.APK_DIR.
 * While it runs, a notification tracks the percentage and APP_UPDATE_PROGRESS broadcasts carry it
 * in the "Message" int extra. onStartCommand prepares the paths, the notification channel and the
 * builder before the thread writes the file. If the finished file passes the check,
 * downloadSuccess turns the notification into an install action and starts installation; otherwise
 * downloadFail reports -1. Both end methods set MyApplication's isRemindUpdate back to true, which
 * onStartCommand cleared, and stop the service.
 */
package com.exam.train.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.exam.train.MyApplication;
import com.exam.train.R;
import com.exam.train.activity.SplashActivity;
import com.exam.train.util.ApkUtil;
import com.exam.train.util.BroadcastConstant;
import com.exam.train.util.JudgeStringUtil;
import com.exam.train.util.LogUtil;
import com.exam.train.util.MyConstant;
import com.exam.train.util.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateService extends Service {


    private static final String TAG = UpdateService.class.getSimpleName();

    /**
     * Built in onStartCommand as savePath + saveFileName with no separator added, so savePath has
     * to end with one.
     */
    public String apkPath = "";

    /**
     * Default file name; a non-empty "saveFileName" extra replaces it, and because the field is
     * static the value carries into later starts.
     */
    public static String saveFileName = "ExamTrain.apk";

    private NotificationManager updateNotificationManager = null;

    private Intent updateIntent = null;

    private PendingIntent updatePendingIntent = null;

    /**
     * Download address; only a non-empty "url" extra replaces it, and if it is still empty at
     * start the service fails at once.
     */
    public static String url = "";

    private File apkFileDir = null;

    public File apkFile = null;

    /**
     * Read when the class loads, so MyApplication.applicationContext has to be set before this
     * service is first used.
     */
    public static String appeName = MyApplication.applicationContext.getString(R.string.app_name);

    /**
     * Custom progress layout, rebuilt on each percent change and removed with setContent(null)
     * when the download ends.
     */
    private RemoteViews contentView;

    /**
     * Shared by the worker thread and both end methods, so a single notification under notifyID is
     * updated in place.
     */
    private NotificationCompat.Builder builder;

    public static String savePath = MyConstant.APK_DIR;

    protected static int notifyID = 123698;    //通知ID

    protected static String channelID = "versionUpdate";   //渠道ID
    protected static String channelName = "版本更新";   //渠道名称

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Extras override the static values only when they carry data; otherwise the values from
        // an earlier start remain.
        if (intent != null && JudgeStringUtil.isHasData(intent.getStringExtra("saveFileName"))) {
            saveFileName = intent.getStringExtra("saveFileName");
        }
        if (intent != null && JudgeStringUtil.isHasData(intent.getStringExtra("url"))) {
            url = intent.getStringExtra("url");
        }
        // For example, a savePath of "/x/" with the default name gives "/x/ExamTrain.apk".
        apkPath = savePath + saveFileName;
        apkFileDir = new File(savePath);
        apkFile = new File(apkPath);
        // Must be assigned before createNotificationChannel runs, because that method also
        // registers the channel through this field.
        updateNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //如果在android8.0（O）以上，那么创建渠道通知
            createNotificationChannel(channelID, channelName, NotificationManager.IMPORTANCE_HIGH);
        }
        updateIntent = new Intent(this, SplashActivity.class);
        // While downloading, tapping the notification opens SplashActivity; downloadSuccess later
        // replaces this intent with the installer.
        updatePendingIntent = PendingIntent.getActivity(this, 0, updateIntent, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(this, channelID)
                    .setOnlyAlertOnce(true)
                    .setTicker("开始下载")
                    .setContentTitle(appeName)
                    .setContentText("0%")
                    .setContentIntent(updatePendingIntent)
                    .setSmallIcon(R.drawable.ic_logo)
                    .setWhen(System.currentTimeMillis());
        } else {
            builder = new NotificationCompat.Builder(this)
                    .setOnlyAlertOnce(true)
                    .setTicker("开始下载")
                    .setContentTitle(appeName)
                    .setContentText("0%")
                    .setContentIntent(updatePendingIntent)
                    .setSmallIcon(R.drawable.ic_logo)
                    .setWhen(System.currentTimeMillis());
        }


        // Posts the 0% notification at once, before any bytes arrive.
        updateNotificationManager.notify(notifyID, builder.build());
        // Cleared while a download runs; downloadSuccess and downloadFail both set it back to
        // true.
        MyApplication.getInstance.isRemindUpdate = false;
        //开启一个新的线程下载，如果使用Service同步下载，会导致ANR问题，Service本身也会阻塞
        final String urlStr = url;
        if (JudgeStringUtil.isHasData(urlStr)) {
            // Creates the whole directory chain so that createNewFile below has a parent to write
            // into.
            if (!apkFileDir.exists()) {
                apkFileDir.mkdirs();
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        URL url = new URL(urlStr);
                        HttpURLConnection conn = null;
                        conn = (HttpURLConnection) url.openConnection();
                        // Allows 5 s to connect and 10 s between reads; a timeout throws and ends
                        // in downloadFail.
                        conn.setConnectTimeout(5 * 1000);
                        conn.setReadTimeout(10 * 1000);
                        conn.setDoInput(true);
                        InputStream input = null;
                        FileOutputStream fos = null;
                        try {
                            input = conn.getInputStream();
                            // Can be -1 when the server sends no length, in which case the loop
                            // copies bytes without any progress updates.
                            long totalLength = conn.getContentLength();
                            long now = 0;
                            int lastProgress = 0;
                            apkFile.createNewFile();
                            // Readable by all users but writable only by the owner.
                            apkFile.setReadable(true, false);
                            apkFile.setWritable(true, true);
                            fos = new FileOutputStream(apkFile);
                            byte[] buff = new byte[1024];
                            int len;
                            // Copies in 1 KB chunks until the end of the stream, adding each
                            // chunk's length to now.
                            while ((len = input.read(buff)) != -1) {
                                fos.write(buff, 0, len);
                                now += len;
                                if (totalLength <= 0) {
                                    continue;
                                }
                                //这里需要浮点运算，小于1的数不能自动变成%
                                BigDecimal nowDecimal = BigDecimal.valueOf(now);
                                BigDecimal totalDecimal = BigDecimal.valueOf(totalLength);
                                // The ratio is rounded half up to two decimals, so progress moves
                                // in whole percents: 512 of 2048 gives 0.25 and so 25, 4 of 1000
                                // gives 0.00 and so 0, and 5 of 1000 gives 0.01 and so 1.
                                BigDecimal divide = nowDecimal.divide(totalDecimal, 2, BigDecimal.ROUND_HALF_UP);
                                double v = divide.doubleValue() * 100;
                                int progress = (int) v;
                                // The notification and the broadcast happen only when the whole
                                // percentage changes, not on every chunk.
                                if (progress != lastProgress) {
                                    LogUtil.d(TAG, "HttpURLConnection，下载的total：" + totalLength + "，current：" + now + "，progress：" + progress);
                                    // Caps the value in case more bytes arrive than the reported
                                    // length.
                                    if (progress > 100) {
                                        progress = 100;
                                    }
                                    contentView = new RemoteViews(getPackageName(), R.layout.notification_update_layout);
                                    contentView.setTextViewText(R.id.tv_name, saveFileName + "正在下载到/" + MyConstant.APK_DIR_NAME);
                                    contentView.setTextViewText(R.id.tv_progress, progress + "%");
                                    contentView.setProgressBar(R.id.progressbar, 100, progress, false);
                                    builder.setContent(contentView).setContentIntent(updatePendingIntent);
                                    updateNotificationManager.notify(notifyID, builder.build());
                                    // 100 is not broadcast here; it is sent only after the
                                    // finished file passes the ApkUtil check below.
                                    if (progress < 100) {
                                        Intent updateIntent = new Intent(BroadcastConstant.APP_UPDATE_PROGRESS);
                                        updateIntent.putExtra("Message", progress);
                                        UpdateService.this.sendBroadcast(updateIntent);
                                    }
                                    lastProgress = progress;
                                }
                            }
                            if (input != null) {
                                input.close();
                            }
                            fos.close();
                            // The finished file is checked through ApkUtil.getUnInstallApkInfo,
                            // and a false result counts as a failed download.
                            boolean issuccess = ApkUtil.getUnInstallApkInfo(UpdateService.this, apkPath);
                            if (issuccess) {
                                Intent updateIntent = new Intent(BroadcastConstant.APP_UPDATE_PROGRESS);
                                updateIntent.putExtra("Message", 100);
                                UpdateService.this.sendBroadcast(updateIntent);
                                downloadSuccess();
                            } else {
                                downloadFail();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            downloadFail();
                        } finally {
                            // Runs on every path; close errors are ignored so that disconnect
                            // still runs.
                            try {
                                if (input != null) {
                                    input.close();
                                }
                            } catch (IOException ignored) {
                            }
                            try {
                                if (fos != null) {
                                    fos.close();
                                }
                            } catch (IOException ignored) {
                            }
                            conn.disconnect();
                        }
                    } catch (Exception e) {
                        // Catches failures before the streams open, such as a malformed URL or a
                        // failed openConnection.
                        e.printStackTrace();
                        downloadFail();
                    }
                }
            }).start();
        } else {
            // With no URL, the failure notice and the -1 broadcast go out at once on the calling
            // thread.
            downloadFail();
        }
        LogUtil.d(TAG, "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }


    //创建渠道，为适配Android8.0
    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel(String channelId, String channelName, int importance) {
        // The caller passes IMPORTANCE_HIGH; on API 26 and up the channel has to exist, because
        // the builder posts under channelID.
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        channel.enableLights(false);
        channel.setLightColor(Color.GREEN);
        //通知显示应用程序的图标作为通知集合中的通知点徽章
        channel.setShowBadge(true);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.createNotificationChannel(channel);
        updateNotificationManager.createNotificationChannel(channel);
    }


    /**
     * Runs on the download thread once the APK check passes. It points the notification at the
     * installer, starts installation and stops the service.
     */
    public void downloadSuccess() {
        Intent installAPKIntent = new Intent(Intent.ACTION_VIEW);
        installAPKIntent.setDataAndType(Tools.getUriFromFile(apkFile), "application/vnd.android.package-archive");
        // On API 24 and up, the intent also grants read and write access to the URI that
        // Tools.getUriFromFile returns.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            installAPKIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            installAPKIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        this.updatePendingIntent = PendingIntent.getActivity(this, 0, installAPKIntent, 0);
        // setContent(null) removes the progress layout, so the plain title and text show again.
        builder.setTicker("下载完成")
                .setContentTitle(appeName)
                .setContent(null)
                .setContentText("下载完成，点击安装。")
                .setDefaults(Notification.DEFAULT_SOUND)
                .setContentIntent(updatePendingIntent)
                .setWhen(System.currentTimeMillis())
                .build();
        updateNotificationManager.notify(notifyID, builder.build());
        MyApplication.getInstance.isRemindUpdate = true;
        //直接install
        ApkUtil.installApk(this, apkFile);
        // The service ends after handing the APK to the installer, while the posted notification
        // stays visible.
        stopSelf();
    }

    /**
     * Called from the worker thread, or from onStartCommand when there is no URL. It broadcasts -1
     * so that listeners of APP_UPDATE_PROGRESS can tell a failure from a percentage.
     */
    public void downloadFail() {
        Intent updateIntent = new Intent(BroadcastConstant.APP_UPDATE_PROGRESS);
        updateIntent.putExtra("Message", -1);
        UpdateService.this.sendBroadcast(updateIntent);
        // Keeps the current updatePendingIntent, so tapping the failure notice still opens
        // SplashActivity.
        builder.setTicker("下载失败")
                .setContentTitle(appeName)
                .setContent(null)
                .setContentText("新版本下载失败。")
                .setContentIntent(updatePendingIntent)
                .setWhen(System.currentTimeMillis())
                .build();
        updateNotificationManager.notify(notifyID, builder.build());
        MyApplication.getInstance.isRemindUpdate = true;
        stopSelf();
    }

}
