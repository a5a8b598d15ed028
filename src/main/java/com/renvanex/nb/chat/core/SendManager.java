/*
 * Serializable so ChatTaskHandler can read it from a Bundle; execute runs the send, stop halts it,
 * and setCallback registers completion.
 */
package com.renvanex.nb.chat.core;

import java.io.Serializable;

public interface SendManager extends Serializable {

    void setCallback(TaskCallback callback);

    void execute();

    void stop();
}
