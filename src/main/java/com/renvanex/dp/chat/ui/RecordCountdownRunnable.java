/*
 * Shows the seconds left of a 60-second recording limit, counted from the last touch-down. It
 * re-posts itself every 100 ms and stops the recording once the count reaches zero.
 */
package com.renvanex.dp.chat.ui;

import android.view.View;

/**
 * 
 *录音倒计时线程，最长录音时长为60S
 * 
 */
class RecordCountdownRunnable implements Runnable {
	final ChatRoomFragment panel;

	RecordCountdownRunnable(ChatRoomFragment panel) {
		this.panel = panel;
	}

	/** {@inheritDoc} */
	@Override
	public void run() {
		// Example: 12.4 s after touch-down, integer division gives 12, so 48" is shown.
		int time = 60
		        - (int) ((System.currentTimeMillis() - panel.lastTouchTime) / 1000);
		panel.recordingLayout.setVisibility(View.VISIBLE);
		panel.recordingProgress.setVisibility(View.GONE);
		panel.recordingTimeText.setText(time + "\"");
		if (time <= 0) {
			// Setting isVoiceStopping first makes VoiceTouchListener skip its own stop on the
			// later ACTION_UP.
			panel.isVoiceStopping = true;
			panel.cancelOrStopRecordVoice(false);
		}
		else {
			panel.mainHandler.postDelayed(this, 100);
		}
	}
}
