/*
 * Base class for controllers that prepare a received chat item. The constructor stores the item
 * and callback, calls the onInit hook with the sender id, and registers the object with the
 * EventBus. The object then receives onEvent calls until release unregisters it and clears the
 * item. Subclasses implement start and call complete or fail to set the final status and notify
 * the listener.
 */
package com.renvanex.dp.chat.module.receive;

import com.renvanex.dp.chat.cache.ChatFacade;
import com.renvanex.dp.chat.invoke.MessageInvoke;
import com.renvanex.dp.chat.module.ChatItem;
import com.renvanex.dp.chat.module.PlaybackCallback;
import com.renvanex.dp.chat.module.ReceiptManager;
import com.renvanex.dp.chat.module.model.PlaceholderData;
import com.renvanex.dp.chat.module.model.ReceiptNotifyEvent;
import com.renvanex.nb.app.NBApplication;
import com.renvanex.nb.log.Log2;

import de.greenrobot.event.EventBus;

/**
 * Base controller for a received chat message.
 */
public abstract class RevControler {

    long startTime;
    final String tag = "RevControler";
    ChatItem session;
    PlaybackCallback listener;

    public RevControler(ChatItem chatItem, PlaybackCallback cb) {
        Log2.debug(this.tag, "new " + this);
        this.session = chatItem;
        this.listener = cb;
        // onInit runs inside the base constructor, before any subclass field initializers, so
        // overrides cannot rely on subclass fields.
        this.onInit(this.session.getFromId());
        EventBus.getDefault().register(this);
    }

    protected void onInit(long fromId) {

    }

    /** prepare stream or download */
    public abstract boolean start();

    /**
     * Status 24 is the value fail sets, so a failed item counts as stopped here, as does error
     * status 19.
     */
    public boolean shouldStop() {
        return this.session.getMsgId() == 0
                || this.session.getStatus() == 19
                || this.session.getStatus() == 32
                || this.session.getStatus() == 24
                || this.session.getStatus() == 33
                || !ChatFacade.isValidMessage(this.session);
    }

    public void release() {
        Log2.debug(this.tag, "release " + this);
        // unregister
        EventBus.getDefault().unregister(this);
        this.startTime = 0;
        // After this the item is null, so start, shouldStop and reportState can no longer be
        // called; only the receipt handler checks for null.
        this.session = null;
    }

    protected boolean complete() {
        this.session.setStatus(20);
        this.listener.onStart();
        return true;
    }

    /**
     * Reports through onStart just like complete; the listener can tell the two apart only by the
     * status, 24 here against 20.
     */
    protected boolean fail() {
        this.session.setStatus(24);
        this.listener.onStart();
        return true;
    }

    /**
     * Sends the delivery receipt, and the read receipt when required.
     */
    public void reportState() {
        // Sent only for a real message id, and only when the sender is not the current user unless
        // the message type is 20. Receipt kind 2 is then always sent, and kind 3 is sent only when
        // the item belongs to the chat that is currently open.
        if (this.session.getMsgId() != 0
                && (this.session.getFromId() != NBApplication.getSharedManager().getImid() || this.session.getMsgType() == 20)) {
            ReceiptManager.sendReceipt(this.session, 2);
            if(MessageInvoke.isCurrentChat(this.session)) {
                ReceiptManager.sendReceipt(this.session, 3);
            }
        }
    }
    
    public void onEvent(PlaceholderData cache) {
        
    }
    
    public void onEvent(ReceiptNotifyEvent event) {
        // Matches on chat type, sender and message id; the null check covers an item already
        // cleared by release.
        if (this.session != null
                && this.session.getChatType() == event.chatType
                && this.session.getFromId() == event.fromId && this.session.getMsgId() == event.msgId) {
            this.session.setUnRead(0); // remove unread flag
        }
    }
}
