/*
 * Orders MessageInfo objects for sorting, highest priority first: higher code first, then version
 * 1 before any other version, then higher seq, then higher id. Two items equal on all four fields
 * compare as 0. compare casts both arguments, so a list holding other types throws
 * ClassCastException.
 */
package com.renvanex.dp.chat.cache;

import com.renvanex.dp.chat.module.MessageInfo;

import java.util.Comparator;

public class ChatMessageComparator implements Comparator {

    public int compareMessages(MessageInfo messageInfo1, MessageInfo messageInfo2) {
        if (messageInfo1.getCode() > messageInfo2.getCode()) {
            return -1;
        }
        if (messageInfo1.getCode() < messageInfo2.getCode()) {
            return 1;
        }
        // Example: with equal codes, an item with version 1 comes before one with version 2,
        // whatever their seq values.
        if (messageInfo1.getVersion() == 1 && messageInfo2.getVersion() != 1) {
            return -1;
        }
        if (messageInfo1.getVersion() != 1 && messageInfo2.getVersion() == 1) {
            return 1;
        }
        if (messageInfo1.getSeq() > messageInfo2.getSeq()) {
            return -1;
        }
        if (messageInfo1.getSeq() < messageInfo2.getSeq()) {
            return 1;
        }
        if (messageInfo1.getId() > messageInfo2.getId()) {
            return -1;
        }
        if (messageInfo1.getId() < messageInfo2.getId()) {
            return 1;
        }
        return 0;
    }

    @Override
    public int compare(Object o1, Object o2) {
        MessageInfo obj1 = (MessageInfo) o1;
        MessageInfo obj2 = (MessageInfo) o2;
        return compareMessages(obj1, obj2);
    }
}
