/*
 * Runnable that starts the wrapped AnimationDrawable when run, so the start can be deferred; it
 * also keeps the EmojiRightHolder it belongs to.
 */
package com.renvanex.dp.chat.adapter;

import android.graphics.drawable.AnimationDrawable;

class AnimationStarter implements Runnable {

    final EmojiRightHolder owner;
    final AnimationDrawable animation;

    AnimationStarter(EmojiRightHolder holder, AnimationDrawable drawable) {
        owner = holder;
        animation = drawable;
    }

    @Override
    public void run() {
        animation.start();
    }


}
