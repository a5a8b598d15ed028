package com.renvanex.nb.picker;

import android.support.v4.view.bq;

/**
 * Keeps the preview's current position, counter and choose mark in step with the shown page.
 */
class PreviewPageListener implements bq {

	private final PreviewActivity activity;

	PreviewPageListener(PreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void a(int position) {
		activity.position = position;
		activity.showIndex(position);
	}

	@Override
	public void b(int state) {
	}
}
