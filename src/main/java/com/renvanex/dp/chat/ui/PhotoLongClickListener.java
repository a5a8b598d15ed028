/*
 * On a long press of a gallery photo, shows the activity's save/cancel menu and returns true so
 * the press is consumed.
 */
package com.renvanex.dp.chat.ui;

import android.view.View;

import com.renvanex.nb.baseui.TimePickerDialog;

class PhotoLongClickListener implements View.OnLongClickListener {
	final GalleryAdapter adapter;

	PhotoLongClickListener(GalleryAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onLongClick(View v) {
		TimePickerDialog.showDialog(adapter.activity, adapter.activity.menu);
		
		return true;
	}
}
