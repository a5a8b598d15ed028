/*
 * Decodes 20 bytes: a 4-byte result followed by two 8-byte offsets.
 */
package com.renvanex.dp.chat.message;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class MsgOffsetInfo implements Serializable {

	public int result;
	public long offsetA;
	public long offsetB;
	
	public void read(ByteBuffer buffer) {
		result = buffer.getInt();
		offsetA = buffer.getLong();
		offsetB = buffer.getLong();
		
	}

}
