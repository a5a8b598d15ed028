/*
 * Copies upload progress from the multipart task into the controller's item extState and notifies
 * the listener with onStateChanged(false). PendingMessage uses the same call when it sets 100.
 */
package com.renvanex.dp.chat.module.send;

import com.renvanex.nb.log.Log2;
import com.renvanex.nb.util.progress.IntegerCallback;

class UploadProgressListener implements IntegerCallback {

	final PictureSendController controller;

	UploadProgressListener(PictureSendController controller) {
		this.controller = controller;
	}

	@Override
	public void onResult(Integer result) {
		Log2.verbose("SendControler", "uploadPic update = "
				+ result);
		controller.chatItem.setExtState(result);
		controller.chatListener.onStateChanged(false);
	}

}
