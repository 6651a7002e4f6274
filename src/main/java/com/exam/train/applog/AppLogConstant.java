/*
 * Request-log settings: the file name, the three-newline record separator and tab cell separator
 * that the dialog splits on and the adapter joins with, a one-thread executor, and two numeric
 * thresholds.
 */
package com.exam.train.applog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppLogConstant {
	//日志文件名：
	public static final String	HTTP_REQUEST_LOG_NAME = "httpRequestLog.txt";
	//日志文件内容分隔符-换行：
	public static final String	HTTP_REQUEST_LOG_LINE_GAP_FLAG = "\n\n\n";
	//日志文件内容分隔符-单元格：
    public static final	String	HTTP_REQUEST_LOG_CONTENT_GAP_FLAG = "\t";
	//开启单线程线程池：
	public static ExecutorService fixedThreadPool = Executors.newFixedThreadPool(1);
	//日志保存间隔时间：
	public static	long	writeGapTime = 300;
	//超出此值使用Webview显示：
	public static	long	useWebviewWhenMoreThan = 65000;
}
