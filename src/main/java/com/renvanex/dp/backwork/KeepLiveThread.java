/*
 * Loop that asks the native network layer to send a keep-alive and then sleeps 90 seconds,
 * repeating while KeepLiveModule.running is true.
 */
package com.renvanex.dp.backwork;

import com.renvanex.dp.network.NetworkJni;
import com.renvanex.nb.log.Log2;

class KeepLiveThread extends Thread {

	KeepLiveThread() {
		super(KeepLiveThread.class.getCanonicalName());
	}

	public void run() {
		// The flag is checked once per cycle, so without an interrupt a stop takes effect only
		// after the current sleep ends.
		while (KeepLiveModule.running) {

				Log2.verbose("KeepLiveModule", "run start send");
				//发送keeplive数据包到jni
				NetworkJni.ETKeepLive();
				Log2.verbose("KeepLiveModule", "run start sleep");
				try {
					sleep(90000);
				} catch (InterruptedException e) {
					e.printStackTrace();
					// 被中断说明本线程已被替换或停止
					break;
				}
				Log2.verbose("KeepLiveModule", "run start finish");
			}
		}
	}
