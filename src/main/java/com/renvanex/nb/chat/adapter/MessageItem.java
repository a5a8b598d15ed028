/*
 * Contract the adapter uses for a chat row: set the adapter, create the view, set the message and
 * bind, then return the view or the bound message.
 */
package com.renvanex.nb.chat.adapter;

import android.view.View;

import com.renvanex.nb.chat.core.ChatItem;

public abstract interface MessageItem 
{ 
	public abstract void createView();
	public abstract void setAdapter(MessageAdapter adapter);
  	public abstract void setMessage(ChatItem item);
  	public abstract void bindView();
  	public abstract View getView();
  	public abstract ChatItem getMessage();
}
