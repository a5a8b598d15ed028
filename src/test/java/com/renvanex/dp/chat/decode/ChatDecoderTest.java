package com.renvanex.dp.chat.decode;

import com.renvanex.dp.chat.message.ChatMessageInfo;
import com.renvanex.dp.chat.message.GroupRecallPacket;
import com.renvanex.dp.chat.module.AlternatingMessage;
import com.renvanex.dp.chat.module.ChatItem;
import com.renvanex.dp.chat.module.ReceiptInfo;
import com.renvanex.dp.codec.PacketHeader;
import com.renvanex.nb.app.NBApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The chat decoders' rules: commands are told apart by msgType, not by the length in
 * header.cmd; a message survives the trip to the wire and back; a group send answer becomes the
 * receipt the sender waits for.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatDecoderTest {

    private static ByteBuffer packet(int msgType, byte[] body) {
        ByteBuffer b = ByteBuffer.allocate(40 + body.length);
        PacketHeader h = new PacketHeader();
        h.cmd = 40 + body.length;
        h.msgType = msgType;
        h.encode(b);
        b.put(body);
        b.flip();
        new PacketHeader().decode(b);
        return b;
    }

    @Test
    public void commandsAreRoutedByTheirTypeAndOthersAreLeftUnread() {
        ByteBuffer receipt = packet(16517, new byte[44]);
        assertTrue(SingleChatDecoder.decodePacket(header(16517, receipt), receipt));

        ByteBuffer other = packet(8593, new byte[12]);
        assertFalse(SingleChatDecoder.decodePacket(header(8593, other), other));
        assertFalse(GroupChatDecoder.decode(header(8593, other), other));
        assertEquals(40, other.position());
    }

    private static PacketHeader header(int msgType, ByteBuffer b) {
        PacketHeader h = new PacketHeader();
        h.msgType = msgType;
        h.cmd = b.limit();
        return h;
    }

    @Test
    public void aMessageKeepsItsFieldsOnTheWire() {
        NBApplication.getSharedManager().setImid(20001);
        ChatItem sent = new AlternatingMessage();
        sent.setToId(30003);
        sent.setMsgType((short) 258); // a custom emoji travels as a picture with flag 1
        sent.setContent("e:smile");
        sent.setTimeStamp(1_700_000_123_000L);
        ChatMessageInfo wire = sent.toPacket();
        ByteBuffer b = ByteBuffer.allocate(wire.size());
        wire.write(b);
        b.flip();
        ChatMessageInfo back = new ChatMessageInfo();
        back.read(b);
        assertEquals(5, back.msgType);
        assertEquals(1, back.msgFlags);

        ChatItem received = new AlternatingMessage(back);
        assertEquals(20001, received.getFromId());
        assertEquals(30003, received.getToId());
        assertEquals(258, received.getMsgType());
        assertEquals("e:smile", received.getContent());
        assertEquals(1_700_000_123_000L, received.getTimeStamp());
    }

    @Test
    public void aGroupSendAnswerBecomesTheSendersReceipt() {
        ByteBuffer b = ByteBuffer.allocate(44);
        b.putInt(1).putLong(77).putLong(1005).putLong(20001).putLong(1_700_000_000L).putLong(601).flip();
        GroupRecallPacket answer = new GroupRecallPacket();
        answer.read(b);
        ReceiptInfo r = new ReceiptInfo(answer);
        assertEquals(1, r.type);
        assertEquals(77, r.msgId);      // the send task
        assertEquals(1005, r.fromId);   // the server's message id
        assertEquals(20001, r.toId);
        assertEquals(601, r.groupId);
        assertEquals(1_700_000_000L, r.time);
    }
}
