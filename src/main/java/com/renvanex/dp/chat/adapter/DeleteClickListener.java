/*
 * Handles the single-entry delete dialog for type 4 messages. If ProgressTimerManager is currently
 * playing that message, playback is stopped first; then the message goes to
 * MessageInvoke.notifyChatItem.
 */
package com.renvanex.dp.chat.adapter;

import android.content.DialogInterface;

import com.renvanex.dp.chat.invoke.MessageInvoke;

class DeleteClickListener implements DialogInterface.OnClickListener {
	
	final ChatItemListener itemListener;
	
	DeleteClickListener(ChatItemListener itemListener) {
		this.itemListener = itemListener;
	}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
        case 0:
        	if (ProgressTimerManager.getInstance().isCurrent(itemListener.message)) {
				ProgressTimerManager.getInstance().stop();
			}
            MessageInvoke.notifyChatItem(itemListener.message);
            break;
        }
    }
}
