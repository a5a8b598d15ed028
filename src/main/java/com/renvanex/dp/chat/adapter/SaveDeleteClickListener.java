/*
 * Handles the save/delete dialog for type 5 messages. Choice 0 saves the photo through
 * ChatFlags.savePhoto, and choice 1 passes the message to MessageInvoke.notifyChatItem, the
 * dialog's delete action.
 */
package com.renvanex.dp.chat.adapter;

import android.content.DialogInterface;

import com.renvanex.dp.chat.invoke.MessageInvoke;

class SaveDeleteClickListener implements DialogInterface.OnClickListener {
	
	final ChatItemListener itemListener;
	
	SaveDeleteClickListener(ChatItemListener itemListener) {
		this.itemListener = itemListener;
	}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
        case 0:
            ChatFlags.savePhoto(itemListener.activity, itemListener.message);
            break;
        case 1:
            MessageInvoke.notifyChatItem(itemListener.message);
            break;
        }
    }
}
