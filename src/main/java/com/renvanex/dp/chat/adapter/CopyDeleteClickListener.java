/*
 * Handles the copy/delete dialog for type 1 and 9 messages. Choice 0 copies the message content to
 * the clipboard and shows a toast. Choice 1 passes the message to MessageInvoke.notifyChatItem,
 * which is the dialog's delete action.
 */
package com.renvanex.dp.chat.adapter;

import android.content.DialogInterface;
import android.widget.Toast;

import com.renvanex.dp.chat.invoke.MessageInvoke;
import com.renvanex.nb.R;
import com.renvanex.nb.util.CommonUtils;

class CopyDeleteClickListener implements DialogInterface.OnClickListener {
	
	final ChatItemListener itemListener;
	
	CopyDeleteClickListener(ChatItemListener itemListener) {
		this.itemListener = itemListener;
	}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
        case 0:
            CommonUtils.copyToClipboard(itemListener.activity, itemListener.message.getContent());
            Toast.makeText(itemListener.activity, R.string.copy_clipboard, Toast.LENGTH_SHORT).show();
            break;
        case 1:
            MessageInvoke.notifyChatItem(itemListener.message);
            break;
        }
    }
}
