/*
 * Set only as the resend dialog's positive button. Any press sends the listener's current message
 * again through SendInvoke.sendChatItem, whatever button index is reported.
 */
package com.renvanex.dp.chat.adapter;

import android.content.DialogInterface;

import com.renvanex.dp.chat.invoke.SendInvoke;

class ResendClickListener implements DialogInterface.OnClickListener {
	
	final ChatItemListener itemListener;
	
	ResendClickListener(ChatItemListener itemListener){
		this.itemListener = itemListener;
	}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SendInvoke.sendChatItem(this.itemListener.message);
    }
}
