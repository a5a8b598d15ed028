/*
 * Builds send tasks: a SendTask for one item and a ChatItemSequence for a list. Null or empty
 * input returns null instead of a task.
 */
package com.renvanex.nb.chat.core;

import java.util.ArrayList;

public class ChatTaskFactory {
    public static SendManager createTask(ChatItem message) {
        if (message == null) {
            return null;
        }
        SendManager taskInfo = new SendTask(message);
        return taskInfo;
    }

    public static SendManager createTaskList(ArrayList messages) {
        if (messages == null || messages.size() == 0) {
            return null;
        }
        SendManager sequence = new ChatItemSequence(messages);
        return sequence;
    }
}
