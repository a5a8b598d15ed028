/*
 * Download callback for one gallery image. On success it posts message 100 so the pages reload,
 * and in every case it unregisters the item so a later page build can start a new download.
 * Progress is ignored.
 */
package com.renvanex.dp.chat.ui;

import com.renvanex.dp.chat.module.ChatItem;
import com.renvanex.dp.chat.module.DownloadCallback;
import com.renvanex.dp.chat.module.DownloadRegistry;

class GalleryItemCallback implements DownloadCallback {
	
	final ImageGalleryActivity activity;
	
	ChatItem chatItem;

	public GalleryItemCallback(ImageGalleryActivity activity, ChatItem chatItem) {
		this.activity = activity;
		this.chatItem = chatItem;
	}

	@Override
	public void onProgress(long progress, long max) {
	}

	@Override
	public void onResult(boolean success, int errorCode) {
		if (success) {
			activity.handler.sendEmptyMessage(100);	
		}
		
		DownloadRegistry.unregister(chatItem, true);
	}

}
