package com.renvanex.nb.chat.conversation;

import com.renvanex.nb.chat.core.ChatItem;
import com.renvanex.nb.chat.core.ThreadItem;
import com.renvanex.nb.chat.storage.ChatNotifier;
import com.renvanex.nb.chat.storage.ConversationFactory;
import com.renvanex.nb.util.BadgeUtil;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Process-wide cache of conversation threads, kept in memory alongside the rows that ChatNotifier
 * stores. Every lookup is a linear scan, and nearly all public methods are synchronized on the
 * instance.
 */
public class ConversationCache 
{
    /**
     * volatile lets the double-checked lock in getInstance publish a fully constructed object to
     * other threads.
     */
    private static volatile ConversationCache instance;
    final String  fixedText = "DkgiHa+uJvW21KSAx7TE0fOejnuF9fm1";
	ArrayList conversations;

	/*
	 * @return 单例
	 */
	public static ConversationCache getInstance() {
		if (instance == null) {
			synchronized (ConversationCache.class) {
				if (instance == null) {
					instance = new ConversationCache();
				}
			}
		}
		return instance;
	}

    /**
     * The constructor is public, so an instance built here does not share its list with the
     * getInstance() singleton.
     */
    public ConversationCache()
    {
    	this.conversations = new ArrayList();
    }

    /**
     * Returns the highest getVersion() value, skipping null entries. Returns 0 for an empty list,
     * so the first pinned conversation gets 1. Example: versions 0, 3 and 5 give 5, and the next
     * pin gets 6.
     */
    private int maxTopOrder()
    {
    	int max = 0;

    	for (int i = 0; i < conversations.size(); i++)
    	{
    		ThreadItem t = (ThreadItem) conversations.get(i);

    		if (t == null)
          		continue;

          	max = Math.max(t.getVersion(), max);
    	}

    	return max;
    }

    /**
     * Writes nothing to storage. It only refreshes the badge and posts a refresh event.
     */
    private void saveAndNotify()
    {
    	BadgeUtil.refreshBadge();
    	ChatEventPoster.postRefreshEvent();
    }

	/**
	 * Returns 0 when no thread has this id, which callers cannot tell apart from a role of 0.
	 */
	public synchronized int getTypeById(long threadID)
	{
    	for (int i = 0; i < conversations.size(); i++)
    	{
    		ThreadItem t = (ThreadItem) conversations.get(i);

			if (t.getThreadId() == threadID)
			{
				return t.getRole();
			}
    	}

    	return 0;
  	}

  	/*
  	 * 获取某类会话的未读数总和
  	 */
  	public synchronized long getUnreadByType(int threadType)
  	{
  		long unread = 0;

    	for (int i = 0; i < conversations.size(); i++)
    	{
    		ThreadItem t = (ThreadItem) conversations.get(i);

	        if (t.getRole() == threadType)
	          	unread += t.getCreateTime();
    	}

		return unread;
	}

  	public synchronized long findConversationId(long peerId, int threadType)
  	{
    	for (int i = 0; i < conversations.size(); i++)
    	{
    		ThreadItem t = (ThreadItem) conversations.get(i);

    		// The peer id is compared with getLastMsgTime(), the same key findByPeer uses.
    		if ((t.getThreadType() != threadType) || (t.getLastMsgTime() != peerId))
          		continue;
          	return t.getThreadId();
    	}

		return 0;
	}

    /*
     * 按需创建会话，如果已存在，直接返回已存在会话ID
     * @param item: ChatItem to refer
     * @return Conversation ID
     */
	public synchronized long getOrCreateId(ChatItem item)
	{
		// 0 means not found, both here and in the value returned by ChatNotifier.queryThreadId.
		long threadID = 0;

	    {
	      	for (int i = 0; i < conversations.size(); i++)
	      	{
	        	ThreadItem t = (ThreadItem) conversations.get(i);

	        	// Thread type is matched against item.getOutgoingCode(), and the peer key against
	        	// item.getThreadUid().
	        	if ((t.getThreadType() != item.getOutgoingCode())|| (t.getLastMsgTime() != item.getThreadUid()))
	          	continue;

	        	threadID = t.getThreadId();

	        	break;
	      	}

	      	if (threadID == 0)
	      	{
	          	// Lookup order is cache, then storage, then insert. A thread found only in storage
	          	// is returned but not added to the list.
	          	threadID = ChatNotifier.findThreadId(item);
	          	if (threadID == 0)
	          	{
	            	ThreadItem t = ConversationFactory.toThreadItem(item);
	            	threadID = ChatNotifier.insertThread(t);
					t.setThreadId(threadID);
	            	// New threads go to index 0. No saveAndNotify here; only the session event
	            	// below is posted.
	            	conversations.add(0, t);

	          		//新建会话时通知UI
	          		ChatEventPoster.postSessionReadEvent(t.getLastMsgTime(), t.getThreadType(), t.getThreadId());
	          	}
	      	}

	      	return threadID;
	    }
	}

	/*
	 * 获取会话，如果不存在，则直接创建
	 */
	public synchronized ThreadItem obtainConversation(long peerId, int threadType, boolean increase)
	{
		ThreadItem conversation = findByPeer(peerId, threadType);
		if (conversation == null)
		{
			conversation = ConversationFactory.createThread(peerId, threadType);
			long threadId = ChatNotifier.insertThread(conversation);
			conversation.setThreadId(threadId);
		}

		// Pinning sets the version to one above the current maximum; unpinning resets it to 0. A
		// new conversation is not in the list yet, so its own version is not counted.
		if (increase)
		{
			conversation.setVersion(maxTopOrder() + 1);
		}
		else
		{
			conversation.setVersion(0);
		}

		// Replaces the cached entry or adds it at the front, then notifies.
		saveConversation(conversation);

		return conversation;
	}

	/*
	 * 按ID查找会话，并设置置顶顺序
	 */
	public synchronized ThreadItem selectConversation(long threadID, boolean increase)
	{
	    for (int i = 0; i < conversations.size(); i++)
	    {
	        ThreadItem t = (ThreadItem) conversations.get(i);

	        if ((t == null) || (t.getThreadId() != threadID))
	          	continue;

	        if (increase)
	        {
				// This still increments when the thread already holds the maximum. Example:
				// versions 2 and 5, selecting the 5 gives it 6.
				t.setVersion(maxTopOrder() + 1);
	        }
	        else
	        {
	        	t.setVersion(0);
	        }

	        // The version change stays in memory only; nothing is written through ChatNotifier.
	        saveAndNotify();
	        return t;
	    }

	    return null;
	}


  	/*
  	 * 保存新的会话，替换原有的会话
  	 */
  	public synchronized void saveConversation(ThreadItem conversation)
  	{
		int found = 0;
    	long threadID = conversation.getThreadId();

    	for (int i = 0; i < conversations.size(); i++)
    	{
    		ThreadItem t = (ThreadItem) conversations.get(i);

	        // Only the first entry with this id is replaced, and it keeps its position. If none
	        // matches, the conversation goes to the front.
	        if (t.getThreadId() == threadID)
			{
		          conversations.set(i,conversation);
		          found = 1; break;
	        }
    	}

    	if (found == 0)
    	{
    		conversations.add(0, conversation);
    	}

    	saveAndNotify();
  	}

  	public synchronized void setConversations(ArrayList list)
  	{
		// The caller's list object becomes the cache itself, so later changes to it on either side
		// are shared.
		this.conversations = list;

		saveAndNotify();
  	}

  	/*
  	 * A copy of the conversations in their order, for the main screen's list of recent chats.
  	 */
  	public synchronized ArrayList getConversations()
  	{
  		return new ArrayList(conversations);
  	}

  	/*
  	 * 获取消息所属会话的文本
  	 */
  	public synchronized String getLastMessageText(ChatItem message)
  	{
	    for (int i = 0; i < conversations.size(); i++)
	    {
	        ThreadItem t = (ThreadItem) conversations.get(i);

	        if (t.getThreadId() == message.getThreadId())
	        {
	          	return t.getNickname();
	        }
	    }

	    return "";
  	}


  	/*
  	 * 删除所有角色为1的会话
  	 */
  	public synchronized void removeTemporary()
  	{
    	// Removal goes through the iterator so the list can shrink while it is being walked.
    	Iterator iter = conversations.iterator();

    	while (iter.hasNext())
    	{
        	ThreadItem t = (ThreadItem) iter.next();

		    if (t.getRole() == 1)
	    	{
	    	    ChatNotifier.clearThreadMessages(t.getThreadId(), t.getThreadType());
	        	iter.remove();
	      	}
    	}

    	// Notifies once, even when nothing was removed.
    	saveAndNotify();
  	}


  	/*
  	 * 重设某个会话的未读数
  	 */
  	public synchronized void  resetUnread(long threadId)
  	{
    	for (int i = 0; i < conversations.size(); i++)
    	{
    		ThreadItem t = (ThreadItem) conversations.get(i);
    
			// Notifies only when the id is found.
			if (t.getThreadId() == threadId)
			{
			  	t.setCreateTime(0L);

			  	saveAndNotify();

			  	break;
			}
    	}
  	}


  	public synchronized void removeConversation(long threadID, int otherId)
  	{
    	ThreadItem c = findConversation(threadID, otherId);
    	if (c != null)
      		conversations.remove(c);

    	saveAndNotify();

    	// The stored thread is deleted even when the cache held no match. otherId is passed as the
    	// thread type.
    	ChatNotifier.clearThreadMessages(threadID, otherId);
  	}

  	/*
  	 * 查找某个会话
  	 */
  	public synchronized ThreadItem findConversation(long threadID, int threadType)
  	{
    	for (int i = 0; i < conversations.size(); i++)
    	{
			ThreadItem t = (ThreadItem) conversations.get(i);

		    if ((t.getThreadId() == threadID) && (t.getThreadType() == threadType))
		    {
      			return t;
    		}
    	}

    	return null;
  	}

  	/*
  	 * 基于ChatItem创建/更新会话
  	 */
  	public synchronized void updateConversation(ChatItem item)
  	{
		ThreadItem c = null;

	    // The stored thread, when present, takes priority and replaces the cached entry.
	    ThreadItem temp = ChatNotifier.getThreadItem(item.getThreadUid(), item.getOutgoingCode());
	    for (int i = 0; i < conversations.size(); i++)
	    {
	       	ThreadItem t = (ThreadItem) conversations.get(i);

	        if (t.getThreadId() == item.getThreadId())
	        {
	          	c = t;
	          	break;
	        }
	    }

	    if (temp == null)
	    {
	       	if (c == null)
	        {
				temp = c;
	      	}
	       	else
	        {
	          	// With no stored thread, a copy of the cached entry carrying member count 4 is
	          	// saved and written back instead.
	          	temp = new ThreadItem();
	          	temp.setThreadId(c.getThreadId());
				temp.setLastMsgTime(c.getLastMsgTime());
				temp.setSortTime(c.getSortTime());
    		  	temp.setThreadType(c.getThreadType());
	    		temp.setRole(c.getRole());
				temp.setMemberCount(4);
	      	}
	    }

	    // Nothing is saved when the thread exists neither in storage nor in the cache.
	    if (temp != null)
	    {
	      	saveConversation(temp);
	      	ChatNotifier.updateThread(temp);
	    }
  	}

  	/*
  	 * 获取对应某个消息的会话，如果会话不存在，就不会创建
  	 */
  	public synchronized ThreadItem findLastMatch(ChatItem item)
  	{
		ThreadItem t = null;

		// There is no break, so the last matching entry wins.
		for (int i = 0; i < conversations.size(); i++)
		{
      		ThreadItem tm = (ThreadItem) conversations.get(i);

      		if (tm.getThreadId() == item.getThreadId())
      		{
        		t = tm;
      		}
		}

	   	return t;
  	}



  	/*
  	 * 根据对端ID及对端类型
  	 */
  	public synchronized ThreadItem findByPeer(long peerID, int peerType)
  	{
    	// Returns the first match on peer key and type, or null.
    	for (int i = 0; i < conversations.size(); i++)
    	{
    		ThreadItem t = (ThreadItem) conversations.get(i);

		    if ((t.getLastMsgTime() != peerID) || (t.getThreadType() != peerType))
		    {
		    	continue;
		    }

      		return t;
    	}

    	return null;
  	}


  	//提成指定的会话
  	public synchronized void moveToTop(long threadID, int threadType)
  	{
    	ThreadItem c = null;

    	// The lookup matches on thread id only; threadType is used only for the storage and event
    	// calls below.
    	for (int i = 0; i < conversations.size(); i++)
    	{
      		ThreadItem t = (ThreadItem) conversations.get(i);

      		if (t.getThreadId() == threadID)
      		{
        		c = t;
        		break;
      		}
    	}
	    
	if (c != null)
    	{
      		if (c != null)
      		{
        		// The replacement copies only id, peer key, sort time, type, role and version;
        		// every other field keeps the ThreadItem default.
        		ThreadItem tm = new ThreadItem();
        		tm.setThreadId(c.getThreadId());
				tm.setLastMsgTime(c.getLastMsgTime());
				tm.setSortTime(c.getSortTime());
	    		tm.setThreadType(c.getThreadType());
		    	tm.setRole(c.getRole());
		    	tm.setVersion(c.getVersion());

        		c = tm;
      		}

      		saveConversation(c);

	      	ChatNotifier.markRead(threadID, threadType);
      		ChatNotifier.updateThread(c);
	        ChatEventPoster.postSessionStatusEvent(threadID, threadType);
	}
  }

  /**
   * Adds to the front without checking for an existing entry for this peer, and without calling
   * saveAndNotify.
   */
  public long createConversation(long peerID, int threadType)
  {
	ThreadItem conversation = ConversationFactory.createThread(peerID, threadType);
	long threadId = ChatNotifier.insertThread(conversation);
	conversation.setThreadId(threadId);
	conversations.add(0, conversation);

  	ChatEventPoster.postSessionReadEvent(conversation.getLastMsgTime(), conversation.getThreadType(), conversation.getThreadId());
 	return threadId;
  }

}
