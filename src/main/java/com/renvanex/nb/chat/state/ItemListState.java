/*
 * Groups a list, a single ChatItem, a count and a flag, starting as null, null, zero and false.
 * Setters store the references given, so later changes to the list show through getList.
 */
package com.renvanex.nb.chat.state;

import com.renvanex.nb.chat.core.ChatItem;

import java.util.ArrayList;

public class ItemListState {
    ArrayList list= null;
    ChatItem item = null;
    int count = 0;
    boolean flag =false;

    public ItemListState() {
    }

    public ChatItem getItem() {
        return item;
    }

    public void setCount(int total) {
        this.count = total;
    }

    public void setItem(ChatItem message) {
        item = message;
    }

    public void setList(ArrayList items) {
        this.list = items;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public ArrayList getList() {
        return list;
    }

    public boolean isFlag() {
        return flag;
    }
}
