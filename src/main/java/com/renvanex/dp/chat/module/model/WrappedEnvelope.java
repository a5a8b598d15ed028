/*
 * Serializable box around one public Wrapper. Writing it out requires Wrapper to be serializable
 * too, unless the field is null.
 */
package com.renvanex.dp.chat.module.model;

import com.renvanex.dp.model.Wrapper;
import java.io.Serializable;

public class WrappedEnvelope implements Serializable {
    public Wrapper envelope;

    public WrappedEnvelope(Wrapper envelope) {
        this.envelope = envelope;
    }
}
