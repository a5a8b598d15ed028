/*
 * Client-side forwarder of open and click events to the stats binder service. An open that cannot
 * be delivered, because no service is set or the call throws, is queued and replayed when
 * setService is next called. A click is simply dropped in that case. Any failed call also asks the
 * core service connection to rebind.
 */
package com.renvanex.nb.report;

import com.renvanex.nb.app.AppEnvironment;
import com.renvanex.nb.app.CoreServiceConnection;

import java.util.ArrayList;

public class StatEventRouter implements StatEvents {

	private IStatModule service;

	/**
	 * Open times waiting for a working service, in arrival order. It is null when nothing is
	 * queued.
	 */
	private ArrayList pendingOpens;

	public void setService(IStatModule service) {
		synchronized (this) {
			this.service = service;

			if (pendingOpens == null || pendingOpens.size() == 0){
				return;
			}

			// The queue is copied and cleared before replaying because recordOpen re-queues any
			// open that fails again. The lock is reentrant, so those nested calls do not block.
			ArrayList<Integer> copy = new ArrayList<Integer>();
			copy.addAll(pendingOpens);
			pendingOpens = null;

			for (Integer timestamp : copy){
				recordOpen(timestamp);
			}
		}
	}

	public void recordClick(int position) {
		if (service != null) {
			try {
				service.recordClick(position);
			} catch (Exception e) {
				CoreServiceConnection.getInstance().rebind(AppEnvironment.application);
			}
		}
	}

	/**
	 * Runs under the same lock as setService, so an open cannot be queued while a replay is in
	 * progress.
	 */
	public void recordOpen(int timestamp) {
		synchronized (this) {
			boolean success = false;
			if (service != null) {
				try {
					service.recordOpen(timestamp);
					success = true;
				} catch (Exception e) {
					CoreServiceConnection.getInstance().rebind(AppEnvironment.application);
				}
			}
			if (!success) {
				if (pendingOpens == null){
					pendingOpens = new ArrayList();
				}
				pendingOpens.add(timestamp);
			}
		}
	}
}
