/*
 * Chooses the receive controller for a message and builds it with the message and the playback
 * callback. For types 4, 9 and 7 the choice depends on whether the status is 19 or the message is
 * the last one. Type 5 depends only on status 19 or 24, and 258 has its own controller. Every
 * other type, listed or not, gets IdleRevControler.
 */
package com.renvanex.dp.chat.module.factory;

import com.renvanex.dp.chat.module.ChatItem;
import com.renvanex.dp.chat.module.PlaybackCallback;
import com.renvanex.dp.chat.module.receive.ChunkRevControler;
import com.renvanex.dp.chat.module.receive.FallbackRevControler;
import com.renvanex.dp.chat.module.receive.FileRevControler;
import com.renvanex.dp.chat.module.receive.IdleRevControler;
import com.renvanex.dp.chat.module.receive.MetaRevControler;
import com.renvanex.dp.chat.module.receive.PausedRevControler;
import com.renvanex.dp.chat.module.receive.ResumeRevControler;
import com.renvanex.dp.chat.module.receive.RevControler;
import com.renvanex.dp.chat.module.receive.StatusRevControler;
import com.renvanex.dp.chat.module.receive.StreamRevControler;
import com.renvanex.dp.chat.module.receive.ZipRevControler;

public class SessionHandlerFactory {

    public static RevControler createRevControler(ChatItem message, boolean lastMessage, PlaybackCallback callerRef) {
        switch (message.getMsgType()) {
            case 258:
                return new ZipRevControler(message, callerRef);
            case 1:
            case 16:
            case 18:
            case 19:
            case 20:
                return new IdleRevControler(message, callerRef);
            // Example: a type 4 message with status 0 gets ChunkRevControler when lastMessage is
            // false and ResumeRevControler when it is true. Status 19 gives ResumeRevControler
            // either way.
            case 4:
                if (message.getStatus() == 19 || lastMessage) {
                    return new ResumeRevControler(message, callerRef);
                } else {
                    return new ChunkRevControler(message, callerRef);
                }
            case 5:
                // The lastMessage flag is not consulted for type 5.
                if (message.getStatus() == 19 || message.getStatus() == 24) {
                    return new FallbackRevControler(message, callerRef);
                } else {
                    return new FileRevControler(message, callerRef);
                }
            case 255:
                return new IdleRevControler(message, callerRef);
            // Same rule as type 4, so a type 9 long text marked last gets PausedRevControler.
            case 9:
                if (message.getStatus() == 19 || lastMessage) {
                    return new PausedRevControler(message, callerRef);
                } else {
                    return new StreamRevControler(message, callerRef);
                }
            case 7:
                if (message.getStatus() == 19 || lastMessage) {
                    return new MetaRevControler(message, callerRef);
                } else {
                    return new StatusRevControler(message, callerRef);
                }
        }

        return new IdleRevControler(message, callerRef);
    }

}
