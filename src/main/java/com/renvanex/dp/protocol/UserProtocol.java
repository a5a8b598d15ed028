/*
 * Builds user requests for friend details, a third-party token, avatar info and self info, each
 * encoded into a ByteBuffer sized by the packet's own size method and sent as server 1 through the
 * connection from CoreServiceConnection.getAudioEngine. When that connection is null the request
 * is dropped without notice. The sender's imid comes from NBApplication's shared manager.
 */
package com.renvanex.dp.protocol;

import com.renvanex.dp.connection.Connection;
import com.renvanex.dp.chat.message.AckRequest;
import com.renvanex.dp.codec.ProtocolEncodeReq;
import com.renvanex.dp.group.protocol.FriendListPacket;
import com.renvanex.dp.group.protocol.IdListPacket;
import com.renvanex.nb.app.CoreServiceConnection;
import com.renvanex.nb.app.NBApplication;
import com.renvanex.nb.log.Log2;

import java.nio.ByteBuffer;

public class UserProtocol {

	/**
	 * transId becomes the packet flag and wantTypes its data bytes.
	 */
	public static void sendGetFriendDetailInfo(byte transId,long[] fids, byte[] wantTypes) {
		Log2.verbose("TTUserNetWork", "sendGetFriendDetailInfoReq() byteTransId=" + transId);

		// Prepare id list
		IdListPacket packet = new IdListPacket();
		packet.ownerId = NBApplication.getSharedManager().getImid();
		packet.flag = transId;
		// Counts come from the array lengths, so a null fids or wantTypes throws
		// NullPointerException before anything is sent.
		packet.idCount = fids.length;
		packet.ids = fids;
		packet.dataLength = wantTypes.length;
		packet.data = wantTypes;

		// send it
		ByteBuffer bytes = ByteBuffer.allocate(packet.computeSize());
        // array() hands over the whole backing array, so encode must fill exactly the computed
        // size.
        packet.encode(bytes);
		Connection connection = CoreServiceConnection
				.getInstance().getAudioEngine();
		if (connection != null) {
            connection.sendData(1, bytes.array());
		}
		// clear only resets position and limit; the array already passed to sendData keeps its
		// bytes.
		bytes.clear();
	}

	public static void sendGetThirdToken(int thirdSrc, long uSession) {
		Log2.verbose("TTUserNetWork", "sendGetThirdTokenReq nSouceType = " + thirdSrc
				+ " uSession = " + uSession);
		// The third-party source goes into seqId and the session into msgId.
		AckRequest msg = new AckRequest();
		msg.userId = NBApplication.getSharedManager().getImid();
		msg.seqId = thirdSrc;
		msg.msgId = uSession;
        ByteBuffer bytes = ByteBuffer.allocate(msg.size());
        msg.write(bytes);

        Connection connection = CoreServiceConnection.getInstance()
                .getAudioEngine();
        if (connection != null) {
            connection.sendData(1, bytes.array());
        }
        bytes.clear();
	}

	/**
	 * Requests avatar info for the given ids.
	 */
	static public void sendGetAvatarInfo(long transId, byte userId, int totalLength,
			long[] imidArray) {
		Log2.verbose("TTUserNetWork", "sendGetAvatarInfoReq transId=" + transId
				+ ", totalLength=" + totalLength + ", imidArray=" + imidArray);
		ProtocolEncodeReq protocolEncodeReq = new ProtocolEncodeReq();
		protocolEncodeReq.transId = transId;
		protocolEncodeReq.userId = NBApplication.getSharedManager().getImid();
		protocolEncodeReq.kind = userId;
		// count is this batch's length; totalLength (all ids asked for) is only logged. The byte
		// parameter goes into kind, and the user id is read from the shared manager.
		protocolEncodeReq.count = imidArray.length;
		protocolEncodeReq.values = imidArray;

		// send datas
		ByteBuffer bytes = ByteBuffer.allocate(protocolEncodeReq.getEncodedSize());
		protocolEncodeReq.encode(bytes);
		Connection connection = CoreServiceConnection
				.getInstance().getAudioEngine();
		if (connection != null) {
            connection.sendData(1, bytes.array());
		}
		bytes.clear();
	}

	/**
	 * Sends the self info packet.
	 * 
	 * @param packet
	 *            packet to send
	 */
	static public void sendSetSelfInfo(FriendListPacket packet) {
		// The caller fills and owns the packet; only its flag is read here, for the log.
		Log2.verbose("TTUserNetWork", "setSelfInfoReq() byteTransId=" + packet.flag);

		ByteBuffer bytes = ByteBuffer.allocate(packet.computeSize());
		packet.encode(bytes);
		Connection connection = CoreServiceConnection
				.getInstance().getAudioEngine();
		if (connection != null) {
            connection.sendData(1, bytes.array());
		}
		bytes.clear();
	}
}
