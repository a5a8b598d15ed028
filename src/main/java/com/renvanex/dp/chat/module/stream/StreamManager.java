/*
 * Singleton that assembles incoming stream segments into one SegmentBuffer per StreamKey and
 * publishes stream outcomes on the default EventBus, with which it registers on creation. Segments
 * arrive as fetched replies through onStreamReceived, which then asks for the next missing index,
 * or as pushed ReceiveStreamNty (one-to-one) and MessageRecord (group) events. After each new
 * segment refreshState posts StreamErrorEvent and drops the stream on a pause, or StreamStopEvent
 * once complete. UserStatusInfo and MessageStateInfo start fetching a stream on status 1 and drop
 * its buffer on status 2. The getters return results only for complete buffers.
 */
package com.renvanex.dp.chat.module.stream;

import com.renvanex.dp.chat.message.MessageRecord;
import com.renvanex.dp.chat.message.MessageStateInfo;
import com.renvanex.dp.chat.message.ReceiveStreamNty;
import com.renvanex.dp.chat.message.StreamPacket;
import com.renvanex.dp.chat.message.UserStatusInfo;
import com.renvanex.dp.chat.module.stream.model.StreamBeginEvent;
import com.renvanex.dp.chat.module.stream.model.StreamErrorEvent;
import com.renvanex.dp.chat.module.stream.model.StreamStopEvent;

import java.util.HashMap;
import java.util.HashSet;

import de.greenrobot.event.EventBus;

public class StreamManager implements StreamRevListener {
    private static volatile StreamManager instance = null;
    /**
     * Keys asked for through requestStream and keys fetched through watchStream; clearKey and
     * clearStream empty them along with the buffer.
     */
    HashSet wantedKeys, recordingKeys;
    /**
     * Maps StreamKey to the SegmentBuffer collecting that stream's segments.
     */
    HashMap states;

    private StreamManager(){
        states = new HashMap();
        wantedKeys = new HashSet();
        recordingKeys = new HashSet();
        EventBus.getDefault().register(this);
    }

    public static StreamManager getInstance() {
        if (instance == null) {
            synchronized (StreamManager.class) {
                if (instance == null) {
                    instance = new StreamManager();
                }
            }
        }
        return instance;
    }

    /**
     * A pause wins over completion: a buffer holding any endFlag 2 segment is reported and dropped
     * even if its indices are complete.
     */
    private void refreshState(StreamKey key) {
        SegmentBuffer buffer = (SegmentBuffer) states.get(key);
        if (buffer != null) {
            if (buffer.hasPaused()) {
                notifyStreamEnd(key);
            } else if (buffer.isComplete()) {
                // finishStream keeps the buffer, so getStreamData can still return the completed
                // data afterwards.
                finishStream(key);
            }
        }
    }

    private void startStreamRev(StreamKey key) {
        SegmentBuffer buffer = (SegmentBuffer) states.get(key);
        // A complete buffer needs nothing more; a new stream starts at index 1, otherwise
        // allocateIndex picks the lowest gap, e.g. {1,2} gives 3.
        if (buffer == null || !(buffer.isComplete())) {
            int idx;
            if (buffer == null)
                idx = 1;
            else
                idx = buffer.allocateIndex();

            // Each request gets its own controller, which releases itself after its result; a
            // success reenters onStreamReceived, which calls this again, so segments are fetched
            // one at a time until isComplete.
            StreamRevControler control = ControllerFactory.createStreamControl(key, idx);
            control.setListener(this);
            control.start();
        }
    }

    private void finishStream(StreamKey key) {
        // Only one-to-one streams (groupId 0) are tracked in ActiveTransIds.
        if (key.groupId == 0) {
            ActiveTransIds.removeId(key.peerId);
        }

        StreamStopEvent evt = new StreamStopEvent();
        evt.setGroupId(key.groupId);
        evt.setMsgId(key.peerId);
        EventBus.getDefault().post(evt);
    }

    private void notifyStreamError(StreamKey key) {
        // A failed fetch is published as a StreamBeginEvent with the stream's IDs; the buffer is
        // kept and no further fetch is started.
        StreamBeginEvent evt = new StreamBeginEvent();
        evt.setGroupId(key.groupId);
        evt.setMsgId(key.peerId);
        EventBus.getDefault().post(evt);
    }

    private void notifyStreamEnd(StreamKey key) {
        // A paused stream is published as a StreamErrorEvent, then its buffer and set entries are
        // dropped, so a later segment starts a new buffer.
        StreamErrorEvent evt = new StreamErrorEvent();
        evt.setGroupId(key.groupId);
        evt.setMsgId(key.peerId);
        EventBus.getDefault().post(evt);
        clearKey(key);
    }

    public void clearStream(long groupId, long peerId) {
        // An equal key built from the IDs removes entries stored under other key objects, since
        // StreamKey compares by value.
        StreamKey key = new StreamKey(this);
        key.groupId = groupId;
        key.peerId = peerId;

        states.remove(key);
        wantedKeys.remove(key);
        recordingKeys.remove(key);
    }

    public void clearKey(StreamKey key) {
        states.remove(key);
        wantedKeys.remove(key);
        recordingKeys.remove(key);
    }

    @Override
    public void onStreamError(StreamKey key, int streamType) {
        notifyStreamError(key);
    }

    @Override
    public void onStreamReceived(StreamKey key, int status, StreamPacket packet, long timestamp) {
        // The buffer is created on the first segment of a stream.
        SegmentBuffer buffer = (SegmentBuffer) states.get(key);
        if (buffer == null) {
            buffer = new SegmentBuffer();
            states.put(key, buffer);
        }

        buffer.addSegment(packet, timestamp);
        refreshState(key);
        // If refreshState just dropped the buffer on a pause, startStreamRev finds none and
        // requests index 1.
        startStreamRev(key);
    }

    public byte[] getStreamData(long groupId, long peerId) {
        StreamKey key = new StreamKey(this);
        key.groupId = groupId;
        key.peerId = peerId;

        SegmentBuffer buffer = (SegmentBuffer) states.get(key);
        // Null until complete; e.g. indices {1,2,3} with endFlag 1 on 3 return their data joined
        // in index order.
        if (buffer != null && buffer.isComplete()) {
            return buffer.joinData();
        } else {
            return null;
        }
    }

    public long getStreamTransId(long groupId, long peerId) {
        StreamKey key = new StreamKey(this);
        key.groupId = groupId;
        key.peerId = peerId;

        SegmentBuffer buffer = (SegmentBuffer) states.get(key);
        // The value recorded from the endFlag 1 segment's timestamp, or 0 while incomplete.
        if (buffer != null && buffer.isComplete()) {
            return buffer.getTransId();
        } else {
            return 0;
        }
    }

    public int getStreamState(long groupId, long peerId) {
        StreamKey key = new StreamKey(this);
        key.groupId = groupId;
        key.peerId = peerId;

        SegmentBuffer buffer = (SegmentBuffer) states.get(key);
        // The last segment's timeStamp field, or 0 while incomplete.
        if (buffer != null && buffer.isComplete()) {
            return buffer.getLastStatus();
        } else {
            return 0;
        }
    }

    /**
     * Records interest and re-evaluates any buffer already held; unlike watchStream, it starts no
     * fetch.
     */
    public void requestStream(long groupId, long peerId) {
        StreamKey key = new StreamKey(this);
        key.groupId = groupId;
        key.peerId = peerId;

        wantedKeys.add(key);
        refreshState(key);
    }

    /**
     * Also starts fetching the next missing segment, unless the buffer is already complete.
     */
    public void watchStream(long groupId, long peerId) {
        StreamKey key = new StreamKey(this);
        key.groupId = groupId;
        key.peerId = peerId;

        recordingKeys.add(key);
        refreshState(key);
        startStreamRev(key);
    }

    public void onEvent(ReceiveStreamNty nty) {
        StreamKey key = new StreamKey(this);
        // Pushed one-to-one segment: groupId stays 0.
        key.peerId = nty.packet.msgId;

        SegmentBuffer buffer = (SegmentBuffer) states.get(key);
        if (buffer == null)
            buffer = new SegmentBuffer();
        buffer.addSegment(nty.packet, nty.timeStamp);

        // Put back after adding, so a newly created buffer is stored.
        states.put(key, buffer);
        refreshState(key);
    }

    public void onEvent(UserStatusInfo info) {
        // Status 1 starts fetching the user's one-to-one stream; status 2 drops its buffer but
        // leaves the wanted and recording sets as they are.
        switch (info.status) {
            case 1:
                watchStream(0, info.userId);
                break;
            case 2:
                StreamKey key = new StreamKey(this);
                key.peerId = info.userId;
                states.remove(key);
                break;
        }
    }

    public void onEvent(MessageRecord byWho) {
        StreamKey key = new StreamKey(this);
        // For a pushed group segment, the record's userId is used as the group and body.msgId as
        // the message.
        key.groupId = byWho.userId;
        key.peerId = byWho.body.msgId;

        SegmentBuffer buffer = (SegmentBuffer) states.get(key);
        if (buffer == null)
            buffer = new SegmentBuffer();
        buffer.addSegment(byWho.body, byWho.timestamp);

        states.put(key, buffer);
        refreshState(key);
    }

    public void onEvent(MessageStateInfo info) {
        // Uses seqId as the group and timestamp as the message ID; state 1 starts fetching, state
        // 2 drops the buffer.
        switch (info.state) {
            case 1:
                watchStream(info.seqId, info.timestamp);
                break;
            case 2:
                StreamKey key = new StreamKey(this);
                key.groupId = info.seqId;
                key.peerId = info.timestamp;
                states.remove(key);
                break;
        }
    }
}
