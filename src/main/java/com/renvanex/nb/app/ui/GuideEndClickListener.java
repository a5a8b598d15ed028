/*
 * Ends the guide when its last button is tapped. It records that the app is no longer on first
 * open, starts InitLocationActivity and finishes the guide activity.
 */
package com.renvanex.nb.app.ui;

import android.content.Intent;
import android.view.View;

import com.renvanex.nb.settings.AppConfig;

class GuideEndClickListener implements View.OnClickListener
{

	final GuideEndFragment fragment;

	GuideEndClickListener(GuideEndFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		AppConfig.getInstance().setFirstOpen(false);
		Intent intent = new Intent(fragment.getActivity(), InitLocationActivity.class);
		fragment.startActivity(intent);
		fragment.activity.finish();
	}
}
