/*
 * Picks the send controller for a message from its type, and uses status 3 to choose between two
 * controllers for types 4 and 5. Each controller is built with the message and the playback
 * listener. Any type not listed, like the explicitly grouped ones, gets a DirectSendController.
 */
package com.renvanex.dp.chat.module.factory;

import com.renvanex.dp.chat.module.ChatItem;
import com.renvanex.dp.chat.module.PlaybackListener;
import com.renvanex.dp.chat.module.send.BaseSendController;
import com.renvanex.dp.chat.module.send.DirectSendController;
import com.renvanex.dp.chat.module.send.DraftSendControler;
import com.renvanex.dp.chat.module.send.FileSendController;
import com.renvanex.dp.chat.module.send.LongTextSendControler;
import com.renvanex.dp.chat.module.send.PictureSendController;
import com.renvanex.dp.chat.module.send.ShortTextSendControler;
import com.renvanex.dp.chat.module.send.StreamSendController;

public class FileHandlerFactory {

    public static BaseSendController createSendController(ChatItem message, PlaybackListener callback) {
        switch (message.getMsgType()) {
            // Type 9 is what both message factories assign to texts over 900 bytes.
            case 9:
                return new LongTextSendControler(message, callback);
            case 4:
                if (message.getStatus() == 3) {
                    return new FileSendController(message, callback);
                } else {
                    return new StreamSendController(message, callback);
                }
            // A flagged message from either factory starts at status 0, so it reaches
            // PictureSendController unless its status has become 3.
            case 5:
                if (message.getStatus() == 3) {
                    return new DraftSendControler(message, callback);
                } else {
                    return new PictureSendController(message, callback);
                }
            case 258:
                return new ShortTextSendControler(message, callback);
            case 1:
            case 18:
            case 19:
            case 20:
            case 22:
            case 255:
                return new DirectSendController(message, callback);
        }

        return new DirectSendController(message, callback);
    }

}
