/*
 * Holds one stream chunk and writes or reads it as msgId, packetIndex, endFlag, timeStamp, dataLen
 * and then dataLen raw bytes.
 */
package com.renvanex.dp.chat.message;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class StreamPacket {

	public long msgId;
	public int packetIndex;
	public byte endFlag;
	public int timeStamp; // 时间戳
	public int dataLen;
	public byte[] data = new byte[900];

	public int getSize() {
		// dataLen, not data.length, decides the size, and write needs data to hold at least
		// dataLen bytes.
		return dataLen * 1 + 22;
	}

	public void write(ByteBuffer buffer) {
		buffer.putLong(msgId);
		buffer.putInt(packetIndex);
		buffer.put(endFlag);
		buffer.putInt(timeStamp);
		buffer.putInt(dataLen);

		for (int i = 0; i < dataLen; ++i) {
			buffer.put(data[i]);
		}
	}

	public void read(ByteBuffer buffer) {
		msgId = buffer.getLong();
		packetIndex = buffer.getInt();
		endFlag = buffer.get();
		timeStamp = buffer.getInt();
		dataLen = buffer.getInt();

		// A negative or oversized length throws before any data is copied.
		if (dataLen < 0 || dataLen > buffer.remaining()) {
			throw new BufferUnderflowException();
		}

		if (dataLen != 0) {
			data = new byte[dataLen];
			for (int i = 0; i < dataLen; ++i) {
				data[i] = buffer.get();
			}
		} else {
			// A zero length yields null rather than an empty array, so callers must null-check
			// data.
			data = null;
		}
	}
}
