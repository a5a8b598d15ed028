/*
 * A tap anywhere on a gallery photo closes the gallery with its shrink animation through
 * closeGallery.
 */
package com.renvanex.dp.chat.ui;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

class PhotoTapListener implements PhotoViewAttacher.OnViewTapListener {
	final GalleryAdapter adapter;

	PhotoTapListener(GalleryAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onViewTap(View view, float x, float y) {
		adapter.activity.closeGallery();
	}
}
