/*
 * Chooses the send task for a chat item by its kind. Kind 5 gets a ResendTask, which listens for
 * EventBus upload events. Every other kind, including 1, gets an ImmediateTask, which reports
 * success as soon as it runs.
 */
package com.renvanex.nb.chat.factory;

import com.renvanex.nb.chat.core.ChatItem;
import com.renvanex.nb.chat.core.UploadListener;
import com.renvanex.nb.chat.task.ChatTask;
import com.renvanex.nb.chat.task.ImmediateTask;
import com.renvanex.nb.chat.task.ResendTask;

public class SendTaskFactory {

    public static ChatTask createTask(ChatItem chatItem, boolean isCheck, UploadListener callback) {
        ChatTask task;
        switch (chatItem.getKind()) {
            case 1:
                task = new ImmediateTask(chatItem, callback);
                break;

            case 5:
                task = new ResendTask(chatItem, callback);
                break;

            default:
                task = new ImmediateTask(chatItem, callback);
                break;
        }
        return task;
    }
}
