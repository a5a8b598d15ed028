/*
 * Watches the chat input: typed text swaps the more button for the send button and is rewritten
 * with emoji replaced, while an emptied field swaps the buttons back.
 */
package com.renvanex.nb.chat.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class ChatSearchWatcher implements TextWatcher {
    final ChatFragment chat;

    ChatSearchWatcher(ChatFragment chatFragment) {
        this.chat = chatFragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!TextUtils.isEmpty(s)) {
            this.chat.moreButton.setVisibility(8);
            this.chat.sendButton.setVisibility(0);
            // Detach the watcher while replacing the text so this callback does not recurse
            this.chat.inputEdit.removeTextChangedListener(this.chat.inputWatcher);
            // Every change, even a single character, rewrites the whole field through the emoji
            // replacer.
            CharSequence replaced = EmojiProcessor.getInstance().replaceEmoji(s);
            this.chat.inputEdit.setText(replaced);
            // setText puts the cursor at the start, so it is moved to the end; an edit in the
            // middle of the text therefore also leaves the cursor at the end.
            this.chat.inputEdit.setSelection(this.chat.inputEdit.length());
            this.chat.inputEdit.addTextChangedListener(this.chat.inputWatcher);
            return;
        }
        // Empty text shows the more button and hides send (0 is VISIBLE, 8 is GONE).
        this.chat.moreButton.setVisibility(0);
        this.chat.sendButton.setVisibility(8);
    }
}
