/*
 * Handler that applies audio playback updates to a left audio holder's views. The no-argument
 * Handler constructor binds it to the looper of the thread that creates it. Message what 1 carries
 * the remaining time in arg1: it hides the played marker, shows that time formatted and starts the
 * play animation if it is idle. Message what 2 puts back the full duration from the message
 * content, stops the animation and rewinds it to frame 0.
 */
package com.renvanex.dp.chat.adapter;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.renvanex.nb.util.TimeUtil;

class AudioHandler extends Handler {
	
	final LeftAudioHolder holderOwner;
	
	AudioHandler(LeftAudioHolder holder) {
		this.holderOwner = holder;
	}

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
	        case 1:
	            int timeRemainder = message.arg1;
	            if (holderOwner.playedIcon.getVisibility() == View.VISIBLE) {
	            	holderOwner.playedIcon.setVisibility(View.GONE);
	            }
	            holderOwner.timeText.setText(TimeUtil.formatDuration(String.valueOf(timeRemainder)));
	            if (holderOwner.playAnimation != null && !holderOwner.playAnimation.isRunning()) {
	                holderOwner.playAnimation.start();
	            }
	            break;
	        case 2:
	        	holderOwner.timeText.setText(TimeUtil.formatDuration(holderOwner.message.getContent()));
	            if (holderOwner.playAnimation != null && holderOwner.playAnimation.isRunning()) {
	                holderOwner.playAnimation.stop();
	                holderOwner.playAnimation.selectDrawable(0);
	            }
	            break;
        }
    }
}
