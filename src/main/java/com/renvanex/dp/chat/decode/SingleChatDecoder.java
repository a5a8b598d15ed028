package com.renvanex.dp.chat.decode;

import com.renvanex.dp.chat.message.SingleChatPacket16513;
import com.renvanex.dp.chat.message.SingleChatPacket16517;
import com.renvanex.dp.chat.message.SingleChatPacket16519;
import com.renvanex.dp.chat.message.SingleChatPacket16521;
import com.renvanex.dp.chat.message.SingleChatPacket8244;
import com.renvanex.dp.chat.message.SingleChatPacket8245;
import com.renvanex.dp.chat.message.SingleChatPacket8247;
import com.renvanex.dp.chat.message.SingleChatPacket8251;
import com.renvanex.dp.chat.message.SingleChatPacket8252;
import com.renvanex.dp.chat.message.SingleChatPacket8254;
import com.renvanex.dp.codec.PacketHeader;
import com.renvanex.nb.log.Log2;

import java.nio.ByteBuffer;

/**
 * Routes single chat commands to a packet class whose name ends in the same command number, then
 * hands it to SingleChatNetwork.handle.
 */
public class SingleChatDecoder {

	// Returns false when the command is not a single chat packet.
	public static boolean decodePacket(PacketHeader header, ByteBuffer buffer) {
		// Assumed true and cleared only by the default branch, so every listed case reports
		// handled whether or not unpack succeeded.
		boolean handled = true;
		Log2.verbose("SingleChatDecode", "decodePacket uCmd:" + header.cmd);
		switch (header.cmd) {
		case 8244: {
			SingleChatPacket8244 packet = new SingleChatPacket8244();
			try {
				packet.unpack(buffer);
			} catch (Exception e) {
				e.printStackTrace();
			}
			SingleChatNetwork.handle(packet);
			break;
		}
		case 8245: {
			SingleChatPacket8245 packet = new SingleChatPacket8245();
			try {
				packet.unpack(buffer);
			} catch (Exception e) {
				e.printStackTrace();
			}
			SingleChatNetwork.handle(packet);
			break;
		}
		case 8247: {
			SingleChatPacket8247 packet = new SingleChatPacket8247();
			try {
				packet.unpack(buffer);
			} catch (Exception e) {
				e.printStackTrace();
			}
			SingleChatNetwork.handle(packet);
			break;
		}
		case 8251: {
			SingleChatPacket8251 packet = new SingleChatPacket8251();
			try {
				packet.unpack(buffer);
			} catch (Exception e) {
				e.printStackTrace();
			}
			SingleChatNetwork.handle(packet);
			break;
		}
		case 8252: {
			SingleChatPacket8252 packet = new SingleChatPacket8252();
			try {
				packet.unpack(buffer);
			} catch (Exception e) {
				e.printStackTrace();
			}
			SingleChatNetwork.handle(packet);
			break;
		}
		case 8254: {
			SingleChatPacket8254 packet = new SingleChatPacket8254();
			try {
				packet.unpack(buffer);
			} catch (Exception e) {
				e.printStackTrace();
			}
			SingleChatNetwork.handle(packet);
			break;
		}
		case 16513: {
			SingleChatPacket16513 packet = new SingleChatPacket16513();
			try {
				packet.unpack(buffer);
			} catch (Exception e) {
				e.printStackTrace();
			}
			SingleChatNetwork.handle(packet);
			break;
		}
		case 16517: {
			SingleChatPacket16517 packet = new SingleChatPacket16517();
			try {
				packet.unpack(buffer);
			} catch (Exception e) {
				e.printStackTrace();
			}
			SingleChatNetwork.handle(packet);
			break;
		}
		case 16519: {
			SingleChatPacket16519 packet = new SingleChatPacket16519();
			try {
				packet.unpack(buffer);
			} catch (Exception e) {
				e.printStackTrace();
			}
			SingleChatNetwork.handle(packet);
			break;
		}
		case 16521: {
			SingleChatPacket16521 packet = new SingleChatPacket16521();
			try {
				packet.unpack(buffer);
			} catch (Exception e) {
				e.printStackTrace();
			}
			SingleChatNetwork.handle(packet);
			break;
		}
		// Unknown commands leave the buffer unread so another decoder can try it.
		default:
			handled = false;
			break;
		}
		return handled;
	}
}
