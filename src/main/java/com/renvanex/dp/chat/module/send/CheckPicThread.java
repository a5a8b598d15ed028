/*
 * Runs PictureSendController.notifyPicExists on its own thread, keeping the blocking HTTP check
 * off the caller's thread.
 */
package com.renvanex.dp.chat.module.send;

class CheckPicThread extends Thread {
	final PictureSendController controller;

	CheckPicThread(PictureSendController controller, String threadName) {
		super(threadName);
		this.controller = controller;
	}

	@Override
	public void run() {
		controller.notifyPicExists();
	}
}
