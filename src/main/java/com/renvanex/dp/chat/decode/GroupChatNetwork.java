/*
 * Moves group chat traffic between the app and the network connection in both directions. Outgoing
 * calls build a request object and fill it with caller values plus the local IM id from
 * NBApplication's shared manager. They pack it into a ByteBuffer sized by the request's size() and
 * pass the backing array to the connection from getAudioEngine(); if that connection is null,
 * nothing is sent and nothing is reported. Incoming calls take packets that are already decoded,
 * log their fields, and post them inside a Bundle to the shared background thread. Every method is
 * static and the class keeps no state of its own.
 */
package com.renvanex.dp.chat.decode;

import android.os.Bundle;

import com.renvanex.dp.chat.message.ChatHistoryPage;
import com.renvanex.dp.chat.message.ChatMessageInfo;
import com.renvanex.dp.chat.message.ContactIdListReq;
import com.renvanex.dp.chat.message.FileTransferReq;
import com.renvanex.dp.chat.message.GroupDetailInfo;
import com.renvanex.dp.chat.message.GroupInfoPage;
import com.renvanex.dp.chat.message.GroupMemberEntry;
import com.renvanex.dp.chat.message.GroupMessageReq;
import com.renvanex.dp.chat.message.GroupRecallPacket;
import com.renvanex.dp.chat.message.HeartbeatReq;
import com.renvanex.dp.chat.message.MemberInfo;
import com.renvanex.dp.chat.message.MemberListReq;
import com.renvanex.dp.chat.message.MessageBodyReq;
import com.renvanex.dp.chat.message.MessageDetailInfo;
import com.renvanex.dp.chat.message.MessageQueryInfo;
import com.renvanex.dp.chat.message.MessageRecord;
import com.renvanex.dp.chat.message.MessageStateInfo;
import com.renvanex.dp.chat.message.MessageStatusReq;
import com.renvanex.dp.chat.message.MsgContentInfo;
import com.renvanex.dp.chat.message.StreamPacket;
import com.renvanex.dp.chat.message.UserIdListReq;
import com.renvanex.dp.chat.module.BackgroundThreadManager;
import com.renvanex.dp.chat.module.ChatItem;
import com.renvanex.dp.chat.module.ReceiptInfo;
import com.renvanex.dp.chat.module.TimedMessage;
import com.renvanex.dp.connection.Connection;
import com.renvanex.nb.app.CoreServiceConnection;
import com.renvanex.nb.app.NBApplication;
import com.renvanex.nb.log.Log2;

import java.nio.ByteBuffer;

public class GroupChatNetwork {

	/**
	 * Sends a single request in which the caller's value goes into userId and the local IM id goes
	 * into timestamp. If no connection is available, the request is built and then discarded.
	 */
	public static void getOfflineMsgCount(long param) {
		Log2.verbose("GroupChatNetWork",
				"getOfflineMsgCountReq uTrans = " + param);
		HeartbeatReq m = new HeartbeatReq();
		m.userId = param;
		m.timestamp = NBApplication.getSharedManager().getImid();
		// The buffer is exactly size() bytes, so pack must fit within it. sendData receives the
		// whole backing array, including any bytes that pack leaves unwritten.
		ByteBuffer b = ByteBuffer.allocate(m.size());
		m.pack(NBApplication.getSharedManager().getImid(), b);
		Connection conn = CoreServiceConnection.getInstance().getAudioEngine();
		if (conn != null) {
			conn.sendData(1, b.array());
		}

		// clear() only resets position and limit. It does not change the bytes in the array
		// already handed to sendData.
		b.clear();
	}

	/**
	 * Wraps one stream chunk in a StreamPacket inside a MessageBodyReq. It sends with 2 as the
	 * first sendData argument, while the ordinary requests in this class use 1.
	 */
	public static void sendGroupStream(long uTransId, long uGroupId,
			long uMsgId, int nSecond, int nPacketIndex, byte byEndFlag,
			byte[] stream) {
		// There are two log variants because reading stream.length would throw on a null stream.
		// The null case logs the same fields without a length.
		if (stream != null) {
			Log2.verbose("GroupChatNetWork",
					"sendGroupStreamReq uTransId = " + uTransId
							+ " uGroupId = " + uGroupId + " uMsgId = " + uMsgId
							+ " nSecond = " + nSecond + " nPacketIndex = "
							+ nPacketIndex + " byEndFlag = " + byEndFlag
							+ " length = " + stream.length);
		} else {
			Log2.verbose("GroupChatNetWork",
					"sendGroupStreamReq uTransId = " + uTransId
							+ " uGroupId = " + uGroupId + " uMsgId = " + uMsgId
							+ " nSecond = " + nSecond + " nPacketIndex = "
							+ nPacketIndex + " byEndFlag = " + byEndFlag);
		}

		StreamPacket packet = new StreamPacket();
		packet.msgId = uMsgId;
		packet.packetIndex = nPacketIndex;
		packet.endFlag = byEndFlag;
		packet.timeStamp = nSecond;
		// With a null stream, dataLen and data keep the values StreamPacket starts with, so the
		// chunk goes out with only its header fields set.
		if (stream != null) {
			packet.dataLen = stream.length;
			packet.data = stream;
		}
		MessageBodyReq m = new MessageBodyReq();
		m.userId = uTransId;
		// Field placement does not follow the parameter names. The local IM id goes into groupId,
		// and the caller's uGroupId goes into seqId.
		m.groupId = NBApplication.getSharedManager().getImid();
		m.seqId = uGroupId;
		m.body = packet;

		ByteBuffer b = ByteBuffer.allocate(m.size());
		m.pack(NBApplication.getSharedManager().getImid(), b);
		Connection conn = CoreServiceConnection.getInstance().getAudioEngine();
		if (conn != null) {
			conn.sendData(2, b.array());
		}

		b.clear();
	}

	public static void getMsgContentById(long param, long seqId,
			long[] msgIdList) {
		// Null and empty lists both return before anything is built or sent, so a zero-count
		// request never reaches the connection.
		if (null == msgIdList || 0 == msgIdList.length) {
			Log2.warn("GroupChatNetWork",
					"getMsgContentByIdReq msgIdList = null");
			return;
		}

		Log2.verbose("GroupChatNetWork",
				"getMsgContentByIdReq uTrans = " + param + " uGroupId = "
						+ seqId + " count = " + msgIdList.length);
		// Example: msgIdList {5, 9} writes the summary line plus two id lines. It then sends one
		// request with count 2 that carries both ids.
		for (int i = 0; i < msgIdList.length; i++) {
			Log2.verbose("GroupChatNetWork", "[msgId = "
					+ msgIdList[i] + "]");
		}

		// The caller's param goes into groupId, and seqId carries the group id. count always
		// equals memberIds.length because both come from the same array.
		MemberListReq m = new MemberListReq();
		m.groupId = param;
		m.userId = NBApplication.getSharedManager().getImid();
		m.seqId = seqId;
		m.count = msgIdList.length;
		// The caller's array is stored by reference. pack runs before this method returns, so
		// later changes to the array by the caller do not affect what was sent.
		m.memberIds = msgIdList;

		ByteBuffer b = ByteBuffer.allocate(m.size());
		m.pack(NBApplication.getSharedManager().getImid(), b);
		Connection conn = CoreServiceConnection.getInstance().getAudioEngine();
		if (conn != null) {
			conn.sendData(1, b.array());
		}

		b.clear();
	}

	/**
	 * Turns an incoming message notification into a TimedMessage and posts it with code 6 under
	 * the key "chatItem". The handlers below differ: they post the raw packet with code 16 under
	 * "protocol".
	 */
	public static void receiveMsgNty(MsgContentInfo msgNty) {
		// Both the wrapper and its inner msg are checked because the log line dereferences msg. If
		// either is null, the notification is dropped with a warning.
		if (null == msgNty || null == msgNty.msg) {
			Log2.warn("GroupChatNetWork",
					"msgNty is null in receiveMsgNty");
			return;
		}

		Log2.verbose("GroupChatNetWork",
				"receiveMsgNty muGroupId = " + msgNty.transId
						+ " muUnReadMsgCount = " + msgNty.result
						+ " muMsgId = " + msgNty.msg.receiverId
						+ " muMsgType = " + msgNty.msg.msgType
						+ " muSubMsgType = " + msgNty.msg.msgFlags
						+ " muFromId = " + msgNty.msg.seqId + " muToId = "
						+ msgNty.msg.sendTime + " muTimeStamp = "
						+ msgNty.msg.groupId + " mstrContend = "
						+ msgNty.msg.content);

		TimedMessage chatItem = new TimedMessage(msgNty);
		Bundle bundle = new Bundle();
		bundle.putSerializable("chatItem", chatItem);

		BackgroundThreadManager.getInstance().getBackgroundThread()
				.send(6, bundle);
	}

	/**
	 * Handles a received response rather than sending anything. It posts a ReceiptInfo built from
	 * the packet, not the raw packet, under "protocol" with code 16.
	 */
	public static void sendGroupMsgRsp(GroupRecallPacket sendMsgRsp) {
		if (null == sendMsgRsp) {
			Log2.warn("GroupChatNetWork",
					"sendGroupMsgRsp is null");
			return;
		}

		Log2.verbose("GroupChatNetWork",
				"sendGroupMsgRsp Result = " + sendMsgRsp.result + " TransId = "
						+ sendMsgRsp.transId + " MsgId = " + sendMsgRsp.msgId
						+ " muInvitorId = " + sendMsgRsp.inviterId
						+ " muTimeStamp = " + sendMsgRsp.timeStamp
						+ " muGroupId = " + sendMsgRsp.groupId);

		Bundle bundle = new Bundle();
		ReceiptInfo receiptInfo = new ReceiptInfo(sendMsgRsp);
		bundle.putSerializable("protocol", receiptInfo);

		BackgroundThreadManager.getInstance().getBackgroundThread()
				.send(16, bundle);
	}

	/**
	 * Sends a receipt that the caller has already fully built. Unlike the other senders, it sets
	 * no fields itself and packs the object exactly as given.
	 */
	public static void sendGroupReceipt(FileTransferReq receipt) {

		Log2.verbose("GroupChatNetWork",
				"sendGroupReceipt fromId: " + receipt.peerId + " groupId: "
						+ receipt.totalLength + " msgId: " + receipt.userId
						+ " receiptType: " + receipt.chunkIndex + " toId: "
						+ receipt.offset + " sourceType: " + receipt.flags);
		ByteBuffer b = ByteBuffer.allocate(receipt.size());
		receipt.pack(NBApplication.getSharedManager().getImid(), b);
		Connection conn = CoreServiceConnection.getInstance().getAudioEngine();
		if (conn != null) {
			conn.sendData(1, b.array());
		}

		b.clear();
	}

	/**
	 * Logs each of the first count messages, skipping null slots, then forwards the whole page
	 * unchanged. messages must hold at least count entries, or the loop throws before anything is
	 * posted.
	 */
	public static void getMsgContentByIdRsp(ChatHistoryPage packet) {
		Log2.verbose("GroupChatNetWork",
				"getMsgContentByIdRsp muTransId = " + packet.groupId
						+ " muResult = " + packet.msgType + " muUserId = "
						+ packet.startMsgId + " muGroupId = " + packet.endMsgId
						+ " muTotalCount = " + packet.total + " muCount = "
						+ packet.count);
		for (int i = 0; i < packet.count; i++) {
			ChatMessageInfo info = packet.messages[i];
			if (info != null) {
				Log2.verbose("GroupChatNetWork", "[msgId = "
						+ info.receiverId + " msgType = " + info.msgType + "]");
			}
		}

		Bundle bundle = new Bundle();
		bundle.putSerializable("protocol", packet);

		BackgroundThreadManager.getInstance().getBackgroundThread()
				.send(16, bundle);
	}

	/**
	 * Uses the same pattern as the page handler above. members must have at least count slots,
	 * only non-null entries are logged, and the list itself is posted as is.
	 */
	public static void getOfflineMsgCountRsp(GroupInfoPage list) {
		Log2.verbose("GroupChatNetWork",
				"GroupGetOfflineMsgCountRsp muTransId = " + list.groupId
						+ " muResult = " + list.version + " muUserId = "
						+ list.updateTime + " muTotalCount = " + list.type
						+ " muPacketCount = " + list.count);

		for (int i = 0; i < list.count; i++) {
			GroupMemberEntry info = list.members[i];
			if (info != null) {
				Log2.verbose("GroupChatNetWork",
						"[GroupOffLineMsgInfo muGroupId = " + info.userId
								+ " muUnReadCount = " + info.role
								+ " muLastEndTime = " + info.flags + "]");
			}
		}

		Bundle bundle = new Bundle();
		bundle.putSerializable("protocol", list);

		BackgroundThreadManager.getInstance().getBackgroundThread()
				.send(16, bundle);
	}

	/**
	 * Logs up to count member entries and then forwards the detail object unchanged under
	 * "protocol" with code 16. The members array must hold at least count slots.
	 */
	public static void getOfflineMsgIdListRsp(GroupDetailInfo list) {
		Log2.verbose("GroupChatNetWork",
				"GroupGetOfflineMsgIdListRsp muTransId = " + list.groupId
						+ " muResult = " + list.type + " muUserId = "
						+ list.ownerId + " muEndFlag = " + list.forbidden
						+ " muCount = " + list.count);

		for (int i = 0; i < list.count; i++) {
			MemberInfo info = list.members[i];
			if (info != null) {
				Log2.verbose("GroupChatNetWork",
						"[GROUP_MSG_ID_LIST_INFO muGroupId = " + info.userId
								+ " muMsgId = " + info.groupId
								+ " muEndTime = " + info.role + " muLevel = "
								+ info.flags + "]");
			}
		}

		Bundle bundle = new Bundle();
		bundle.putSerializable("protocol", list);

		BackgroundThreadManager.getInstance().getBackgroundThread()
				.send(16, bundle);
	}

	/**
	 * Reads packet.body without checking it, so the notification must carry a body. The packet is
	 * forwarded exactly as received.
	 */
	public static void receiveStreamNty(MessageRecord packet) {
		Log2.verbose("GroupChatNetWork",
				"receiveStreamNty uTransId = " + packet.msgId
						+ " muFromId = " + packet.groupId + " muGroupId = "
						+ packet.userId + " muTimeStamp = " + packet.timestamp
						+ " muMsgId = " + packet.body.msgId
						+ " muPacketIndex = " + packet.body.packetIndex
						+ " muEndFlag = " + packet.body.endFlag
						+ " mumsgTime = " + packet.body.timeStamp
						+ " muPacketLen = " + packet.body.dataLen);
		Bundle bundle = new Bundle();
		bundle.putSerializable("protocol", packet);

		BackgroundThreadManager.getInstance().getBackgroundThread()
				.send(16, bundle);
	}

	/**
	 * Sends a request that the caller has already built. Like sendGroupStream, it uses 2 rather
	 * than 1 as the first sendData argument.
	 */
	public static void getStreamReq(MessageStatusReq packet) {
		Log2.verbose("GroupChatNetWork", "getStreamReq uTransId = " + packet.userId + " uMsgId = " + packet.timestamp
				+ " muFromId = " + packet.groupId + " muGroupId = " + packet.seqId + " nPacketIndex = " + packet.status);

		ByteBuffer b = ByteBuffer.allocate(packet.size());
		packet.pack(NBApplication.getSharedManager().getImid(), b);
		Connection conn = CoreServiceConnection.getInstance().getAudioEngine();
		if (conn != null) {
			conn.sendData(2, b.array());
		}

		b.clear();
	}

	/**
	 * Logging dereferences stream.body, so a response without a body throws before it is posted.
	 * Otherwise the object goes to the background thread unchanged.
	 */
	public static void getStreamRsp(MessageDetailInfo stream) {
		Log2.verbose("GroupChatNetWork",
				"getStreamRsp uTransId = " + stream.msgId + " muResult = " + stream.type + " muFromId = " + stream.userId + " muGroupId = " + stream.groupId + " muMsgId = "
				        + stream.body.msgId + " muPacketIndex = " + stream.body.packetIndex + " muEndFlag = " + stream.body.endFlag + " mumsgTime = " + stream.body.timeStamp + " muPacketLen = " + stream.body.dataLen);

		Bundle bundle = new Bundle();
		bundle.putSerializable("protocol", stream);

		BackgroundThreadManager.getInstance().getBackgroundThread()
				.send(16, bundle);
	}

	/**
	 * Only logs and forwards. The end notification is posted unchanged with code 16, the same path
	 * the other received packets take.
	 */
	public static void onGroupStreamMsgEndNty(MessageStateInfo packet) {
		Log2.verbose("GroupChatNetWork",
				"onGroupStreamMsgEndNty muFromId = " + packet.userId
						+ " muToId = " + packet.groupId + " muGroupId = "
						+ packet.seqId + " muMsgType = " + packet.flags
						+ " muMsgId = " + packet.timestamp + " muEndFlag = "
						+ packet.state);
		Bundle bundle = new Bundle();
		bundle.putSerializable("protocol", packet);

		BackgroundThreadManager.getInstance().getBackgroundThread()
				.send(16, bundle);
	}

	/**
	 * Only logs and forwards. The response object is posted unchanged under "protocol".
	 */
	public static void sendGroupStreamRsp(MessageQueryInfo info) {
		Log2.verbose("GroupChatNetWork",
				"sendGroupStreamRsp uTransId = " + info.msgId + " muResult = " + info.type + " muFromId = " + info.userId + " muGroupId = " + info.groupId + " muMsgId = "
						+ info.timestamp + " muPacketIndex = " + info.count + " muEndFlag = " + info.flags + " muTimeStamp = " + info.extra);
		Bundle bundle = new Bundle();
		bundle.putSerializable("protocol", info);

		BackgroundThreadManager.getInstance().getBackgroundThread()
				.send(16, bundle);
	}

	/**
	 * A null or empty list returns early. Otherwise every id is logged, and all ids are sent in
	 * one ContactIdListReq that carries the local IM id.
	 */
	public static void sendOfflineMsgReceipt(long[] groupIdList) {
		if (null == groupIdList || groupIdList.length == 0) {
			Log2.warn("GroupChatNetWork", "sendOfflineMsgReceipt groupIdList = null");
			return;
		}

		Log2.verbose("GroupChatNetWork", "sendOfflineMsgReceipt group count = " + groupIdList.length);
		for (int i = 0; i < groupIdList.length; i++) {
			Log2.verbose("GroupChatNetWork", "[groupId = " + groupIdList[i] + "]");
		}

		ContactIdListReq m = new ContactIdListReq();
		m.userId = NBApplication.getSharedManager().getImid();
		m.count = groupIdList.length;
		m.contactIds = groupIdList;

		ByteBuffer b = ByteBuffer.allocate(m.size());
		m.pack(NBApplication.getSharedManager().getImid(), b);
		Connection conn = CoreServiceConnection.getInstance().getAudioEngine();
		if (conn != null) {
			conn.sendData(1, b.array());
		}

		b.clear();
	}

	/**
	 * Unlike the other list senders, a null groupList does not stop the send. count and userIds
	 * keep their initial values, and the request goes out with transId set.
	 */
	public static void getOfflineMsgIdList(long transId, long[] groupList) {
		Log2.verbose("GroupChatNetWork",
				"getOfflineMsgIdListReq muTransId = " + transId);
		if (groupList != null) {
			for (int i = 0; i < groupList.length; i++) {
				Log2.verbose("GroupChatNetWork",
						"[groupIdList id = " + groupList[i] + "]");
			}
		}

		UserIdListReq m = new UserIdListReq();

		m.groupId = transId;
		m.seqId = NBApplication.getSharedManager().getImid();
		if (groupList != null) {
			m.count = groupList.length;
			m.userIds = groupList;
		}

		ByteBuffer b = ByteBuffer.allocate(m.size());
		m.pack(NBApplication.getSharedManager().getImid(), b);

		Connection conn = CoreServiceConnection.getInstance().getAudioEngine();
		if (conn != null) {
			conn.sendData(1, b.array());
		}

		b.clear();
	}

	/**
	 * Converts the chat item to a packet, sets the caller's userId as sender, and wraps it in a
	 * GroupMessageReq. That request has groupId 0, seqId set to the item's group id, and msgCount
	 * 0. The method returns true whether or not a connection was available, so the result does not
	 * confirm that anything was sent.
	 */
	public static boolean sendGroupMsgReq(long userId, ChatItem chatItem) {
		ChatMessageInfo msgReq = chatItem.toPacket();
		msgReq.senderId = userId;

		Log2.verbose("GroupChatNetWork",
				"sendGroupMsgReq uTrans = " + userId + " muFromId = "
						+ msgReq.seqId + " muToId = " + msgReq.sendTime
						+ " mstrContend = " + msgReq.content + " muMsgType = "
						+ msgReq.msgType);

		GroupMessageReq m = new GroupMessageReq();

		m.groupId = 0L;
		m.userId = NBApplication.getSharedManager().getImid();
		m.seqId = chatItem.getGroupId();
		msgReq.content = msgReq.content;
		m.message = msgReq;
		m.msgCount = 0;
		ByteBuffer b = ByteBuffer.allocate(m.size());
		// Packed with the current user id in the header, as every other request here.
		m.pack(m.userId, b);

		Connection conn = CoreServiceConnection.getInstance().getAudioEngine();
		if (conn != null) {
			conn.sendData(1, b.array());
		}

		b.clear();

		return true;
	}

}
