/*
 * Chain step that cancels its CancellationTokenSource once it is reached, so work registered with
 * that source's token is told to stop. The step itself yields null.
 */
package com.renvanex.nb.app.ui;

import bolts.CancellationTokenSource;
import bolts.Continuation;
import bolts.Task;

class TaskCompleteContinuation implements Continuation
{

	final InitLocationActivity activity;
	final CancellationTokenSource source;

	TaskCompleteContinuation(InitLocationActivity activity, CancellationTokenSource source)
	{
		this.activity = activity;
		this.source = source;
	}

	public Void complete(Task arg0)
	{
		// Ignores the incoming result and always calls cancel on the source.
		source.cancel();
		return null;
	}

	@Override
	public Object then(Task arg0)
	{
		return complete(arg0);
	}
}
