/*
 * Starts a voice recording. It resets the cancel and stop flags and shows the recording popup
 * centred over the message list, with the progress view in place of the countdown layout. It then
 * asks SendInvoke to start sending voice to the fragment's peer and thread type.
 */
package com.renvanex.dp.chat.ui;

import android.view.Gravity;
import android.view.View;

import com.renvanex.dp.chat.invoke.SendInvoke;
import com.renvanex.nb.R;

/**
 * 
 *显示录音界面并开始录音的线程
 * 
 */
class ShowRecordingRunnable implements Runnable {
	final ChatRoomFragment panel;

	ShowRecordingRunnable(ChatRoomFragment panel) {
		this.panel = panel;
	}

	/** {@inheritDoc} */
	@Override
	public void run() {
		// Both flags are reset so that a cancel or timeout from the previous recording does not
		// carry into this one.
		panel.isVoiceCancelled = false;
		panel.isVoiceStopping = false;
		// RecordCountdownRunnable later makes this layout visible again and hides the progress
		// view.
		panel.recordingLayout.setVisibility(View.GONE);
		panel.recordingCancelText
		        .setText(R.string.recording_move_to_cancel);
		panel.recordingProgress.setVisibility(View.VISIBLE);
		panel.recordingPopup.showAtLocation(panel.messageListView,
		        Gravity.CENTER, 0, 0);
		SendInvoke.startSendVoice(panel.peerId,
		        panel.threadType);
	}
}
