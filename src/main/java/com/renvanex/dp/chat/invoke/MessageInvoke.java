/*
 * Static entry points for chat operations. Reads are answered at once through ChatFacade,
 * ChatDbFacade, the message factories or VoiceEngine. Changes are wrapped in an Android Bundle and
 * posted with an int command code to the background thread from BackgroundThreadManager. Two
 * pieces of static state are shared: the current chat pair, set by setCurrentChat and checked by
 * isCurrentChat, and the last user id, kept by onUserChanged.
 */
package com.renvanex.dp.chat.invoke;

import android.os.Bundle;

import com.renvanex.dp.chat.cache.ChatFacade;
import com.renvanex.dp.chat.database.ChatDbFacade;
import com.renvanex.dp.chat.module.BackgroundThreadManager;
import com.renvanex.dp.chat.module.ChatItem;
import com.renvanex.dp.chat.module.ChatModuleUtil;
import com.renvanex.dp.chat.module.IdCountPair;
import com.renvanex.dp.chat.module.MessageInfo;
import com.renvanex.dp.chat.module.factory.AlternateMessageFactory;
import com.renvanex.dp.chat.module.factory.DefaultMessageFactory;
import com.renvanex.dp.chat.module.stream.VoiceEngine;
import com.renvanex.nb.app.NBApplication;

import java.util.ArrayList;

public class MessageInvoke {

	/**
	 * Null until setCurrentChat is called; isCurrentChat treats null as matching nothing.
	 */
	private static IdCountPair currentChat = null;
	/**
	 * Last user id seen by onUserChanged; it is also reset to zero when the app reports zero.
	 */
	static long currentUserId = 0;
	
	/**
	 * Returns the int result of VoiceEngine.startPlay for this path and user, with 0 as the third
	 * argument.
	 */
	public static int getStreamCount(String path,long uId) {
		return VoiceEngine.getInstance().startPlay(path, uId, 0);
	}

	/**
	 * Returns VoiceEngine's record level.
	 */
	public static int getTotalCount() {
		return VoiceEngine.getInstance().getRecordLevel();
	}

	/**
	 * Calls VoiceEngine.stopPlay and returns its result.
	 */
	public static int getUnreadTotal() {
		return VoiceEngine.getInstance().stopPlay();
	}

	public static void setCurrentChat(IdCountPair pair)
	{
		currentChat = pair;
	}
	
	// Notifies the background thread when the logged-in user changes
	public synchronized static void onUserChanged()
	{
		// An id of 0 resets the stored id without posting, the same id as stored does nothing, and
		// any other id is stored and posts command 3 with an empty Bundle. For example, stored 5
		// and new 7 stores 7 and posts 3; a second call with 7 posts nothing; 0 then 7 posts 3
		// again. Synchronization keeps two callers from both seeing the old id and both posting.
		long len = NBApplication.getSharedManager().getImid();
		if (len == 0) {
			currentUserId = len;
		} else if (len == currentUserId) {
			
		} else {
			currentUserId = len;
			Bundle bundle = new Bundle();
			BackgroundThreadManager.getInstance().getBackgroundThread()
					.send(3, bundle);
		}
	}
	
	public static MessageInfo findThreadInfo(long userId, int type)
	{
		return ChatFacade.getSessionState(userId, type);
	}
	
	public static ArrayList getChatList(long threadId, int from, int pageSize) {
		return ChatFacade.loadMessages(threadId, from, pageSize);
	}
	
	public static long getLatestThreadId(int chatType)
	{
		return ChatFacade.getCountById(chatType);
	}
	
	public static MessageInfo getSessionOf(ChatItem item)
	{
		return ChatFacade.getSessionOf(item);
	}
	
	public static long getLatestMsgId(long threadId, int type)
	{
		return ChatFacade.getCountByChat(threadId, type);
	}
	
	public static String processText(String text,boolean isSend)
	{
		return ChatModuleUtil.getPicPath(text, isSend);
	}
	
	public static void sendMessage(long threadId, int type, String message,
			short reqType) {
		if (threadId == 0)
			return;

		// 创建消息
		ChatItem ci = (type == 0 ? new AlternateMessageFactory()
				: new DefaultMessageFactory()).createTextMessageWithType(
				threadId, message, reqType);
		// A null item from the factory means nothing is posted.
		if (ci == null)
			return;
		Bundle bundle = new Bundle();
		bundle.putSerializable("chatItem", ci);
		// The item travels serialized in the Bundle under "chatItem" and command 22 is handled on
		// the background thread.
		BackgroundThreadManager
				.getInstance()
				.getBackgroundThread()
				.send(22,
						bundle);
	}
	
	public static void notifyLastChat(ChatItem item,int nCount)
	{
		if (item == null)
			return;
		// A zero count posts nothing; any nonzero count, negative included, is posted.
		if (nCount == 0)
			return;
		Bundle bundle = new Bundle();
		bundle.putSerializable("lastChatItem", item);
		bundle.putInt("nCount", nCount);
		BackgroundThreadManager
				.getInstance()
				.getBackgroundThread()
				.send(7,
						bundle);
	}
	
	public static void notifyChatItem(ChatItem item)
	{
		Bundle bundle = new Bundle();
		bundle.putSerializable("chatItem", item);
		BackgroundThreadManager
				.getInstance()
				.getBackgroundThread()
				.send(9,
						bundle);
	}
	
	public static void notifyThreadChanged(long id, int type)
	{
		Bundle bundle = new Bundle();
		bundle.putLong("uThreadId", id);
		bundle.putInt("nThreadType", type);
		BackgroundThreadManager
				.getInstance()
				.getBackgroundThread()
				.send(8,
						bundle);
	}
	
	public static IdCountPair getCurrentChat() {
		return currentChat;
	}
	
	/**
	 * Builds an ack message from the selected factory rather than reading stored data.
	 */
	public static ChatItem loadChatItem(long threadId, int nullType) {
		return (nullType == 0 ? new AlternateMessageFactory()
				: new DefaultMessageFactory()).createAckMessage(threadId);
	}
	
	public static boolean isCurrentChat(ChatItem item) {
		IdCountPair pair = MessageInvoke.getCurrentChat();
		// Matches only when the pair's id equals the item's chat id and its count equals the
		// item's chat type; a null pair or item gives false.
		if ((pair != null) && (item != null)
				&& (pair.id == item.getChatId())
				&& (pair.count == item.getChatType())) {
			return true;
		} else {
			return false;
		}
	}
	
	public static void markInvalid(ChatItem item) {
		// Extended state is set to 0 on the caller's object before it goes into the Bundle, so the
		// posted item carries 0. A null item throws NullPointerException here.
		item.setExtState(0L);
		Bundle bundle = new Bundle();
		bundle.putSerializable("chatItem", item);
		BackgroundThreadManager
				.getInstance()
				.getBackgroundThread()
				.send(19,
						bundle);
	}
	
	public static ChatItem getChatItem(long now, int i) {
		// Returns the database result for these two arguments, or null when the query finds
		// nothing.
		ChatItem item = ChatDbFacade.queryMessage(now, i);
		if (item != null) {
			return item;
		} else
			return null;
	}

	public static void notifyRefresh()
	{
		Bundle bundle = new Bundle();
		BackgroundThreadManager
				.getInstance()
				.getBackgroundThread()
				.send(24,
						bundle);
	}
}
