package com.renvanex.dp.avatar.loader;

import android.graphics.Bitmap;

import com.d.a.b.a.g;

public class CircleBitmapDisplayer implements com.d.a.b.c.a_2 {

	protected final int borderWidth;

	/**
	 * No border by default, so the radius is half the shorter side.
	 */
	public CircleBitmapDisplayer() {
		this(0);
	}

	public CircleBitmapDisplayer(int borderWidth) {
		this.borderWidth = borderWidth;
	}
	
	/**
	 * Any other target type throws IllegalArgumentException before a drawable is set.
	 */
	@Override
	public void a(Bitmap bitmap, com.d.a.b.e.a_2 imageAware, g loadedFrom) {
		if (!(imageAware instanceof com.d.a.b.e.b_2)) {
			throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
		}
		imageAware.a(new CircleDrawable(this, bitmap, borderWidth));
	}
}
