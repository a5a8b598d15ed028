package com.renvanex.nb.app.ui;

import com.b.a.h;
import com.b.a.i;
import com.b.a.j;

class TaskCompleteContinuation implements i
{

	final InitLocationActivity activity;
	final h source;

	TaskCompleteContinuation(InitLocationActivity activity, h source)
	{
		this.activity = activity;
		this.source = source;
	}

	public Void complete(j arg0)
	{
		// Ignores the incoming result and always calls c on the source.
		source.c();
		return null;
	}

	@Override
	public Object b(j arg0)
	{
		return complete(arg0);
	}
}
