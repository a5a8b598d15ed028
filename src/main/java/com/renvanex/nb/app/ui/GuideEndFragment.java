/*
 * Last guide page: two images and a next button that animate in when the page is shown. The page
 * listener calls playAnimations when the page is selected and hideLayout when leaving it, so the
 * layout stays invisible until selected. A tap on the button goes to GuideEndClickListener.
 */
package com.renvanex.nb.app.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renvanex.nb.R;

public class GuideEndFragment extends Fragment
{

	RelativeLayout wholeLayout;
	ImageView image1;
	ImageView image2;
	ImageButton nextButton;

	Animation anim1;
	Animation anim2;
	Animation anim3;

	final GuideActivity activity;

	GuideEndFragment(GuideActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * Both methods use views set in onCreateView, so they must only run after the view exists.
	 */
	public void hideLayout()
	{
		wholeLayout.setVisibility(View.INVISIBLE);
	}

	public void playAnimations()
	{
		wholeLayout.setVisibility(View.VISIBLE);

		// Clearing first restarts each animation from its beginning on every visit.
		image1.clearAnimation();
		image1.startAnimation(anim1);

		image2.clearAnimation();
		image2.startAnimation(anim2);

		nextButton.clearAnimation();
		nextButton.startAnimation(anim3);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_guide_end, container, false);

		wholeLayout = (RelativeLayout) view.findViewById(R.id.layout_whole);
		// Starts hidden so nothing shows before playAnimations runs.
		wholeLayout.setVisibility(View.INVISIBLE);

		image1 = (ImageView) view.findViewById(R.id.image1);
		image2 = (ImageView) view.findViewById(R.id.image2);
		nextButton = (ImageButton) view.findViewById(R.id.image3);
		nextButton.setOnClickListener(new GuideEndClickListener(this));

		anim1 = AnimationUtils.loadAnimation(getActivity(), R.anim.guide_anim1);
		anim2 = AnimationUtils.loadAnimation(getActivity(), R.anim.guide_anim2);
		anim3 = AnimationUtils.loadAnimation(getActivity(), R.anim.guide_anim3);

		return view;
	}
}
