/*
 * Offers the same empty logging methods as Log2 plus error; none of them produces output, so
 * messages passed here are never recorded.
 */
package com.renvanex.nb.log;

/**
 * 日志类
 *
 */
public class Logger {
	
	public static void verbose(String TAG, String fmt) {
	}

	public static void debug(String TAG, String fmt) {
	}

	public static void info(String TAG, String fmt) {
	}

	public static void warn(String TAG, String fmt) {
	}

	public static void error(String TAG, String fmt) {
	}
	
	public static void logException(String TAG, String fmt, Exception e) {
	}
}
