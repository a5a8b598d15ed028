package com.renvanex.dp.chat.database;

import com.renvanex.dp.chat.module.AlternatingMessage;
import com.renvanex.dp.chat.module.ChatItem;
import com.renvanex.dp.chat.module.TimedMessage;
import com.renvanex.nb.app.NBApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The chat stores' rules: one schema read by position, save = insert then update,
 * lookups by message id. (History pages before an item: ChatRoomFragmentTest, pulling the list.)
 */
@RunWith(RobolectricTestRunner.class)
public class ChatDbFacadeTest {
    private static final long THREAD = 7;
    /** Each test opens the store of a user of its own. */
    private static long user = 20000;

    @Before
    public void setUp() {
        NBApplication.getSharedManager().setImid(++user);
    }

    private static ChatItem group(long msgId, long time, String text) {
        TimedMessage m = new TimedMessage();
        m.setThreadId(THREAD);
        m.setGroupId(601);
        m.setMsgId(msgId);
        m.setFromId(30003);
        m.setToId(601);
        m.setMsgType((short) 1);
        m.setTimeStamp(time);
        m.setContent(text);
        m.setStatus(20);
        m.setOrder1(time);
        m.setOrder2(msgId);
        return m;
    }

    @Test
    public void aGroupMessageReadsBackFieldForField() {
        ChatItem saved = group(1001, 1_700_000_000_000L, "hello");
        assertTrue(ChatDbFacade.updateMessage(saved));
        assertTrue(saved.getRowId() > 0);

        ChatItem read = ChatDbFacade.queryMessageByPeer(601, 1001, 1);
        assertNotNull(read);
        assertEquals(saved.getRowId(), read.getRowId());
        assertEquals(THREAD, read.getThreadId());
        assertEquals(601, read.getGroupId());
        assertEquals(30003, read.getFromId());
        assertEquals(601, read.getToId());
        assertEquals(1, read.getMsgType());
        assertEquals(1_700_000_000_000L, read.getTimeStamp());
        assertEquals("hello", read.getContent());
        assertEquals(20, read.getStatus());
        assertEquals(1_700_000_000_000L, read.getOrder1());
        assertEquals(1001, read.getOrder2());
    }

    @Test
    public void savingAStoredMessageAgainUpdatesItsRow() {
        ChatItem item = new AlternatingMessage();
        item.setThreadId(3);
        item.setFromId(user);
        item.setToId(30003);
        item.setMsgType((short) 1);
        item.setContent("draft");
        item.setStatus(2);
        item.setTimeStamp(1_700_000_000_000L);
        assertTrue(ChatDbFacade.updateMessage(item));
        long row = item.getRowId();

        item.setMsgId(555);
        item.setStatus(4);
        assertTrue(ChatDbFacade.updateMessage(item));
        assertEquals(row, item.getRowId());
        ChatItem read = ChatDbFacade.queryMessageByPeer(30003, 555, 0);
        assertEquals(row, read.getRowId());
        assertEquals(4, read.getStatus());
        assertEquals(1, ChatDbFacade.queryMessages(3, 0, 20).size());
    }
}
