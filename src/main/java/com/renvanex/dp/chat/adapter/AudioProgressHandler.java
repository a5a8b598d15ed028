/*
 * Updates an outgoing voice-message row from messages posted to this handler. A what value of 1
 * shows arg1 as formatted elapsed time and starts the icon animation if it is idle; 2 restores the
 * full duration from the message content and stops the animation. Other what values are ignored.
 * The holder's views are read directly, so its initViews must have run first.
 */
package com.renvanex.dp.chat.adapter;

import android.os.Handler;
import android.os.Message;

import com.renvanex.nb.util.TimeUtil;

class AudioProgressHandler extends Handler {

    final AudioRightHolder owner;

    AudioProgressHandler(AudioRightHolder holder) {
        owner = holder;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                int progress = msg.arg1;
                owner.durationText.setText(TimeUtil.formatDuration(String
                        .valueOf(progress)));
                if (owner.playAnimation != null
                        && !owner.playAnimation.isRunning()) {
                    owner.playAnimation.start();
                }
                break;
            case 2:
                owner.durationText.setText(TimeUtil
                        .formatDuration(owner.message.getContent()));
                if (owner.playAnimation != null
                        && owner.playAnimation.isRunning()) {
                    owner.playAnimation.stop();
                    // Rewinding to frame 0 shows the idle icon again, since stop leaves whatever
                    // frame was current on screen.
                    owner.playAnimation.selectDrawable(0);
                }
                break;
        }
    }
}
