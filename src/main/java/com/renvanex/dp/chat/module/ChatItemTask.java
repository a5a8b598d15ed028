/*
 * Runs one chat item through a SendPolicy and a RevControler, both built by factories for that
 * item. dispatch drops group messages for any group other than the joined one. Otherwise, it
 * either starts the controller after onPrepare or just reports state. The controller then calls
 * back into this task. onProgress, onStart and onStop each end with release, which frees both
 * helpers.
 */
package com.renvanex.dp.chat.module;

import com.renvanex.dp.chat.module.factory.HandlerFactory;
import com.renvanex.dp.chat.module.factory.SessionHandlerFactory;
import com.renvanex.dp.chat.module.handler.SendPolicy;
import com.renvanex.dp.chat.module.receive.RevControler;
import com.renvanex.dp.e.group.GroupListProvider;
import com.renvanex.nb.log.Logger;

public class ChatItemTask implements PlaybackCallback {
    private static final String TAG = ChatItemTask.class.getSimpleName();
    private ChatItem chatItem;
    private SendPolicy sessionManager;
    private RevControler sendHelper;

    public ChatItemTask(ChatItem chatMsgEntity) {
        this.chatItem = chatMsgEntity;
        // The single-argument form passes false to both factories.
        this.sessionManager = HandlerFactory.createSendHandler(this.chatItem, false);
        this.sendHelper = SessionHandlerFactory.createRevControler(this.chatItem, false, this);
    }

    public ChatItemTask(ChatItem chatMsgEntity, boolean z) {
        this.chatItem = chatMsgEntity;
        this.sessionManager = HandlerFactory.createSendHandler(this.chatItem, z);
        this.sendHelper = SessionHandlerFactory.createRevControler(this.chatItem, z, this);
    }

    public void release() {
        this.sendHelper.release();
        this.sessionManager.onRelease(this.chatItem);
    }

    @Override
    public void onProgress(int i, int i2) {
        Logger.debug(TAG, String.format("onRevServerFail:%s", new Object[]{this.chatItem}));
        this.sessionManager.onSubmit(this.chatItem);
        release();
    }

    /**
     * Unlike the other callbacks, this one does not release the task.
     */
    @Override
    public void onStateChanged(boolean z) {
        this.sessionManager.onResult(this.chatItem, z);
    }

    /**
     * A group message is dropped unless a group is joined and the message belongs to it. After
     * that, a true shouldStop starts the controller, while false only reports state and releases.
     */
    public void dispatch() {
        if (this.chatItem.isGroupChat()) {
            long joinGroupId = GroupListProvider.getJoinGroupId();
            if (joinGroupId == 0 || this.chatItem.getGroupId() != joinGroupId) {
                Logger.debug(TAG, String.format("gid:%d - %d", new Object[]{Long.valueOf(joinGroupId), Long.valueOf(this.chatItem.getGroupId())}));
                release();
                return;
            }
        }
        if (this.sendHelper.shouldStop()) {
            this.sessionManager.onPrepare(this.chatItem);
            this.sendHelper.start();
            return;
        }
        this.sendHelper.reportState();
        release();
    }

    /**
     * State is reported only when onSubmit returns true; the task is released either way.
     */
    @Override
    public void onStart() {
        if (this.sessionManager.onSubmit(this.chatItem)) {
            this.sendHelper.reportState();
        }
        release();
    }

    @Override
    public void onStop() {
        Logger.debug(TAG, String.format("onRevServerCancel:%s", new Object[]{this.chatItem}));
        this.sessionManager.onCancel(this.chatItem);
        release();
    }
}
