/*
 * Implemented by StreamManager to receive each fetched segment with its timestamp, or the failure
 * of a fetch, keyed by StreamKey and segment index.
 */
package com.renvanex.dp.chat.module.stream;

import com.renvanex.dp.chat.message.StreamPacket;

public interface StreamRevListener {
    public void onStreamReceived(StreamKey key, int status, StreamPacket packet, long timestamp);
    public void onStreamError(StreamKey key, int status);
}
