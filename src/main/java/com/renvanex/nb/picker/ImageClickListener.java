/*
 * Opens a preview of its bound image on click through the grid adapter's callback, and does
 * nothing while no callback is set.
 */
package com.renvanex.nb.picker;

import android.view.View;

import com.renvanex.nb.util.ImageItem;

class ImageClickListener implements View.OnClickListener {
	final ImageItem image;
	final ImageGridAdapter adapter;

	ImageClickListener(ImageGridAdapter adapter, ImageItem image){
		this.adapter = adapter;
		this.image = image;
	}

	@Override
	public void onClick(View v) {
		if (adapter.callback != null) {
			adapter.callback.openPreview(image);
		}
	}
}
