/*
 * Runs chat work that arrives as Android Message objects. msg.what picks a step, and msg.getData()
 * carries that step's arguments under fixed string keys. The steps post objects to the default
 * EventBus, read and change messages and threads through ChatFacade and ChatDbFacade, start Player
 * tasks that send, and raise notifications. Codes with no case do nothing here. Every message,
 * handled or not, then goes to the ChangeListener superclass, and its result is returned.
 */
package com.renvanex.dp.chat.module;

import android.os.Bundle;
import android.os.Message;

import com.renvanex.dp.chat.cache.ChatEventPoster;
import com.renvanex.dp.chat.cache.ChatFacade;
import com.renvanex.dp.chat.database.ChatDbFacade;
import com.renvanex.dp.chat.message.ReceiveMsgReceipt;
import com.renvanex.dp.chat.module.factory.AlternateMessageFactory;
import com.renvanex.dp.chat.module.factory.DefaultMessageFactory;
import com.renvanex.dp.chat.module.factory.MessageFactory;
import com.renvanex.dp.chat.module.model.MessageHolder;
import com.renvanex.dp.chat.module.model.SequenceStatus;
import com.renvanex.dp.chat.module.model.TimeStatus;
import com.renvanex.dp.chat.module.offline.control.OfflineMsgManager;
import com.renvanex.dp.chat.notification.ChatNotification;
import com.renvanex.dp.user.OwnerCenter;
import com.renvanex.nb.app.NBApplication;
import com.renvanex.nb.util.ChangeListener;

import java.io.Serializable;
import java.util.ArrayList;

import de.greenrobot.event.EventBus;

public class ChatMessageHandler extends ChangeListener {

    public ChatMessageHandler(String name) {
        super(name);
    }

    /**
     * Removes one thread, identified by its id and kind. Receipts with code 3 are sent first for
     * the thread's group messages, while the thread still exists. Then the chat is dropped from
     * ChatFacade and the thread is deleted from the database.
     */
    private void clearThread(long cid, int kind) {
        ReceiptManager.sendReceipt(ChatDbFacade.queryGroupMessage(cid, kind), 3);
        ChatFacade.deleteChat(cid);
        ChatDbFacade.deleteThread(cid, kind);
    }

    /**
     * A Bundle returns null for a missing object key and 0 or false for a missing primitive key.
     * Cases 5, 6 and 9 use their payload without a null check, so those messages must carry it. A
     * payload of the wrong class throws ClassCastException at the cast.
     */
    @Override
    public boolean handleMessage(Message msg) {
        Bundle data = msg.getData();
        switch (msg.what) {
            default:
                break;
            case 1: {
                // Posts the payload unchanged; EventBus picks the subscribers by the payload's
                // runtime class.
                Serializable event = data.getSerializable("event");
                EventBus.getDefault().post(event);
                break;
            }
            case 3:
                ChatDbFacade.clearAll();
                break;
            case 4:
                // Initializes the emoji module, which also keeps the member lists of the two
                // built-in catalogs.
                CustomEmojiModule2.getInstance().init();
                break;
            case 5: {
                // The payload must be a Player, such as a ChatSendManager, and it is started at
                // once.
                Player sendController = (Player) data
                        .getSerializable("sendManager");
                sendController.start();
                break;
            }
            case 6: {
                ChatItem chatItem = (ChatItem) data
                        .getSerializable("chatItem");
                // chatItem must be non-null here. A sender whose name is known is dispatched at
                // once; otherwise a MessageTicker is scheduled.
                long uid = chatItem.getFromId();
                if (OwnerCenter.getInstance().getStatusManager()
                        .hasUserName(uid)) {
                    new ChatItemTask(chatItem).dispatch();
                } else {
                    new MessageTicker(chatItem).schedule();
                }
                break;
            }
            case 7: {
                ChatFacade.sendMessage(
                        (ChatItem) data.getSerializable("lastChatItem"),
                        data.getInt("nCount"));
                break;
            }
            case 8: {
                clearThread(data.getLong("uThreadId"), data.getInt("nThreadType"));
                break;
            }
            case 9: {
                ChatItem mChatItem = (ChatItem) data
                        .getSerializable("chatItem");
                // The item gets invalid state 1 and is posted inside a MessageHolder. Only after
                // that is it marked read in the database and updated in ChatFacade, so subscribers
                // receive it before storage changes.
                mChatItem.setInvalidState(1);
                MessageHolder holder = new MessageHolder();
                holder.setMessage(mChatItem);
                EventBus.getDefault().post(holder);
                ChatDbFacade.markMessageRead(mChatItem);
                ChatFacade.updateMessage(mChatItem);
                break;
            }
            case 10: {
                long uThreadId = data.getLong("uThreadId");
                // The chat event is posted after markRead, so its receivers already see the thread
                // marked.
                ChatFacade.markRead(uThreadId, data.getInt("nThreadType"));
                ChatEventPoster.postChatEvent(uThreadId);
                break;
            }
            case 11: {
                MessageInfo threadInfo = (MessageInfo) data
                        .getSerializable("threadItem");
                // A null threadItem is ignored. Otherwise the thread's id and type come from the
                // MessageInfo, and the rest works as in case 10.
                if (threadInfo != null) {
                    ChatFacade.markRead(threadInfo.getId(),
                            threadInfo.getType());
                    ChatEventPoster.postChatEvent(threadInfo.getId());
                }
                break;
            }
            case 13: {
                ChatItem chatItem = (ChatItem) data
                        .getSerializable("mChatItem");
                // bExist is passed on unchanged and reads as false when missing.
                ChatEventPoster.postSaveEvent(chatItem,
                        data.getBoolean("bExist"));
                break;
            }
            case 14: {
                long uThreadId = data.getLong("uThreadId");
                // Works like case 10 in reverse: it marks the thread unread, then posts its chat
                // event.
                ChatFacade.markUnread(uThreadId, data.getInt("nThreadType"));
                ChatEventPoster.postChatEvent(uThreadId);
                break;
            }
            case 15: {
                ChatFacade.clearSessionCache();
                break;
            }
            case 16: {
                Serializable protocol = data.getSerializable("protocol");
                EventBus.getDefault().post(protocol);
                break;
            }
            case 17: {
                long uId = data.getLong("uId");
                int nThreadType = data.getInt("nThreadType");
                // The uId and nThreadType keys are reused as sequence and state. The
                // SequenceStatus is only posted, never stored.
                SequenceStatus sequenceStatus = new SequenceStatus();
                sequenceStatus.setSequence(uId);
                sequenceStatus.setState(nThreadType);
                EventBus.getDefault().post(sequenceStatus);
                break;
            }
            case 18: {
                long uId = data.getLong("uId");
                int nThreadType = data.getInt("nThreadType");
                // As in case 17, the two keys become the timestamp and status of a TimeStatus,
                // which is posted.
                TimeStatus status = new TimeStatus();
                status.setTimestamp(uId);
                status.setStatus(nThreadType);
                EventBus.getDefault().post(status);
                break;
            }
            case 19: {
                ChatItem mChatItem = (ChatItem) data
                        .getSerializable("chatItem");
                ChatDbFacade.removeMessage(mChatItem);
                ChatEventPoster.postRefreshEvent(mChatItem);
                break;
            }
            case 20: {
                ChatItem chatItem = (ChatItem) data
                        .getSerializable("chatItem");
                // Unlike case 6, this dispatches the task without checking whether the sender's
                // name is known.
                new ChatItemTask(chatItem).dispatch();
                break;
            }
            case 21: {
                // Reads a ReceiveMsgReceipt from the same protocol key that case 16 posts without
                // a type.
                ReceiveMsgReceipt receipt = (ReceiveMsgReceipt) data
                        .getSerializable("protocol");
                ReceiptManager.onReceiveReceipt(receipt);
                break;
            }
            case 22: {
                ChatItem mChatItem = (ChatItem) data
                        .getSerializable("chatItem");
                if (mChatItem != null) {
                    // Fills in and stores the message. saveMessage then merges it into its
                    // session, and that session is written back. An item from another user raises
                    // a notification and a delete event; the user's own item posts a message event
                    // instead. A null chatItem does nothing.
                    ChatFacade.fillMessageDetails(mChatItem);
                    ChatDbFacade.updateMessage(mChatItem);
                    ChatDbFacade.updateThread(ChatFacade
                            .saveMessage(mChatItem));
                    if (mChatItem.isReceivedFromOther()) {
                        ChatNotification.getInstance().onNewMessage(
                                mChatItem);
                        ChatEventPoster.postDeleteEvent(mChatItem);
                    } else {
                        ChatEventPoster.postMessageEvent(mChatItem);
                    }
                }

                break;
            }
            case 24: {
                if (NBApplication.getSharedManager().isLoggedIn()) {
                    // Offline ids load only while a user is logged in, and the manager is built
                    // with a null argument.
                    new OfflineMsgManager(null).loadOfflineUids();
                }
                break;
            }
            case 25: {
                long uThreadId = data.getLong("uThreadId");
                boolean mChatItem = data.getBoolean("bTop");
                // bTop, held in the variable named mChatItem, goes to getSessionByChat, and the
                // session it returns is written to the database.
                MessageInfo threadSession = ChatFacade.getSessionByChat(
                        uThreadId, mChatItem);
                ChatDbFacade.updateThread(threadSession);
                break;
            }
            case 26: {
                long uId = data.getLong("uId");
                int nThreadType = data.getInt("nThreadType");
                boolean mChatItem = data.getBoolean("bTop");
                MessageInfo threadSession = ChatFacade.getSession(uId,
                        nThreadType, mChatItem);
                ChatDbFacade.updateThread(threadSession);
                break;
            }
            case 27: {
                long uThreadId = data.getLong("uId");
                // Thread type 0, which is also what a missing key reads as, selects
                // AlternateMessageFactory; any other value selects DefaultMessageFactory. The
                // basic message is wrapped in a task, which is started.
                MessageFactory messageFactory =
                        (data.getInt("nThreadType") == 0
                                ? new AlternateMessageFactory()
                                : new DefaultMessageFactory());
                Player threadBuildTask = ChatTaskFactory
                        .createTask(messageFactory.createBasicMessage(uThreadId));
                threadBuildTask.start();
                break;
            }
            case 28: {
                long id = data.getLong("uId");
                int kind = data.getInt("nThreadType");
                ArrayList<String> path = data
                        .getStringArrayList("picListPath");
                boolean boo = data.getBoolean("isOriginal");
                // Needs a non-zero id and at least one path. Example: id 7 with the paths a.jpg,
                // an empty string and null builds one flagged message, for a.jpg. The factory is
                // chosen as in case 27.
                if (id != 0 && path != null && path.size() != 0) {
                    MessageFactory messageFactory =
                            (kind == 0
                                    ? new AlternateMessageFactory()
                                    : new DefaultMessageFactory());
                    ArrayList<ChatItem> client = new ArrayList<>();
                    for (String picPath : path) {
                        // Null and empty paths are skipped, and isOriginal applies to every image.
                        // Nothing is dispatched if every path was skipped.
                        if (picPath != null && picPath.length() != 0) {
                            ChatItem message = messageFactory
                                    .createFlaggedMessage(id, picPath, boo);
                            client.add(message);
                        }
                    }
                    Player group = ChatTaskFactory.createTaskGroup(client);
                    // A null group is not started.
                    if (group != null) {
                        group.start();
                    }
                }
                break;
            }
        }
        return super.handleMessage(msg);
    }
}
