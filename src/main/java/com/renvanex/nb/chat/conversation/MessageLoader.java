/*
 * Loads the messages before a given chat item through ChatNotifier and compares the first of them
 * with the thread's oldest stored message. It then posts the batch and the resulting flag as a
 * list event through ChatEventPoster.
 */
package com.renvanex.nb.chat.conversation;

import com.renvanex.nb.chat.core.ChatItem;
import com.renvanex.nb.chat.storage.ChatNotifier;

import java.util.ArrayList;

public class MessageLoader {
	
	private boolean hasNewMessage;
	private ChatItem message;
	private int sessionType;
	private ArrayList messages;
	private long sessionId;

	public void load(ChatItem msg, int type) {
		// A null item or a type of 0 returns without posting anything.
		if (msg!=null&&type!=0) {
			this.message = msg;
			this.sessionType = type;
			this.sessionId = msg.getThreadUid();

			this.messages = ChatNotifier.listMessagesBefore(this.message,this.sessionType);
			ChatItem first = null;
			if(messages!=null&&messages.size()>0){
				first = (ChatItem)messages.get(0);
			}
			ChatItem last = ChatNotifier.findOldestMessage(this.message.getThreadId(),this.message.getOutgoingCode());
			// The flag is raised only when both items exist and differ; if either is missing, it
			// keeps its current value.
			if(last!=null&&first!=null){
				if(!first.equals(last)){
					hasNewMessage = true;
				}
			}
			ChatEventPoster.postMessageListEvent(this.message,this.sessionType, this.messages, this.hasNewMessage);//发送列表
		}
	}
}
