/*
 * Opens the chat avatar menu for the sender of whichever message the given holder shows at the
 * moment the avatar is tapped.
 */
package com.renvanex.nb.chat.adapter;

import android.view.View;

import com.renvanex.nb.baseui.DialogHelper;

class AvatarClickListener implements View.OnClickListener
{
	final BaseMessageHolder holder;

    AvatarClickListener(BaseMessageHolder holder) {
		this.holder = holder;
    }

    public void onClick(View v)
	{
    	DialogHelper.showChatAvatarMenu(holder.activity, holder.message.getSenderId());
    }
  }
