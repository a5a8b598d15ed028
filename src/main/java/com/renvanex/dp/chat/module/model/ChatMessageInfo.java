/*
 * Serializable holder for a message's kind, title, flag, url and level, each set through its own
 * setter. The fields are package-private, so classes in this package can read them directly, and
 * they start at Java defaults of zero, false or null.
 */
package com.renvanex.dp.chat.module.model;

import java.io.Serializable;

public class ChatMessageInfo implements Serializable {
    int kind;
    String title;
    boolean flagged;
    String url;
    int level;

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public String getTitle() {
        return title;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public int getLevel() {
        return level;
    }
}
