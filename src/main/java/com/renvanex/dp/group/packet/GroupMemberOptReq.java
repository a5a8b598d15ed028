/*
 * Encodes a member-operation request: a PacketHeader with msgType 0x2082 and the group id as its
 * transId, then ids, an operation type, the counted member ids and a two-byte-length extra string.
 */
package com.renvanex.dp.group.packet;

import com.renvanex.dp.codec.PacketHeader;
import com.renvanex.dp.codec.StreamBufUtil;

import java.nio.ByteBuffer;

public class GroupMemberOptReq {
	public long transId;
	public long groupId; // :u64:7
	public int optType;
	public long userId; // :u64:7
	public int memberCount; // :u32:6
	public long[] memberIds;
	public String extra;

	public int getEncodedSize() {
		int size = 0;
		// 72 is the 40-byte header plus 8+8+4+8+4 for the fixed body fields.
		size += 72;
		size += (8 * memberCount);
		size += StreamBufUtil.getStringLen2(extra);
		return size;
	}

	public void encode(ByteBuffer buffer)
	{
		PacketHeader header = new PacketHeader();
		header.msgType = 0x2082;
		header.transId = groupId;
		header.cmd = getEncodedSize();
		header.reserved = 0x37;
		header.encode(buffer);

		buffer.putLong(transId);
		buffer.putLong(groupId);
		buffer.putInt(optType);
		buffer.putLong(userId);
		buffer.putInt(memberCount);
		// memberIds must hold at least memberCount entries.
		for (int i = 0; i < memberCount; i++) {
			buffer.putLong(memberIds[i]);
		}
		StreamBufUtil.writeString(buffer,extra);

	}
}
