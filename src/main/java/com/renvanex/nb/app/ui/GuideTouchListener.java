/*
 * Consumes touches until the activity's animating flag is set, then returns false so the view
 * handles them.
 */
package com.renvanex.nb.app.ui;

import android.view.MotionEvent;
import android.view.View;

class GuideTouchListener implements View.OnTouchListener
{

	final GuideActivity activity;

	GuideTouchListener(GuideActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		return !activity.animating;
	}
}
