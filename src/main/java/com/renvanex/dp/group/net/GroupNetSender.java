/*
 * Encodes group request packets into a buffer of exactly their encoded size and hands its backing
 * array to the connection from CoreServiceConnection on channel 1. The two overloads differ only
 * in the request type they accept.
 */
package com.renvanex.dp.group.net;

import com.renvanex.dp.group.packet.GroupMemberOptReq;
import com.renvanex.dp.group.packet.GroupQuitReq;
import com.renvanex.nb.app.CoreServiceConnection;
import com.renvanex.nb.log.Log2;
import com.renvanex.dp.connection.Connection;

import java.nio.ByteBuffer;

public class GroupNetSender {

	public static void sendOptMemberReq(GroupMemberOptReq req) {
		Log2.verbose("GroupNetWork", "optMemberReq transId=" + req.transId);
		ByteBuffer buffer = ByteBuffer.allocate(req.getEncodedSize());
		req.encode(buffer);
		Connection corecon = CoreServiceConnection.getInstance().getAudioEngine();
		// With no connection available the packet is dropped and no error is reported to the
		// caller.
		if (corecon != null) {
			corecon.sendData(1, buffer.array());
		}
		buffer.clear();
	}

	public static void sendOptMemberReq(GroupQuitReq req) {
		Log2.verbose("GroupNetWork", "optMemberReq transId=" + req.transId);
		ByteBuffer buffer = ByteBuffer.allocate(req.getEncodedSize());
		req.encode(buffer);
		Connection corecon = CoreServiceConnection.getInstance().getAudioEngine();
		if (corecon != null) {
			corecon.sendData(1, buffer.array());
		}
		buffer.clear();
	}

}
