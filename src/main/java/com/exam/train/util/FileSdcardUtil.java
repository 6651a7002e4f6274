/*
 * Writes a string to a file, either replacing or appending, and reads a whole file back as UTF-8
 * text. Failures are logged and swallowed in both directions.
 */
package com.exam.train.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.apache.http.util.EncodingUtils;

/**
 * 读取加载的本地SD卡文件
 *
 */
public class FileSdcardUtil {

	private static final String TAG = "FileSdcardUtil";

	public static void writeDataToSD(File file, String result) {
		writeDataToSD(file, result, false);
	}

	public static void appendDataToSD(File file, String result) {
		writeDataToSD(file, result, true);
	}

	private static void writeDataToSD(File file, String result, boolean append) {
		try {
			FileOutputStream fout = new FileOutputStream(file, append);
			try {
				// Overwrites any existing file unless appending. Errors are logged and not thrown, so the
				// caller cannot tell whether the write succeeded.
				fout.write(result.getBytes());
			} finally {
				fout.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.d(TAG, "写入本地文件异常：" + e.getMessage());
		}
	}

	public static String readDataFromSD(File file) {
		// A missing file returns "" without being opened. A failed read also returns "", so to
		// callers empty content and an error look the same.
		if (!file.exists()){
            Log.d(TAG, "该文件不存在");
            return "";
        }
		String localCacheFileContent = "";
		try {
			FileInputStream fin = new FileInputStream(file);
			try {
				// The buffer is sized from available() and filled by a single read call before
				// UTF-8 decoding.
				int length = fin.available();
				byte[] buffer = new byte[length];
				fin.read(buffer);
				localCacheFileContent = EncodingUtils.getString(buffer, "UTF-8");
			} finally {
				fin.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.d(TAG, "读取本地文件异常：" + e.getMessage());
		}
		return localCacheFileContent;
	}

}
