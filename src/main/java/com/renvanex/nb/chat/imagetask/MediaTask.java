/*
 * Base for image tasks that follow one chat item until an acknowledgement or a timeout. The
 * constructor calls onPrepare and registers the task on the default EventBus, so release must be
 * called to unregister it. Subclasses call updateProgress before reporting and notifyFinished
 * after. For incoming items, updateProgress schedules a timer by id. Whichever arrives first, a
 * matching MessageAckEvent or the TimerEvent with that id, settles the state and calls the
 * listener.
 */
package com.renvanex.nb.chat.imagetask;

import com.renvanex.nb.chat.core.ChatItem;
import com.renvanex.nb.chat.core.ChatService;
import com.renvanex.nb.chat.core.DownloadListener;
import com.renvanex.nb.chat.core.MessageAckEvent;
import com.renvanex.nb.util.TimerEvent;
import com.renvanex.nb.util.TimerManager;

import de.greenrobot.event.EventBus;

public abstract class MediaTask {

    final String tag = "lWLV6q+XOeAqMEXfmzqQqQ==";

    ChatItem message;

    DownloadListener listener;

    long pendingId;

    public MediaTask(ChatItem chatItem, DownloadListener listener) {
        message = chatItem;
        this.listener = listener;
        // onPrepare runs before registration and before any subclass constructor body, so
        // overrides see only message and listener.
        onPrepare();
        EventBus.getDefault().register(this);
    }

    public void release() {
        EventBus.getDefault().unregister(this);
        message = null;
    }

    public abstract boolean execute();

    public void onPrepare() {}

    protected final void updateProgress(int timeout) {
        if (message.isIncoming()) {
            message.setState(2);
        } else {
            message.setState(4);
        }
        // Only incoming items wait for an acknowledgement. Outgoing ones get state 4 and no timer.
        if (!message.isIncoming()) { return; }
        TimerManager manager = ChatService.getInstance().getSettings();
        pendingId = manager.nextId();
        manager.schedule(pendingId, timeout);
    }

    protected final void notifyFinished() {
        boolean recallable = message.isRecallable();
        if (recallable) {
            listener.onSuccess();
        }
    }

    public void onEvent(MessageAckEvent evnt) {
        if (!message.isIncoming()) { return; }
        if (evnt.type == 0 && evnt.receiveTime == message.getReceiveTime() && evnt.localId == message
                .getLocalId()) {
            if (pendingId != 0) {
                ChatService.getInstance().getSettings().cancel(pendingId);
            }
            if (evnt.result == 0) {
                message.setState(4);
                listener.onSuccess();
            } else {
                message.setState(3);
                listener.onProgress(2, 0);
            }
        }
    }

    // The scheduled timer fired before an acknowledgement arrived
    public void onEvent(TimerEvent event) {
        // pendingId is cleared, so a later acknowledgement skips the cancel call for a timer that
        // already fired.
        if (pendingId == 0 || pendingId != event.id) { return; }
        pendingId = 0L;
        if (message.getLevel() == 1) {
            listener.onFailure();
        } else {
            message.setState(3);
            listener.onProgress(1, 0);
        }
    }
}
