/*
 * Sets the activity's animating flag, which lets GuideTouchListener pass touches on. If the
 * current page is an image page, it shows that image and clears the character image.
 */
package com.renvanex.nb.app.ui;

import android.view.View;

class GuideShowRunnable implements Runnable
{

	final GuideActivity activity;

	GuideShowRunnable(GuideActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.animating = true;
		if (activity.currentFragment != null && activity.currentFragment instanceof GuideImageFragment)
		{
			GuideImageFragment frag = (GuideImageFragment) activity.currentFragment;
			activity.currentImage = frag.getImage();
			activity.currentImage.setVisibility(View.VISIBLE);
			activity.charImage.setImageDrawable(null);
		}
	}
}
