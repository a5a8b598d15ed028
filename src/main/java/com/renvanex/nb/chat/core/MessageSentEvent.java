package com.renvanex.nb.chat.core;

import java.io.Serializable;

/**
 * End of a picture transfer: fileName is the picture's md5 name, result 0 means the file arrived.
 */
public class MessageSentEvent implements Serializable {
    public final String fileName;
    public final int result;
    public final String name;

    public MessageSentEvent(String fileName, int result, String name) {
        this.fileName = fileName;
        this.result = result;
        this.name = name;
    }
}
