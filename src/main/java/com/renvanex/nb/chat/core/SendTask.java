/*
 * Sends one chat item by pairing an item action from ChatItemFactory with a media task from
 * ImageTaskFactory, which reports back through this object. execute calls the action's onAdd
 * unless stop already did, then starts the media task. On success or progress the item is removed
 * from the action. Success, progress and failure all end in release, which cancels the item on the
 * action and releases the media task.
 */
package com.renvanex.nb.chat.core;

import com.renvanex.nb.chat.task.action.SimpleItemAction;
import com.renvanex.nb.chat.factory.ChatItemFactory;
import com.renvanex.nb.chat.factory.ImageTaskFactory;
import com.renvanex.nb.chat.imagetask.MediaTask;

public class SendTask implements SendManager, DownloadListener {
    private MediaTask controller;
    private ChatItem item;
    private TaskCallback next;
    private SimpleItemAction sender;
    private boolean prepared = false;

    public SendTask(ChatItem message) {

        this.item = message;
        this.sender = ChatItemFactory.createReceiver(this.item);
        this.controller =  ImageTaskFactory.createTask(this.item, this);
    }

    public void release() {
        if (this.next != null) {
            this.next.onComplete();
            // The callback is cleared after use, so a second release does not report completion
            // twice. Within a ChatItemSequence, that completion is what starts the next task.
            this.next = null;
        }
        this.sender.onCancel(this.item);
        this.controller.release();
    }

    @Override
    public void onProgress(int progress, int total) {
        this.sender.onRemove(this.item);
        release();
    }

    @Override
    public void setCallback(TaskCallback callback) {
        this.next = callback;
    }

    @Override
    public void execute() {
        if (!this.prepared) {
            this.sender.onAdd(this.item);
        }
        this.controller.execute();
    }

    @Override
    public void stop() {
        this.prepared = true;
        this.sender.onAdd(this.item);
    }

    @Override
    public void onSuccess() {
        this.sender.onRemove(this.item);
        release();
    }

    @Override
    public void onFailure() {
        release();
    }

}
