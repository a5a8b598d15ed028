/*
 * Adds its bound image to the selection on click. The grid attaches it only when a callback
 * reports a maximum of 1.
 */
package com.renvanex.nb.picker;

import android.view.View;

import com.renvanex.nb.util.ImageItem;

class ImageSelectListener implements View.OnClickListener {

	final ImageItem image;
	final ImageGridAdapter adapter;

	ImageSelectListener(ImageGridAdapter adapter, ImageItem image){
		this.adapter = adapter;
		this.image = image;
	}
	   
	
	@Override
	public void onClick(View v) {
		adapter.callback.addSelected(image);
	
	}

}
