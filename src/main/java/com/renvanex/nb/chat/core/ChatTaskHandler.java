/*
 * Processes chat work messages, each only once RemoteUserManager reports it is loaded. The
 * message's what code selects a step that reads its arguments from the message Bundle and then
 * calls ChatManager, ChatNotifier, ChatEventPoster, UploadTask, a SendManager or a task list. The
 * constructor registers the handler with the default EventBus, so a MeshMarker event can wake the
 * waiting loop through the shared lock without waiting for the 500 ms timeout. After any case,
 * including unknown codes, control passes to the ChangeListener superclass, and its return value
 * is returned.
 */
package com.renvanex.nb.chat.core;

import android.os.Bundle;
import android.os.Message;

import com.renvanex.nb.chat.conversation.ChatEventPoster;
import com.renvanex.nb.chat.conversation.ChatManager;
import com.renvanex.nb.chat.factory.GroupMessageFactory;
import com.renvanex.nb.chat.factory.MessageFactory;
import com.renvanex.nb.chat.factory.PrivateMessageFactory;
import com.renvanex.nb.chat.storage.ChatNotifier;
import com.renvanex.nb.mesh.MeshMarker;
import com.renvanex.nb.mesh.RemoteUserManager;
import com.renvanex.nb.util.ChangeListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class ChatTaskHandler extends ChangeListener {

    /**
     * Monitor shared by handleMessage, which waits on it, and onEventMainThread, which notifies
     * it; it guards no other state.
     */
    private final Object lock = new Object();

    /**
     * The name goes to ChangeListener; nothing in this class unregisters the instance from the
     * default EventBus.
     */
    public ChatTaskHandler(String name) {
        super(name);
        EventBus.getDefault().register(this);
    }

    @Override
    public boolean handleMessage(Message msg) {

        // Block until the remote user manager is ready; woken early by onEventMainThread
        synchronized (lock) {
            // The loaded check repeats after every wake-up or timeout, so a notify that arrives
            // before loading finishes only leads to another wait, and a missed notify costs at
            // most about 500 ms per round.
            while (!RemoteUserManager.getInstance().isLoaded()) {
                try {
                    lock.wait(500);
                } catch (InterruptedException e) {
                    // An interrupt is printed and the loop keeps waiting, so interruption does not
                    // end the wait.
                    e.printStackTrace();
                }
            }
        }

        Bundle data = msg.getData();
        switch (msg.what) {
            // Code 1 re-posts the Serializable stored under "event" on the default EventBus, after
            // the loaded check has passed.
            case 1: {
                Serializable event = data.getSerializable("event");
                EventBus.getDefault().post(event);
                break;
            }
            // Code 5 runs the SendManager carried in the bundle; no callback is set on it here.
            case 5:
                SendManager sendManager = (SendManager) data
                        .getSerializable("sendManager");
                sendManager.execute();
                break;
            case 3:
                ChatNotifier.initialize();
                break;
            // Codes 6 and 20 both start an UploadTask for a ChatItem, read from "revChatItem" and
            // "chatItem" respectively.
            case 6: {
                ChatItem chatItem = (ChatItem) data.getSerializable("revChatItem");
                UploadTask uploadAvatar = new UploadTask(chatItem);
                uploadAvatar.start();
                break;
            }
            case 20: {
                ChatItem chatItem = (ChatItem) data.getSerializable("chatItem");
                UploadTask uploadTask = new UploadTask(chatItem);
                uploadTask.start();
                break;
            }
            // Code 22 fills the item's fields before saving it, recomputes the thread from the
            // item and writes it, then posts an event; a null item is ignored.
            case 22: {
                ChatItem chatItem = (ChatItem) data.getSerializable("chatItem");
                if (chatItem != null) {
                    ChatManager.fillMessageFields(chatItem);
                    ChatNotifier.saveMessage(chatItem);
                    ThreadItem sessionInfo = ChatManager
                            .updateConversation(chatItem);
                    ChatNotifier.updateThread(sessionInfo);
                    // Items where isOtherMessage is true get an update event; all others get an
                    // add event.
                    if (chatItem.isOtherMessage()) {
                        ChatEventPoster
                                .postMessageUpdateEvent(chatItem);
                    } else {
                        ChatEventPoster.postMessageAddEvent(chatItem);
                    }
                }
                break;
            }
            // Code 7 hands the item under "lastChatItem" and the int under "nCount" to
            // ChatManager.sendMessage.
            case 7: {
                ChatItem chatItem = (ChatItem) data.getSerializable("lastChatItem");
                int count = data.getInt("nCount");
                ChatManager.sendMessage(chatItem, count);
                break;
            }
            // Code 26 rebuilds a thread from the id under "uId", its type and the "bTop" flag, and
            // then writes the result through ChatNotifier.
            case 26: {
                long threadId = data.getLong("uId");
                int threadType = data.getInt("nThreadType");
                boolean toDownload = data.getBoolean("bTop");
                ChatNotifier.updateThread(ChatManager.getConversation(threadId, threadType, toDownload));
                break;
            }
            // Code 25 looks the thread up by its key and the "bTop" flag only, with no type.
            case 25: {
                long conversationId = data.getLong("uThreadId");
                boolean toSession = data.getBoolean("bTop");
                ChatNotifier.updateThread(ChatManager.getConversationByKey(conversationId, toSession));
                break;
            }
            // Code 8 removes the cached session for the thread id before marking that thread read
            // in storage.
            case 8: {
                long conversationId = data.getLong("uThreadId");
                int threadType = data.getInt("nThreadType");
                ChatManager.removeSessionCache(conversationId);
                ChatNotifier.markRead(conversationId, threadType);
                break;
            }
            // Codes 10 and 11 both refresh session status: 10 takes id and type from the bundle,
            // 11 takes them from a ThreadItem and skips a null one.
            case 10: {
                ChatManager.updateSessionStatus(data.getLong("uThreadId"), data.getInt("nThreadType"));
                break;
            }
            case 14: {
                long conversationId = data.getLong("uThreadId");
                int threadType = data.getInt("nThreadType");
                ChatManager.setSessionRead(conversationId, threadType);
                break;
            }
            case 11: {
                ThreadItem threadItem = (ThreadItem) data.getSerializable("threadItem");
                if (threadItem != null) {
                    ChatManager.updateSessionStatus(threadItem.getThreadId(), threadItem.getThreadType());
                }
                break;
            }
            case 15: {
                ChatManager.clearConversationCache();
                break;
            }
            // Code 9 sets the item's status to 1, writes it to storage and then puts it in the
            // ChatManager cache.
            case 9: {
                ChatItem chatItem = (ChatItem) data.getSerializable("chatItem");
                chatItem.setStatus((short) 1);
                ChatNotifier.updateMessage(chatItem);
                ChatManager.cacheMessage(chatItem);
                break;
            }
            // Code 28 turns a list of file paths into file messages for one thread.
            case 28: {
                long threadId = data.getLong("uId");
                ArrayList<String> picListPath = data.getStringArrayList("picListPath");
                int threadType = data.getInt("nThreadType");
                // A null or empty list does nothing. Blank paths inside it are skipped, and no
                // task list runs when every path is blank.
                if (picListPath != null && picListPath.size() != 0) {
                    List<String> imgPathList = picListPath;
                    // Thread type 0 uses GroupMessageFactory; any other value uses
                    // PrivateMessageFactory.
                    MessageFactory messageFactory = threadType == 0 ? new GroupMessageFactory()
                            : new PrivateMessageFactory();
                    ArrayList<ChatItem> chatItems = new ArrayList<>();
                    for (String path : imgPathList) {
                        if (path == null || path.length() == 0) continue;
                        ChatItem chatItem = messageFactory.createFileMessage(threadId, path);
                        chatItems.add(chatItem);
                    }
                    // All messages go into one task list that is executed once; for example, paths
                    // [a, "", b] give two items and one list.
                    if (!chatItems.isEmpty()) {
                        ChatTaskFactory.<ChatItem>createTaskList(chatItems).execute();
                    }
                }
                break;
            }
            default:
                break;
        }
        // Reached for every code, including unknown ones, so the superclass sees each message
        // after the chat work.
        return super.handleMessage(msg);
    }

    /**
     * EventBus calls this on the main thread for MeshMarker events; it only wakes the waiters, and
     * handleMessage rechecks isLoaded before it proceeds.
     */
    public void onEventMainThread(MeshMarker event) {
        synchronized (lock) {
            lock.notifyAll();
        }
    }

}
