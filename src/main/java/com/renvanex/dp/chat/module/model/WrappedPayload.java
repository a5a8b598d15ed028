/*
 * Serializable box around one public Point, set in the constructor and open to reassignment
 * through the public field.
 */
package com.renvanex.dp.chat.module.model;

import com.renvanex.dp.model.Point;
import java.io.Serializable;

public class WrappedPayload implements Serializable {
    public Point payload;

    public WrappedPayload(Point payload) {
        this.payload = payload;
    }
}
