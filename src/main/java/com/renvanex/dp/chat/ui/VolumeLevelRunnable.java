/*
 * Sets the level of recordingBackground from MessageInvoke.getTotalCount every 100 ms. It re-posts
 * itself on the main handler and has no stop condition of its own, so the loop ends only when it
 * is removed from the handler.
 */
package com.renvanex.dp.chat.ui;

import com.renvanex.dp.chat.invoke.MessageInvoke;

/**
 * 
 *音量图片的更换策略
 * 
 */
class VolumeLevelRunnable implements Runnable {
	final ChatRoomFragment panel;

	VolumeLevelRunnable(ChatRoomFragment panel) {
		this.panel = panel;
	}

	/** {@inheritDoc} */
	@Override
	public void run() {
		if (panel.recordingBackground != null) {
			// Values 0–1 give level 0, 2–5 give levels 1–4, and 6–9 give 5. Any other value,
			// including negatives or 10 and above, falls back to level 0.
			switch (MessageInvoke.getTotalCount()) {
			case 0:
			case 1:
				panel.recordingBackground.setLevel(0);
				break;
			case 2:
				panel.recordingBackground.setLevel(1);
				break;
			case 3:
				panel.recordingBackground.setLevel(2);
				break;
			case 4:
				panel.recordingBackground.setLevel(3);
				break;
			case 5:
				panel.recordingBackground.setLevel(4);
				break;
			case 6:
			case 7:
			case 8:
			case 9:
				panel.recordingBackground.setLevel(5);
				break;
			default:
				panel.recordingBackground.setLevel(0);
				break;
			}
		}
		// The re-post happens even while recordingBackground is null, so polling goes on.
		panel.mainHandler.postDelayed(this, 100);
	}
}
