/*
 * Runnable that the left emoji holder posts with a delay, so an emoji animation starts only after
 * its drawable is set on the view.
 */
package com.renvanex.dp.chat.adapter;

import android.graphics.drawable.AnimationDrawable;

class AnimationStartTask implements Runnable {
	
	final LeftEmojiHolder holder;
	final AnimationDrawable drawable;
	
	AnimationStartTask(LeftEmojiHolder holder, AnimationDrawable drawable) {
		this.holder = holder;
		this.drawable = drawable;
	}

    @Override
    public void run() {
        drawable.start();
    }
}
