/*
 * Injects one delete key press and release through Instrumentation, so the focused input erases a
 * character; failures are only printed.
 */
package com.renvanex.nb.chat.ui;

import android.app.Instrumentation;
import android.view.KeyEvent;

final class BackspaceRunnable implements Runnable {
	// 伪装成按下删除按钮的按键效果
	@Override
	public void run() {
		try {
			Instrumentation inst = new Instrumentation();
			inst.sendKeyDownUpSync(KeyEvent.KEYCODE_DEL);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
