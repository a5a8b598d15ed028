/*
 * Handler on the stats manager's named thread. Message code 1 runs the manager's periodic check,
 * and every message is then also passed to the base handling, whose result is returned.
 */
package com.renvanex.nb.report;

import android.os.Message;

import com.renvanex.nb.util.ChangeListener;

class StatHandler extends ChangeListener {
	final StatManager manager;

	public StatHandler(StatManager manager, String name) {
		super(name);
		this.manager = manager;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			this.manager.runPeriodicCheck();
			break;
		}
		return super.handleMessage(msg);
	}
}
