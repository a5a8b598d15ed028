/*
 * One guide page that shows a single image resource passed at construction. The image starts gone;
 * GuideShowRunnable makes it visible, and the page listener hides, fades and scales it through
 * getImage.
 */
package com.renvanex.nb.app.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renvanex.nb.R;

public class GuideImageFragment extends Fragment
{

	ImageView image;
	int imageRes;
	final GuideActivity activity;

	public GuideImageFragment(GuideActivity activity, int res)
	{
		this.activity = activity;
		imageRes = res;
	}

	/**
	 * Returns null until onCreateView has run.
	 */
	public ImageView getImage()
	{
		return image;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_guide_ani, container, false);
		image = (ImageView) view.findViewById(R.id.image);
		image.setImageResource(imageRes);
		image.setVisibility(View.GONE);
		return view;
	}
}
