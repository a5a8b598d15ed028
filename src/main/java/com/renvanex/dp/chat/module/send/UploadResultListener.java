/*
 * Turns the upload server's text reply into a success flag. The text after the last '=' is trimmed
 * and parsed as an integer, and only 1 counts as success.
 */
package com.renvanex.dp.chat.module.send;

import com.renvanex.dp.download.StringUtils;
import com.renvanex.nb.log.Log2;
import com.renvanex.nb.util.progress.StringCallback;

class UploadResultListener implements StringCallback {

	final PictureSendController controller;

	UploadResultListener(PictureSendController controller) {
		this.controller = controller;
	}

	@Override
	public void onResult(String result) {
		Log2.verbose("SendControler", "uploadPic msg = " + result);
		String rstStr;
		rstStr = StringUtils.substringAfterLast(result, '=');
		int rst = 0;
		
		// A null or non-numeric tail leaves rst at 0. For example, "result=1" gives 1, while
		// "result=x" gives 0.
		if(rstStr != null){
			rstStr = rstStr.trim();
			try {
				rst = Integer.valueOf(rstStr);
			} catch (Exception e) {
			}
		}
		if (rst == 1) {
			Log2.verbose("SendControler",
					"server result success");
			controller.onUploadResult(true, 1);
		} else {
			Log2.warn("SendControler", "server result error "
					+ rst);
			// Failures always report error code 1, whatever value the server returned.
			controller.onUploadResult(false, 1);
		}
	}

}
