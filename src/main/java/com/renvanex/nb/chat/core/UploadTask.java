/*
 * Sends one chat item through a ChatTask from SendTaskFactory, with a ChatItemAction from
 * ChatItemFactory tracking it. start sets state 18, adds the item and runs the task. onResult
 * passes the success flag to the action. onProgress and onFinish remove the item, then release the
 * task before cancelling the item on the action.
 */
package com.renvanex.nb.chat.core;

import com.renvanex.nb.chat.task.action.ChatItemAction;
import com.renvanex.nb.chat.factory.ChatItemFactory;
import com.renvanex.nb.chat.factory.SendTaskFactory;
import com.renvanex.nb.chat.task.ChatTask;

public class UploadTask implements UploadListener {
    private ChatTask controller;
    private ChatItem item;
    private ChatItemAction sender;

    public UploadTask(ChatItem message) {
        this.item = message;
        this.sender = ChatItemFactory.createSender(this.item, false);
        this.controller = SendTaskFactory.createTask(this.item, false, this);
    }

    public void release() {
        this.controller.release();
        this.sender.onCancel(this.item);
    }

    @Override
    public void onProgress(int progress, int total) {
        this.sender.onRemove(this.item);
        release();
    }

    @Override
    public void onResult(boolean success) {
        this.sender.onUpdate(this.item, success);
    }

    public void start() {
        // setState leaves an item already in state 8 unchanged, so such an item keeps 8 here.
        item.setState(18);
        sender.onAdd(item);
        controller.execute();
    }

    @Override
    public void onFinish() {
        this.sender.onRemove(this.item);
        release();
    }

}
