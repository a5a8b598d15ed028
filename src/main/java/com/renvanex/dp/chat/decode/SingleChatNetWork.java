/*
 * Connects the chat protocol objects to the rest of the app in two directions. Each send method
 * sizes a ByteBuffer from the request's own size method and encodes the request into it with the
 * local user's imid. It then hands the whole backing array to the connection returned by
 * CoreServiceConnection's getAudioEngine. Each on handler logs the decoded object, wraps it in a
 * Bundle and posts it to the shared background thread, so no decoding happens here. Every method
 * is static and the class keeps no fields; senders rely on the NBApplication and
 * CoreServiceConnection singletons, handlers on BackgroundThreadManager.
 */
package com.renvanex.dp.chat.decode;

import android.os.Bundle;

import com.renvanex.dp.connection.Connection;
import com.renvanex.dp.chat.message.ChatMessageContainer;
import com.renvanex.dp.chat.message.ChatMessageInfo;
import com.renvanex.dp.chat.message.GetOfflineMsgCountRsp;
import com.renvanex.dp.chat.message.GetOfflineMsgIdListRsp;
import com.renvanex.dp.chat.message.GetStreamReq;
import com.renvanex.dp.chat.message.GetStreamRsp;
import com.renvanex.dp.chat.message.MsgReceiptReq;
import com.renvanex.dp.chat.message.OffMsgContentRsp;
import com.renvanex.dp.chat.message.ReceiveMsgReceipt;
import com.renvanex.dp.chat.message.ReceiveStreamNty;
import com.renvanex.dp.chat.message.SendStreamReq;
import com.renvanex.dp.chat.message.SendStreamRsp;
import com.renvanex.dp.chat.message.SessionSyncInfo;
import com.renvanex.dp.chat.message.StreamPacket;
import com.renvanex.dp.chat.message.UserMessageReq;
import com.renvanex.dp.chat.message.UserStatusInfo;
import com.renvanex.dp.chat.module.AlternatingMessage;
import com.renvanex.dp.chat.module.BackgroundThreadManager;
import com.renvanex.dp.chat.module.ChatItem;
import com.renvanex.dp.chat.module.ReceiptInfo;
import com.renvanex.nb.app.CoreServiceConnection;
import com.renvanex.nb.app.NBApplication;
import com.renvanex.nb.log.Log2;

import java.nio.ByteBuffer;

public class SingleChatNetWork {

	/**
	 * Wraps one stream chunk in a StreamPacket inside a SendStreamReq and sends it; a 900-byte
	 * chunk allocates 900 + 22 + 64 = 986 bytes through SendStreamReq.getSize.
	 */
	public static void sendStreamReq(long uTransId, long uToId, long uMsgId, int nPacketIndex, byte byEndFlag, byte[] arrayData, int nMsgTime) {
		Log2.verbose(
				"SingleChatNetWork",
				"sendStreamReq uTransId = " + uTransId + " uToId = " + uToId + " uMsgId = " + uMsgId +
				" nPacketIndex = " + nPacketIndex + " byEndFlag = " + byEndFlag + " nMsgTime = " + nMsgTime);
		// A null chunk becomes dataLen 0, and StreamPacket.write then copies no bytes, so the null
		// data array is never read.
		int nLength = arrayData == null ? 0 : arrayData.length;
		StreamPacket oStream = new StreamPacket();
		oStream.msgId = uMsgId;
		oStream.packetIndex = nPacketIndex;
		oStream.endFlag = byEndFlag;
		oStream.dataLen = nLength;
		oStream.data = arrayData;
		oStream.timeStamp = nMsgTime;

		SendStreamReq oSendStreamReq = new SendStreamReq();
		oSendStreamReq.transId = uTransId;
		// The sender is the locally logged-in imid, which write also places in the header.
		oSendStreamReq.fromId = NBApplication.getSharedManager().getImid();
		oSendStreamReq.toId = uToId;
		oSendStreamReq.packet = oStream;
		
		// The buffer must be exactly getSize bytes: buffer.array() sends the whole backing array
		// however far write advanced, and writing past its end throws BufferOverflowException.
		ByteBuffer buffer = ByteBuffer.allocate(oSendStreamReq.getSize());
		oSendStreamReq.write(NBApplication.getSharedManager().getImid(), buffer);
		Connection rudp = CoreServiceConnection.getInstance().getAudioEngine();
		// With no connection the encoded bytes are dropped and the caller is not told.
		if(rudp != null) {
			// Stream traffic goes out with sendData argument 2, while text messages and receipts
			// use 1.
			rudp.sendData(2, buffer.array());
		}
		// clear only resets position and limit; the array already passed to sendData is not wiped.
		buffer.clear();
	}
	
	/*
	 * 得到未读消息数量的应答
	 */
	public static void onGetOfflineMsgCountRsp(GetOfflineMsgCountRsp oOffLineMsgCount){
		Log2.verbose("SingleChatNetWork", "getUnreadMsgIdCountRsp " + oOffLineMsgCount);
		
		Bundle bundle = new Bundle();
		bundle.putSerializable("protocol", oOffLineMsgCount);
		// Code 16 is shared with the offline id list, offline content, stream and receipt-info
		// handlers, so the code alone does not identify the payload.
		BackgroundThreadManager.getInstance().getBackgroundThread().send(16, bundle);
	}
	
	
	/*
	 * 获取离线消息ＩＤ列表的应答
	 */
	public static void onGetOfflineMsgIdListRsp(GetOfflineMsgIdListRsp oGetOfflineMsgId){
		Log2.verbose("SingleChatNetWork", "GroupGetOfflineMsgIdListRsp " + oGetOfflineMsgId);
		
		Bundle bundle = new Bundle();
		bundle.putSerializable("protocol", oGetOfflineMsgId);
		BackgroundThreadManager.getInstance().getBackgroundThread().send(16, bundle);

	}
	
	
	/*
	 * 发送消息的回执
	 */
	public static void sendMsgReceipt(MsgReceiptReq oMsgReceiptReq){
		
		// A null request is only logged and nothing is sent.
		if(oMsgReceiptReq == null){
			Log2.warn("SingleChatNetWork", "sendMsgReceiptToTTCM is null");
		}else{
			Log2.verbose("SingleChatNetWork", "sendMsgReceipt muTransId = " + oMsgReceiptReq.transId + " muMsgId = " + oMsgReceiptReq.msgId + " muFromId = " + oMsgReceiptReq.fromId +
					" muToId = " + oMsgReceiptReq.toId + " muMsgReceiptType = " + oMsgReceiptReq.receiptType);
			
			// The local imid goes into the header, while the request's own transId, fromId and
			// toId are written unchanged into the body.
			long uUid = NBApplication.getSharedManager().getImid();
			ByteBuffer data = ByteBuffer.allocate(oMsgReceiptReq.getSize());
			oMsgReceiptReq.write(uUid, data);
			Connection rudp = CoreServiceConnection.getInstance().getAudioEngine();
			if(rudp != null) {
				rudp.sendData(1, data.array());
			}
			
			data.clear();
		}
		
	}
	
	
	/*
	 *获取离线消息的应答
	 */
	public static void onGetOffContentRsp(OffMsgContentRsp oGroupGetOffMsgInfo){
		// A response whose result was 2 still arrives here with only result filled, because
		// OffMsgContentRsp.read stops early.
		if(oGroupGetOffMsgInfo == null){
			Log2.warn("SingleChatNetWork", "getOffContentRsp data is null");
		}else{
			Log2.verbose("SingleChatNetWork", "getOffContentRsp " + oGroupGetOffMsgInfo);
			
			Bundle bundle = new Bundle();
			bundle.putSerializable("protocol", oGroupGetOffMsgInfo);
			BackgroundThreadManager.getInstance().getBackgroundThread().send(16, bundle);

		}
		
	}
	
	/*
	 * 接收消息的回执
	 */
	public static void onReceiveMsgReceipt(ReceiveMsgReceipt oReceiveMsgReceipt){
		
		if(oReceiveMsgReceipt == null){
			Log2.warn("SingleChatNetWork", "receiveMsgReceipt is null");
		}else{
			Log2.verbose("SingleChatNetWork", "receiveMsgReceipt msgId = " + oReceiveMsgReceipt.msgId + " muTransId = " + oReceiveMsgReceipt.transId + " fromId = "
					+ oReceiveMsgReceipt.fromId + " muToId = " + oReceiveMsgReceipt.toId + " muMsgReceiptType = " + oReceiveMsgReceipt.receiptType);
			
			Bundle bundle = new Bundle();
			bundle.putSerializable("protocol", oReceiveMsgReceipt);
			// Receipts are posted with code 21, unlike the other responses, under the same
			// protocol key.
			BackgroundThreadManager.getInstance().getBackgroundThread().send(21, bundle);

		} 
		
	}
	
	
	/*
	 * 获取码流
	 */
	public static void sendGetStreamReq(GetStreamReq oGetStreamReq){
		// The request is dereferenced while logging, so a null request throws NullPointerException
		// before anything is sent.
		Log2.verbose(
				"SingleChatNetWork",
				"getStreamReq uTransId = " + oGetStreamReq.transId + " uMsgId = " + oGetStreamReq.msgId 
				+ " nPacketIndex = " +oGetStreamReq.packetIndex + " mbOffline = " + oGetStreamReq.offline);
		
		ByteBuffer buffer = ByteBuffer.allocate(oGetStreamReq.getSize());
		oGetStreamReq.write(NBApplication.getSharedManager().getImid(), buffer);
		Connection rudp = CoreServiceConnection.getInstance().getAudioEngine();
		if(rudp != null) {
			rudp.sendData(2, buffer.array());
		}
		buffer.clear();
	}
	
	public static void onGetStreamRsp(GetStreamRsp oGetStreamRsp){
		// Logging reads the nested packet fields; GetStreamRsp's field initializer always provides
		// a packet.
		Log2.verbose(
				"SingleChatNetWork",
				"getStreamRsp uTransId = " + oGetStreamRsp.transId
				+ " muResult = " + oGetStreamRsp.result
				+ " muMsgId = " + oGetStreamRsp.packet.msgId
				+ " muPacketIndex = " + oGetStreamRsp.packet.packetIndex
				+ " muEndFlag = " + oGetStreamRsp.packet.endFlag
				+ " mumsgTime = " + oGetStreamRsp.packet.timeStamp 
				+ " muPacketLen = " + oGetStreamRsp.packet.dataLen);
		
		Bundle bundle = new Bundle();
		bundle.putSerializable("protocol", oGetStreamRsp);
		BackgroundThreadManager.getInstance().getBackgroundThread().send(16, bundle);
	}
	
	
	/*
	 * 发送码流后的应答
	 */
	public static void onSendStreamRsp(SendStreamRsp oSendStreamRsp){
		Log2.verbose(
				"SingleChatNetWork",
				"sendStreamRsp uTransId = " + oSendStreamRsp.transId
				+ " muResult = " + oSendStreamRsp.result
				+ " muMsgId = " + oSendStreamRsp.msgId
				+ " muPacketIndex = " + oSendStreamRsp.packetIndex
				+ " muEndFlag = " + oSendStreamRsp.endFlag
				+ " muTimeStamp = " + oSendStreamRsp.timeStamp);
		
		Bundle bundle = new Bundle();
		bundle.putSerializable("protocol", oSendStreamRsp);
		BackgroundThreadManager.getInstance().getBackgroundThread().send(16, bundle);
	}
	
	
	/*
	 * 接收消息来访通知
	 */
	public static void onReceiveMsgIncomingNty(ChatMessageContainer oMsgIncoming){
		// Neither the container nor its message may be null before a chat item is built.
		if(oMsgIncoming == null){
			Log2.warn("SingleChatNetWork", "receiveMsgIncomingNty is null");
		}else{
			if(oMsgIncoming.message == null){
				Log2.warn("SingleChatNetWork", "receiveMsgIncomingNty msgNtf.msgData is null");
			}else{
				Log2.verbose("SingleChatNetWork", "receiveMsgIncomingNty mstrContend = " + oMsgIncoming.message.content + " msgId = " + oMsgIncoming.message.receiverId +
						" muFromId = " + oMsgIncoming.message.seqId + " muToId = " + oMsgIncoming.message.sendTime + " muMsgType = " + oMsgIncoming.message.msgType);
				
				// The raw message is wrapped in AlternatingMessage and posted under key chatItem
				// with code 6, not under protocol like the responses.
				AlternatingMessage chatItem = new AlternatingMessage(oMsgIncoming.message);

				Bundle bundle = new Bundle();
				bundle.putSerializable("chatItem", chatItem);
				BackgroundThreadManager.getInstance().getBackgroundThread().send(6, bundle);
			}
		}
		
	}
	
	
	/*
	 * 接收消息的应答
	 */
	public static void onReceiveMsgRsp(SessionSyncInfo oReceiveMsgRsp){
		if(oReceiveMsgRsp == null){
			Log2.warn("SingleChatNetWork", "receiveMsgRsp is null");
		}else{
			Log2.verbose("SingleChatNetWork", "receiveMsgRsp Result = " + oReceiveMsgRsp.count + " TransId = " + oReceiveMsgRsp.sessionId + " MsgId = " + oReceiveMsgRsp.userId + " Uid = " + oReceiveMsgRsp.startTime
																		+ " muTimeStamp = "+oReceiveMsgRsp.endTime);
			
			// The sync data is converted to a ReceiptInfo first, so the receiver gets that type
			// under protocol, not the SessionSyncInfo.
			ReceiptInfo moReceiptInfo = new ReceiptInfo(oReceiveMsgRsp);
			
			Bundle bundle = new Bundle();
			bundle.putSerializable("protocol", moReceiptInfo);
			BackgroundThreadManager.getInstance().getBackgroundThread().send(16, bundle);

		}
		
	}
	
	public static void onRevStreamMsgEndNtf(UserStatusInfo oUserStatusInfo){
		Log2.verbose(
				"SingleChatNetWork",
				"revStreanMsgEndNtf m_uMsgId = " + oUserStatusInfo.userId
				+ " m_byEndFlag = " +oUserStatusInfo.status);
		
		// Posts the status object unchanged with code 16; there is no null check.
		Bundle bundle = new Bundle();
		bundle.putSerializable("protocol", oUserStatusInfo);
		BackgroundThreadManager.getInstance().getBackgroundThread().send(16, bundle);
	}
	
	public static void onReceiveStreamNty(ReceiveStreamNty oReceiveStreamNty){
		Log2.verbose(
				"SingleChatNetWork",
				"receiveStreamNty uTransId = " + oReceiveStreamNty.transId
				+ " muMsgId = " + oReceiveStreamNty.packet.msgId
				+ " muPacketIndex = " + oReceiveStreamNty.packet.packetIndex
				+ " muEndFlag = " + oReceiveStreamNty.packet.endFlag
				+ " mumsgTime = " + oReceiveStreamNty.packet.timeStamp
				+ " muPacketLen = " + oReceiveStreamNty.packet.dataLen);
		
		Bundle bundle = new Bundle();
		bundle.putSerializable("protocol", oReceiveStreamNty);
		BackgroundThreadManager.getInstance().getBackgroundThread().send(16, bundle);
	}

	
	/**
	 * Returns true in every case, including when no connection exists, so the result does not
	 * confirm delivery; a null chatItem throws in toPacket.
	 */
	public static boolean sendMessage(long uTrans, ChatItem chatItem) {
		ChatMessageInfo msg = chatItem.toPacket();

		Log2.verbose("SingleChatNetWork", "sendMessage uTrans = " + uTrans + " muFromId = " + msg.seqId + " muToId = " + msg.sendTime + " mstrContend = " + msg.content);
		
		// senderId is overwritten with the transaction id after toPacket, so any value toPacket
		// set there is lost.
		msg.senderId = uTrans;
		
		UserMessageReq req = new UserMessageReq();
		// The request's userId is fixed at 0; the local imid goes to pack instead.
		req.userId = 0L;
		req.message = msg;
		
		long userId = NBApplication.getSharedManager().getImid();
		// This request type sizes and encodes through size and pack, not getSize and write.
		ByteBuffer data = ByteBuffer.allocate(req.size());
		req.pack(userId, data);
		Connection rudp = CoreServiceConnection.getInstance().getAudioEngine();
		if(rudp != null) {
			rudp.sendData(1, data.array());
		}
		data.clear();

		return true;
	}
	
}
