/*
 * A serializable record with public fields. The constructor starts members as an empty raw
 * ArrayList, so it is not null unless reassigned.
 */
package com.renvanex.dp.chat.module;

import java.io.Serializable;
import java.util.ArrayList;

public class ThreadInfo implements Serializable {
    public int type;
    public String name;
    public int count;
    public String avatarUrl;
    public ArrayList members;
    public String extra;
    public String description;

    public ThreadInfo() {
        members = new ArrayList();
    }
}
