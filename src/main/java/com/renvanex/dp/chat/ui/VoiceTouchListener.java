/*
 * Drives hold-to-talk recording from touch events on the voice button. Down records the touch time
 * and posts the fragment's recordStartRunnable, and move sets the cancel state by whether the
 * finger is over recordingView. Up stops or cancels through cancelOrStopRecordVoice, and cancel
 * always discards. isRecording, isVoiceCancelled, isVoiceStopping and lastTouchTime are shared
 * with the fragment and its runnables.
 */
package com.renvanex.dp.chat.ui;

import android.view.MotionEvent;
import android.view.View;

import com.renvanex.nb.R;
import com.renvanex.nb.log.Logger;

/**
 * 
 *对按住说话按钮的触摸事件做出响应
 * 
 */
class VoiceTouchListener implements View.OnTouchListener {
	final ChatRoomFragment panel;

	VoiceTouchListener(ChatRoomFragment panel) {
		this.panel = panel;
	}

	/** {@inheritDoc} */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// True is returned for the four handled actions so the button keeps getting the rest of
		// the gesture; other actions, and moves while not recording, return false.
		boolean consume = true;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Logger.debug("ctTwDvN+DL8zHh18Ny+hMMaAuwMiq4Sr", "mPress2SpeakListener.onTouch() ACTION_DOWN");
			panel.isRecording = true;
			// RecordCountdownRunnable counts its 60 s limit from this time, and ACTION_UP measures
			// how long the press was held against it.
			panel.lastTouchTime = System.currentTimeMillis();
			panel.inputAudioLayout
			        .setBackgroundResource(R.drawable.chat_voice_bg);
			panel.audioHintText.setText(R.string.msg_up_to_send);
			// 显示正在录音的view
			panel.mainHandler.post(panel.recordStartRunnable);
			// 告诉其他控件，不能拦截此次事件
			v.getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_UP:
			Logger.debug("ctTwDvN+DL8zHh18Ny+hMMaAuwMiq4Sr", "mPress2SpeakListener.onTouch() ACTION_UP");
			// When the countdown has already stopped the recording, isVoiceStopping is true and
			// this UP skips a second stop.
			if (!panel.isVoiceStopping) {
				panel.lastSendTime = System.currentTimeMillis();
				// A press held for 500 ms or less is marked cancelled, so cancelOrStopRecordVoice receives
				// true.
				if ((panel.lastSendTime - panel.lastTouchTime) <= 500) {
					// 不发送
					panel.isVoiceCancelled = true;
				}
				// A 2 s hold passes whatever the last ACTION_MOVE left in isVoiceCancelled.
				panel.cancelOrStopRecordVoice(panel.isVoiceCancelled);
			}
			// 允许其他控件拦截事件
			v.getParent().requestDisallowInterceptTouchEvent(false);
			break;
		case MotionEvent.ACTION_MOVE:
			Logger.debug("ctTwDvN+DL8zHh18Ny+hMMaAuwMiq4Sr", "mPress2SpeakListener.onTouch() ACTION_MOVE");
			// In this class isRecording is set only on DOWN; moves without it are not consumed.
			if (!panel.isRecording) {
				consume = false;
				break;
			}
			int[] location = new int[2];
			panel.recordingView.getLocationOnScreen(location);
			// The bounds are the view's screen position plus its width and height. A view at
			// (100,200) sized 300x150 covers raw x 100 to 400 and y 200 to 350; a finger inside it
			// marks the recording as cancelled.
			if (event.getRawX() >= location[0]
			        && event.getRawY() >= location[1]
			        && event.getRawX() <= location[0]
			                + panel.recordingView.getRight()
			                - panel.recordingView.getLeft()
			        && event.getRawY() <= location[1]
			                + panel.recordingView.getBottom()
			                - panel.recordingView.getTop()) {
				panel.recordingCancelText
				        .setText(R.string.recording_cancel);
				panel.isVoiceCancelled = true;
			}
			else {
				panel.recordingCancelText
				        .setText(R.string.recording_move_to_cancel);
				panel.isVoiceCancelled = false;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			Logger.debug("ctTwDvN+DL8zHh18Ny+hMMaAuwMiq4Sr", "mPress2SpeakListener.onTouch() ACTION_CANCEL");
			// ACTION_CANCEL arrives when the gesture is aborted, for example when a parent takes
			// it over, and it always discards the recording.
			panel.cancelOrStopRecordVoice(true);
			// 允许其他控件拦截事件
			v.getParent().requestDisallowInterceptTouchEvent(false);
			break;
		default:
			consume = false;
		}
		return consume;
	}
}
