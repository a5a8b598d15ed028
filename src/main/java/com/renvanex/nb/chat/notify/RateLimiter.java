/*
 * Two static throttles for notification alerts. canSendFast returns true at most once per 3
 * seconds and canSendSlow at most once per 300 seconds. Each records the current second only when
 * it returns true.
 */
package com.renvanex.nb.chat.notify;

import com.renvanex.nb.util.AppInfo;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 发送限制
 */
public class RateLimiter {
	private static long lastFastTime = 0;
	private static long lastSlowTime = 0;

	private static Queue pendingQueue = new LinkedList();
	/**
	 * 3 秒内只允许发送一次。
	 * 
	 * @return true 可以发送， false 不允许发送
	 */
	public static boolean canSendFast() {
		boolean rc = false;
		long curSeconds = AppInfo.currentTimeSeconds();
		// Example: last granted at 100; at 102 the difference is 2, so it returns false and keeps
		// the mark; at 103 it returns true and moves the mark to 103.
		if ((curSeconds - lastFastTime) >= 3) {
			rc = true;
			lastFastTime = curSeconds;
		}
		return rc;
	}

	/**
	 * 5分钟内只允许发送一次
	 * 
	 */
	public static boolean canSendSlow() {
		boolean rc = false;
		long curSeconds = AppInfo.currentTimeSeconds();
		if ((curSeconds - lastSlowTime) >= 300) {
			rc = true;
			lastSlowTime = curSeconds;
		}
		return rc;
	}

}
