/*
 * Routes one incoming group-chat packet by its header message type. Each known type builds its own
 * packet object, which reads its fields from the buffer and is then passed to the matching static
 * handler on GroupChatNetwork. A read that throws is only printed, so the handler still receives
 * the object, possibly only partly filled. The return value tells the caller whether this decoder
 * claimed the type.
 */
package com.renvanex.dp.chat.decode;

import com.renvanex.dp.chat.message.ChatHistoryPage;
import com.renvanex.dp.chat.message.GroupDetailInfo;
import com.renvanex.dp.chat.message.GroupInfoPage;
import com.renvanex.dp.chat.message.GroupRecallPacket;
import com.renvanex.dp.chat.message.MessageDetailInfo;
import com.renvanex.dp.chat.message.MessageQueryInfo;
import com.renvanex.dp.chat.message.MessageRecord;
import com.renvanex.dp.chat.message.MessageStateInfo;
import com.renvanex.dp.chat.message.MsgContentInfo;
import com.renvanex.dp.codec.PacketHeader;
import com.renvanex.nb.log.Log2;

import java.nio.ByteBuffer;

public class GroupChatDecoder {

	public static boolean decode(PacketHeader header, ByteBuffer buffer) {
		boolean isDecode = true;
		// The type is logged before the switch, so unknown types are traced too.
		Log2.verbose("GroupChatDecode", "decodePacket uCmd:" + header.msgType);
		switch (header.msgType) {
		case 8456: {
			ChatHistoryPage page = new ChatHistoryPage();
			try {
				page.read(buffer);
			} catch (Exception e) {
				e.printStackTrace();
			}
			GroupChatNetwork.getMsgContentByIdRsp(page);
		}
			break;
		case 8461: {
			GroupInfoPage info = new GroupInfoPage();
			try {
				info.read(buffer);
			} catch (Exception e) {
				e.printStackTrace();
			}
			GroupChatNetwork.getOfflineMsgCountRsp(info);
		}
			break;
		case 8462: {
			GroupDetailInfo info = new GroupDetailInfo();
			try {
				info.read(buffer);
			} catch (Exception e) {
				e.printStackTrace();
			}
			GroupChatNetwork.getOfflineMsgIdListRsp(info);
		}
			break;
		case 8464: {
			GroupRecallPacket packet = new GroupRecallPacket();
			try {
				packet.read(buffer);
			} catch (Exception e) {
				e.printStackTrace();
			}
			GroupChatNetwork.sendGroupMsgRsp(packet);
		}
			break;
		case 8466: {
			MsgContentInfo info = new MsgContentInfo();
			try {
				info.read(buffer);
			} catch (Exception e) {
				e.printStackTrace();
			}
			GroupChatNetwork.receiveMsgNty(info);
		}
			break;
		case 8481: {
			MessageDetailInfo info = new MessageDetailInfo();
			try {
				info.read(buffer);
			} catch (Exception e) {
				e.printStackTrace();
			}
			GroupChatNetwork.getStreamRsp(info);
		}
			break;

		case 8483: {
			MessageRecord record = new MessageRecord();
			try {
				record.read(buffer);
			} catch (Exception e) {
				e.printStackTrace();
			}
			GroupChatNetwork.receiveStreamNty(record);
			break;
		}

		case 8485: {
			MessageQueryInfo info = new MessageQueryInfo();
			try {
				info.read(buffer);
			} catch (Exception e) {
				e.printStackTrace();
			}
			GroupChatNetwork.sendGroupStreamRsp(info);
		}
			break;
		case 8488: {
			MessageStateInfo info = new MessageStateInfo();
			try {
				info.read(buffer);
			} catch (Exception e) {
				e.printStackTrace();
			}

			GroupChatNetwork.onGroupStreamMsgEndNty(info);
			break;
		}
		// Counted as decoded even though no object is read or dispatched, so its bytes are not
		// consumed here and the type is logged a second time.
		case 8469: {
			Log2.verbose("GroupChatDecode", "decodePacket uCmd:" + header.msgType);
			break;
		}
		// Unknown types leave the buffer untouched and return false.
		default:
			isDecode = false;
			break;
		}
		return isDecode;
	}

}
