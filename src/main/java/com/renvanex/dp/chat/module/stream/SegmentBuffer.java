/*
 * Collects the segments of one stream, keyed by packetIndex starting at 1, and answers questions
 * about them. StreamManager adds segments as they arrive, asks allocateIndex which index to fetch
 * next, and uses isComplete before reading the joined data, the recorded transId or the last
 * segment's status. A segment with endFlag 1 ends the stream and one with endFlag 2 marks a pause.
 */
package com.renvanex.dp.chat.module.stream;

import android.util.SparseArray;

import com.renvanex.dp.chat.message.StreamPacket;
import com.renvanex.nb.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class SegmentBuffer {
    SparseArray segments = new SparseArray();
    long transId;

    public int allocateIndex() {
        // Default when indices 1..size are all present, e.g. keys {1,2,3} give 4.
        int i = segments.size() + 1;
        for (int idx = 0; idx < segments.size(); idx++) {
            // Returns the lowest gap: keys {1,2,4} have size 3, and index 3 is missing, so 3 is
            // returned.
            if (segments.get(idx + 1) == null) {
                i = idx + 1;
                break;
            }
        }
        return i;
    }

    public void addSegment(StreamPacket packet, long transId) {
        // A packet with an index already stored replaces the earlier one.
        segments.put(packet.packetIndex, packet);
        if (packet.endFlag == 1) {
            // Only the segment with endFlag 1 sets transId; StreamManager passes the message
            // timestamp here.
            this.transId = transId;
        }
    }

    public boolean hasPaused() {
        boolean paused = false;
        for (int i = 0; i < segments.size(); i++) {
            StreamPacket packet = (StreamPacket) segments.valueAt(i);

            if (packet.endFlag == 2) {
                paused = true;
                break;
            }
        }
        return paused;
    }

    /**
     * Complete means indices run 1..n with no gap and segment n has endFlag 1: {1,2,3} with
     * endFlag 1 on 3 is complete, {1,2,4} stops at the gap at 3.
     */
    public boolean isComplete() {
        boolean completed = false;
        for (int i = 0; i < segments.size(); i++) {
            StreamPacket packet = (StreamPacket) segments.get(i + 1);
            if (packet == null) {
                break;
            } else if (i + 1 == segments.size() && packet.endFlag == 1) {
                completed = true;
                break;
            }
        }
        return completed;
    }

    public byte[] joinData() {
        // Concatenates data in index order, skipping segments whose data is null.
        List vec = new ArrayList();
        for (int i = 0; i < segments.size(); i++) {
            StreamPacket packet = (StreamPacket) segments.get(i + 1);
            if (packet == null) {
                // A gap makes the list null, which is handed to concatBytes as is.
                vec = null;
                break;
            }
            if (packet.data != null)
                vec.add(packet.data);
        }
        return CommonUtils.concatBytes(vec);
    }

    public int getLastStatus() {
        int lastStatus = 0;
        // Key size is the last segment only when indices run from 1 without a gap, which
        // isComplete checks before StreamManager calls this.
        StreamPacket packet = (StreamPacket) segments.get(segments.size());
        if (packet != null) {
            lastStatus = packet.timeStamp;
        }

        return lastStatus;
    }

    public long getTransId() {
        return this.transId;
    }
}
