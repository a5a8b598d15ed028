/*
 * Runs the send tasks for a list of chat items one at a time. The constructor wraps each item in a
 * task from ChatTaskFactory, makes itself that task's callback and calls stop on it. execute
 * starts the head task, and each onComplete removes the head and starts the next one. When the
 * list runs empty, release clears it and drops the reference.
 */
package com.renvanex.nb.chat.core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class ChatItemSequence implements TaskCallback, SendManager, Serializable {

    private ArrayList tasks;

    public ChatItemSequence(ArrayList items) {
        tasks = new ArrayList();
        Iterator iter = items.iterator();
        while (iter.hasNext()) {
            ChatItem item = (ChatItem) iter.next();
            SendManager task = ChatTaskFactory.createTask(item);
            task.setCallback(this);
            // For a SendTask, stop already calls onAdd and marks the task prepared, so its later
            // execute does not call onAdd a second time.
            task.stop();
            tasks.add(task);
        }
    }

    private void startFirst() {
        if (this.tasks.size() == 0) {
            release();
            return;
        }
        SendManager task = (SendManager) this.tasks.get(0);
        if (task != null) {
            task.execute();
        } else {
            release();
        }
    }

    public void release() {
        if (this.tasks != null) {
            this.tasks.clear();
            this.tasks = null;
        }
    }

    @Override
    public void setCallback(TaskCallback callback) {

    }


    @Override
    public void execute() {
        startFirst();
    }

    @Override
    public void stop() {

    }

    @Override
    public void onComplete() {
        if (this.tasks.size() > 0) {
            this.tasks.remove(0);
        }
        startFirst();
    }
}
