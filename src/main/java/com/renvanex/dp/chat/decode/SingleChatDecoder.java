/*
 * Decodes single chat packets by switching on header.msgType. Each known type gets a new message
 * object, which reads itself from buffer and is passed to the matching SingleChatNetWork handler.
 * Read failures are caught and printed, and the handler still receives the packet with whatever
 * fields were read before the failure. Each call dispatches at most one packet and keeps no state.
 */
package com.renvanex.dp.chat.decode;

import com.renvanex.dp.chat.message.ChatMessageContainer;
import com.renvanex.dp.chat.message.GetOfflineMsgCountRsp;
import com.renvanex.dp.chat.message.GetOfflineMsgIdListRsp;
import com.renvanex.dp.chat.message.GetStreamRsp;
import com.renvanex.dp.chat.message.OffMsgContentRsp;
import com.renvanex.dp.chat.message.ReceiveMsgReceipt;
import com.renvanex.dp.chat.message.ReceiveStreamNty;
import com.renvanex.dp.chat.message.SendStreamRsp;
import com.renvanex.dp.chat.message.SessionSyncInfo;
import com.renvanex.dp.chat.message.UserStatusInfo;
import com.renvanex.dp.codec.PacketHeader;
import com.renvanex.nb.log.Log2;

import java.nio.ByteBuffer;

/**
 * Routes single chat commands to their message classes and SingleChatNetWork handlers.
 */
public class SingleChatDecoder {

	// Returns false when the command is not a single chat packet.
	public static boolean decodePacket(PacketHeader header, ByteBuffer buffer) {
		// handled starts true and only the default case clears it. Every listed type therefore
		// reports true, even when its read failed.
		boolean handled = true;
		Log2.verbose("SingleChatDecode", "decodePacket uCmd:" + header.msgType);
		// Example: msgType 8251 reads a ReceiveStreamNty, calls onReceiveStreamNty and returns
		// true. msgType 8246 has no case, so it returns false without reading buffer.
		switch (header.msgType) {
		case 8244: {
			SessionSyncInfo packet = new SessionSyncInfo();
			// An exception here is only printed. The handler below still runs with whatever fields
			// read() filled in before it failed, and the same pattern repeats in every case.
			try {
				packet.read(buffer);
			} catch (Exception e) {
				e.printStackTrace();
			}
			SingleChatNetWork.onReceiveMsgRsp(packet);
			break;
		}
		case 8245: {
			ChatMessageContainer packet = new ChatMessageContainer();
			try {
				packet.read(buffer);
			} catch (Exception e) {
				e.printStackTrace();
			}
			SingleChatNetWork.onReceiveMsgIncomingNty(packet);
			break;
		}
		case 8247: {
			UserStatusInfo packet = new UserStatusInfo();
			try {
				packet.read(buffer);
			} catch (Exception e) {
				e.printStackTrace();
			}
			SingleChatNetWork.onRevStreamMsgEndNtf(packet);
			break;
		}
		case 8251: {
			ReceiveStreamNty packet = new ReceiveStreamNty();
			try {
				packet.read(buffer);
			} catch (Exception e) {
				e.printStackTrace();
			}
			SingleChatNetWork.onReceiveStreamNty(packet);
			break;
		}
		case 8252: {
			SendStreamRsp packet = new SendStreamRsp();
			try {
				packet.read(buffer);
			} catch (Exception e) {
				e.printStackTrace();
			}
			SingleChatNetWork.onSendStreamRsp(packet);
			break;
		}
		case 8254: {
			GetStreamRsp packet = new GetStreamRsp();
			try {
				packet.read(buffer);
			} catch (Exception e) {
				e.printStackTrace();
			}
			SingleChatNetWork.onGetStreamRsp(packet);
			break;
		}
		case 16513: {
			GetOfflineMsgCountRsp packet = new GetOfflineMsgCountRsp();
			try {
				packet.read(buffer);
			} catch (Exception e) {
				e.printStackTrace();
			}
			SingleChatNetWork.onGetOfflineMsgCountRsp(packet);
			break;
		}
		case 16517: {
			ReceiveMsgReceipt packet = new ReceiveMsgReceipt();
			try {
				packet.read(buffer);
			} catch (Exception e) {
				e.printStackTrace();
			}
			SingleChatNetWork.onReceiveMsgReceipt(packet);
			break;
		}
		case 16519: {
			GetOfflineMsgIdListRsp packet = new GetOfflineMsgIdListRsp();
			try {
				packet.read(buffer);
			} catch (Exception e) {
				e.printStackTrace();
			}
			SingleChatNetWork.onGetOfflineMsgIdListRsp(packet);
			break;
		}
		case 16521: {
			OffMsgContentRsp packet = new OffMsgContentRsp();
			try {
				packet.read(buffer);
			} catch (Exception e) {
				e.printStackTrace();
			}
			SingleChatNetWork.onGetOffContentRsp(packet);
			break;
		}
		// Unknown types leave buffer unread. The log line above the switch is the only trace they
		// leave.
		default:
			handled = false;
			break;
		}
		return handled;
	}
}
