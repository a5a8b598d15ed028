/*
 * Dispatches the ticker's pending message through a new ChatItemTask, then clears it, so a repeat
 * run does nothing until a new message is set.
 */
package com.renvanex.dp.chat.module;

class PendingTaskRunner implements Runnable {
    final MessageTicker messageTicker;

    PendingTaskRunner(MessageTicker messageTicker) {
        this.messageTicker = messageTicker;
    }

    @Override
    public void run() {
        if (this.messageTicker.message != null) {
            new ChatItemTask(this.messageTicker.message).dispatch();
            this.messageTicker.message = null;
        }
    }
}
