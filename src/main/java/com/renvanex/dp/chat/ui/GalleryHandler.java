/*
 * Created on the activity's thread; message 100, sent by GalleryItemCallback after a successful
 * download, makes the adapter rebuild its pages.
 */
package com.renvanex.dp.chat.ui;

import android.os.Handler;
import android.os.Message;

class GalleryHandler extends Handler {
	final ImageGalleryActivity activity;
	GalleryHandler(ImageGalleryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message messgae) {
		switch (messgae.what) {
		case 100: // 图片下载完成
			activity.adapter.notifyDataSetChanged();
			break;
		}
	}

}
