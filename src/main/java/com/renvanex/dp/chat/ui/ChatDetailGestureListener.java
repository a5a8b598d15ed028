/*
 * Gesture callbacks for the message detail screen: a confirmed single tap or a double tap finishes
 * the activity. The base class's return value is then passed on.
 */
package com.renvanex.dp.chat.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.renvanex.nb.log.Log2;

class ChatDetailGestureListener extends GestureDetector.SimpleOnGestureListener {
	final ChatDetailActivity activity;

	ChatDetailGestureListener(ChatDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		Log2.verbose("ChatDetailActivity", "onDoubleTap() " + e);
		activity.finish();
		return super.onDoubleTap(e);
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		Log2.verbose("ChatDetailActivity", "onSingleTapConfirmed() " + e);
		activity.finish();
		return super.onSingleTapConfirmed(e);
	}
}
