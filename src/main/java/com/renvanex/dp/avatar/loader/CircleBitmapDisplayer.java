/*
 * Displays a loaded bitmap as a circle by wrapping it in a new circular drawable on the target
 * image view.
 */
package com.renvanex.dp.avatar.loader;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;

public class CircleBitmapDisplayer implements com.nostra13.universalimageloader.core.display.BitmapDisplayer {

	protected final int borderWidth;

	public CircleBitmapDisplayer() {
		this(0);
	}

	public CircleBitmapDisplayer(int borderWidth) {
		this.borderWidth = borderWidth;
	}
	
	@Override
	public void display(Bitmap bitmap, com.nostra13.universalimageloader.core.imageaware.ImageAware imageAware, LoadedFrom loadedFrom) {
		// Only ImageView targets are accepted; any other ImageAware throws.
		if (!(imageAware instanceof com.nostra13.universalimageloader.core.imageaware.ImageViewAware)) {
			throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
		}
		// A fresh drawable is built on every display, carrying this displayer's border width.
		imageAware.setImageDrawable(new CircleDrawable(this, bitmap, borderWidth));
	}
}
