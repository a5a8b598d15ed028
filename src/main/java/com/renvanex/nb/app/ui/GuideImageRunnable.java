package com.renvanex.nb.app.ui;

import com.renvanex.nb.R;

class GuideImageRunnable implements Runnable {
	final GuideActivity guideActivity;

	GuideImageRunnable(GuideActivity activity) {
		guideActivity = activity;
	}

	@Override
	public void run() {
		guideActivity.bgImage.setImageResource(R.drawable.guide9);
		guideActivity.releaseFrames();
		guideActivity.showCharFrame(0);
	}
}
