/*
 * Measures and clears the app's cache folders. getFolderSize recurses into each folder and adds
 * file lengths, and the per-category getters apply it to folder paths from MyConstant plus the
 * external cache directory. getTotalCacheSizeByte sums the categories, and getFormatSize turns
 * bytes into a rounded text with a unit. cleanExternalData empties the external cache directory
 * through the recursive deleteFile.
 */
package com.exam.train.util;

import android.content.Context;
import android.os.Environment;

import com.exam.train.MyApplication;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小统计与清理。每一项的大小对应“清除缓存”里同序号要删除的目录：
 * 临时缓存 = TEMP_DIR + 应用外部缓存目录，图片 = IMAGE_DIR，安装包 = APK_DIR，
 * 已下载文件 = DOWNLOAD_DIR，日志 = ErrorLog_DIR + 接口请求日志文件。
 */
public class DataCleanManager {

    /**
     * 清除应用外部缓存目录（/sdcard/Android/data/包名/cache）里的内容，目录本身保留
     */
    public static void cleanExternalData(Context context) {
        if (context == null) {
            return;
        }
        // The external cache directory is reachable only while storage is mounted; otherwise
        // nothing is deleted.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File dir = context.getExternalCacheDir();
            if (dir != null && dir.isDirectory()) {
                File[] files = dir.listFiles();
                if (files != null) {
                    for (File f : files) {
                        // Each child is removed recursively; the cache directory itself stays.
                        deleteFile(f);
                    }
                }
            }
        }
    }

    public static long getTempCacheSize() {
        long size = getFolderSize(new File(MyConstant.TEMP_DIR));
        // With no application context, only TEMP_DIR is counted.
        if (MyApplication.applicationContext != null
                && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(MyApplication.applicationContext.getExternalCacheDir());
        }
        return size;
    }

    public static long getImageSize() {
        return getFolderSize(new File(MyConstant.IMAGE_DIR));
    }

    public static long getApkSize() {
        return getFolderSize(new File(MyConstant.APK_DIR));
    }

    public static long getDownloadSize() {
        return getFolderSize(new File(MyConstant.DOWNLOAD_DIR));
    }

    public static long getErrorSize() {
        // Building the log file path through Tools.createAppPath also creates APP_DIR if it is
        // missing; getFolderSize returns that file's length.
        return getFolderSize(new File(MyConstant.ErrorLog_DIR))
                + getFolderSize(new File(Tools.createAppPath("httpRequestLog.txt")));
    }

    /**
     * 全部可清理缓存的字节数
     */
    public static long getTotalCacheSizeByte() {
        return getTempCacheSize() + getImageSize() + getApkSize() + getDownloadSize() + getErrorSize();
    }

    public static String getTotalCacheSizeStr() {
        return getFormatSize(getTotalCacheSizeByte());
    }

    /**
     * Size of a file, or of everything under a folder; 0 for null or missing.
     */
    private static long getFolderSize(File file) {
        // Missing folders add 0, so categories that were never created do not break the total.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null for an unreadable folder, which then counts as 0.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    /**
     * 格式化单位：0 -> "0K"，1536 -> "1.50KB"，3145728 -> "3.00MB"
     */
    public static String getFormatSize(long size) {
        // Example: 500 bytes gives "500Byte"; 1536 bytes is 1.5 KB and becomes "1.50KB".
        double kiloByte = size / 1024.0;
        if (kiloByte < 1) {
            return size == 0 ? "0K" : size + "Byte";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Double.toString passes the decimal text to BigDecimal, so rounding to two places
            // works on the printed value rather than the binary expansion of the double.
            return new BigDecimal(Double.toString(kiloByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(Double.toString(megaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            return new BigDecimal(Double.toString(gigaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        return new BigDecimal(teraBytes).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }

    private static void deleteFile(File file) {
        // Children are deleted first, because File.delete fails on a directory that is not empty.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    deleteFile(f);
                }
            }
        }
        // The result of delete is ignored, so files that cannot be removed stay without notice.
        file.delete();
    }
}
