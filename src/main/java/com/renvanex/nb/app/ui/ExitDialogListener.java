package com.renvanex.nb.app.ui;

import android.content.DialogInterface;

import com.renvanex.nb.util.CommonUtils;

/**
 * Positive button of the exit dialog; which is ignored and only CommonUtils.goToLauncher is
 * called.
 */
class ExitDialogListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	ExitDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		CommonUtils.goToLauncher(activity);
	}
}
