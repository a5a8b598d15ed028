/*
 * Wraps VoiceEngine recording for one caller. startRecord takes a new transaction id and starts
 * the engine writing to the chat item's ext-data path. The EventBus handlers forward begin, end,
 * error and chunk events whose msgId equals that id to the RecordListener, so events from an
 * earlier recording or another recorder are ignored. release unsubscribes and stops any recording
 * still running.
 */
package com.renvanex.dp.chat.module.stream;

import com.renvanex.dp.chat.module.BackgroundThreadManager;
import com.renvanex.dp.chat.module.ChatItem;
import com.renvanex.dp.chat.module.stream.model.StreamChunk;
import com.renvanex.dp.chat.module.stream.model.TransferCount;
import com.renvanex.dp.chat.module.stream.model.TransferRecord;
import com.renvanex.dp.chat.module.stream.model.TransferState;
import com.renvanex.nb.log.Log2;

import de.greenrobot.event.EventBus;

public class RadioRecorder {
    final String tag = "RadioRecorder";
    /**
     * Passed to the engine as the maximum recording length in milliseconds: the 60 s that the
     * chat room's countdown (RecordCountdownRunnable) allows.
     */
    final int maxRecordMillis = 60000;

    /**
     * Id of the current recording; 0 until the first startRecord.
     */
    long transId;
    /**
     * May be null; every handler checks it before calling.
     */
    RecordListener listener;

    /**
     * Registers with EventBus.getDefault().register; release() must call EventBus.getDefault().unregister to undo it.
     */
    public RadioRecorder() {
        EventBus.getDefault().register(this);
    }

    public void release() {
        EventBus.getDefault().unregister(this);
        // VoiceEngine is a singleton, so this stops whatever recording is running.
        if(VoiceEngine.getInstance().isRecording()) {
            VoiceEngine.getInstance().stopRecord();
        }
    }

    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    public boolean startRecord(ChatItem chatItem) {
        Log2.verbose(tag, "startRecord chatItem=" + chatItem);
        // The check is on the shared VoiceEngine, so this refuses when any recorder is recording,
        // not just this one.
        if (VoiceEngine.getInstance().isRecording()) {
            Log2.warn(tag, "startRecord but is Recording already");
            return false;
        }

        // The id is set before the engine starts so the first callbacks can already be matched.
        transId = BackgroundThreadManager.getInstance().getBackgroundHandler().nextId();
        VoiceEngine.getInstance().startRecord(
                chatItem.getExtData(), maxRecordMillis, transId, 0);
        // The engine's return value is not checked; true means the start was issued.
        return true;
    }

    public boolean stopRecord() {
        Log2.verbose(tag, "stopRecord");

        if (!VoiceEngine.getInstance().isRecording()) {
            Log2.warn(tag, "stopRecord but not Recording");
            return false;
        }

        VoiceEngine.getInstance().stopRecord();
        return true;
    }

    public void onEvent(TransferRecord evt) {
        // All recorders receive every event from the bus, so each one matches on its own transId.
        if (evt.getMsgId() == transId) {
            if (listener != null)
                listener.onRecordBegin();
        }
    }

    public void onEvent(TransferState evt) {
        if (evt.getMsgId() == transId) {
            // getState holds the length in milliseconds set by
            // RadioRecordCallBack.OnRecordEndEvent.
            if (listener != null)
                listener.onRecordEnd(evt.getState());
        }
    }

    public void onEvent(TransferCount evt) {
        if (evt.getMsgId() == transId) {
            if (listener != null)
                listener.onRecordError(evt.getCount());
        }
    }

    public void onEvent(StreamChunk evt) {
        if (evt.getMsgId() == transId) {
            // length, not data.length, gives the number of bytes to use.
            if (listener != null)
                listener.onRecordProcess(evt.getData(), evt.getLength());
        }
    }
}
