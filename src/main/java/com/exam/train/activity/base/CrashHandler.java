/*
 * Writes an uncaught exception to a UTF-8 text file in the error-log directory, then passes it to
 * whichever handler was the default before init. If there was none, it kills the process. The
 * constructor only stores the application; init must also run for the handler to be installed. The
 * report holds the time, app version, device, thread name and stack trace.
 */
package com.exam.train.activity.base;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.exam.train.util.LogUtil;
import com.exam.train.util.MyConstant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 本地崩溃日志：未捕获的异常写入 MyConstant.ErrorLog_DIR 下的文件，再交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";

    private Application mApplication;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public CrashHandler(Application application) {
        this.mApplication = application;
    }

    /**
     * 设置为默认的未捕获异常处理器
     */
    public void init(Application application) {
        this.mApplication = application;
        // Captured before this handler replaces it, so uncaughtException can pass the crash on.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Any failure while writing the file is swallowed here, so the crash still reaches the
        // earlier handler.
        try {
            saveCrashInfoToFile(thread, ex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            // Without an earlier handler, the process is ended directly instead of returning and
            // leaving it running.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    /**
     * 保存崩溃日志，文件名按时间命名
     */
    private void saveCrashInfoToFile(Thread thread, Throwable ex) throws Exception {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        StringBuilder sb = new StringBuilder();
        sb.append("时间：").append(time).append("\n");
        try {
            // If the version lookup fails, only the version line is dropped; the rest of the
            // report is still written.
            PackageInfo pi = mApplication.getPackageManager().getPackageInfo(mApplication.getPackageName(), 0);
            sb.append("版本：").append(pi.versionName).append("(").append(pi.versionCode).append(")\n");
        } catch (Exception e) {
            e.printStackTrace();
        }
        sb.append("设备：").append(Build.MANUFACTURER).append(" ").append(Build.MODEL)
                .append("，Android ").append(Build.VERSION.RELEASE).append("\n");
        sb.append("线程：").append(thread.getName()).append("\n\n");

        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        printWriter.close();
        sb.append(writer.toString());

        File dir = new File(MyConstant.ErrorLog_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name uses the pattern yyyyMMddHHmmss, so two crashes in the same second produce the
        // same name and FileOutputStream overwrites the earlier file.
        String fileName = "crash-" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date()) + ".txt";
        File file = new File(dir, fileName);
        FileOutputStream fos = new FileOutputStream(file);
        try {
            fos.write(sb.toString().getBytes("UTF-8"));
        } finally {
            // Closed in finally, so the stream is released even if the write throws.
            fos.close();
        }
        LogUtil.d(TAG, "崩溃日志已保存：" + file.getAbsolutePath());
    }
}
