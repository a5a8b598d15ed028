/*
 * Switches between the more button and the send button as the input becomes non-empty or empty.
 * After every edit it also puts one emoji span over the whole non-empty text.
 */
package com.renvanex.dp.chat.ui;

import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.renvanex.nb.chat.ui.EmojiProcessor;

/**
 * 输入框的TextWatcher
 */
class InputTextWatcher implements TextWatcher {
	final ChatRoomFragment panel;

	InputTextWatcher(ChatRoomFragment panel) {
		this.panel = panel;
	}

	/** {@inheritDoc} */
	@Override
	public void afterTextChanged(Editable s) {
		// TextUtils.isEmpty treats null and zero-length text alike, so clearing the field brings
		// back the more button.
		if (!TextUtils.isEmpty(s)) {
			panel.moreButton.setVisibility(View.GONE);
			panel.sendText.setVisibility(View.VISIBLE);
			EmojiProcessor p = EmojiProcessor.getInstance();
			Object span = p.buildSpan(s);
			// The span runs from 0 to s.length() with exclusive-exclusive flags, so characters
			// typed later at either edge fall outside it until this watcher runs again.
			s.setSpan(span, 0, s.length(),
			        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		else {
			panel.moreButton.setVisibility(View.VISIBLE);
			panel.sendText.setVisibility(View.GONE);
		}
	}

	/** {@inheritDoc} */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
	        int after) {
	}

	/** {@inheritDoc} */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
