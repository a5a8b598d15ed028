/*
 * Mutable box for a single long id, which reads zero until set.
 */
package com.renvanex.dp.chat.module.model;

public class IdHolder {
    long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
