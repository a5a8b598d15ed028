package com.renvanex.nb.app.ui;

import android.view.View;

/**
 * Shared by both edit buttons in the menu, so either one toggles edit mode.
 */
class EditClickListener implements View.OnClickListener {
	final MainActivity activity;

	EditClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.toggleEditMode();
	}
}
