/*
 * Chooses the policy objects that drive a message through sending and receiving. createSendHandler
 * checks the status first and then the type, and the foreground flag splits types 4, 5 and 9 into
 * two policies each. createReceiveHandler checks for status 3 first and then the type, and reads
 * the content of type 255 messages to decide. Unmatched types fall back to FileSendPolicy when
 * sending and ShareResendPolicy when receiving, so neither method returns null.
 */
package com.renvanex.dp.chat.module.factory;

import com.renvanex.dp.chat.module.ChatItem;
import com.renvanex.dp.chat.module.MessageTypeParser;
import com.renvanex.dp.chat.module.handler.ChatAckHandler;
import com.renvanex.dp.chat.module.handler.ChatRecvHandler;
import com.renvanex.dp.chat.module.handler.ChatSendHandler;
import com.renvanex.dp.chat.module.handler.DraftResendPolicy;
import com.renvanex.dp.chat.module.handler.FileSendPolicy;
import com.renvanex.dp.chat.module.handler.ForwardResendPolicy;
import com.renvanex.dp.chat.module.handler.ImageSendPolicy;
import com.renvanex.dp.chat.module.handler.NoopResendPolicy;
import com.renvanex.dp.chat.module.handler.PassThroughPolicy;
import com.renvanex.dp.chat.module.handler.RecallPolicy;
import com.renvanex.dp.chat.module.handler.ReplyResendPolicy;
import com.renvanex.dp.chat.module.handler.ResendPolicy;
import com.renvanex.dp.chat.module.handler.SendPolicy;
import com.renvanex.dp.chat.module.handler.ShareResendPolicy;
import com.renvanex.dp.chat.module.handler.StickerSendPolicy;
import com.renvanex.dp.chat.module.handler.TextResendPolicy;
import com.renvanex.dp.chat.module.handler.TextSendPolicy;
import com.renvanex.dp.chat.module.handler.VideoSendPolicy;
import com.renvanex.dp.chat.module.handler.VoiceSendPolicy;

public class HandlerFactory {

    public static SendPolicy createSendHandler(ChatItem message, boolean foreground) {
        // These statuses take precedence over the message type
        switch (message.getStatus()) {
            case 19:
            case 24:
            case 32:
            case 33:
                return new TextSendPolicy();
        }

        // Example: a type 4 message with status 19 never gets here and is given TextSendPolicy.
        // With status 0 and foreground true it gets ChatSendHandler, whose onPrepare does the
        // caching and database work. With foreground false it gets ChatAckHandler, which does that
        // work in onSubmit.
        switch (message.getMsgType()) {
            case 4:
                if (foreground) {
                    return new ChatSendHandler();
                } else {
                    return new ChatAckHandler();
                }
            case 5:
                if (foreground) {
                    return new StickerSendPolicy();
                } else {
                    return new VideoSendPolicy();
                }
            case 7:
                return new PassThroughPolicy();
            case 9:
                if (foreground) {
                    return new RecallPolicy();
                } else {
                    return new VoiceSendPolicy();
                }
            case 258:
                return new ImageSendPolicy();
            case 1:
            case 16:
            case 17:
            case 18:
            // These labels compare the type, so type 19 is separate from the status 19 checked
            // above; all of them give the same policy as the fallback.
            case 19:
            case 20:
            case 22:
                return new FileSendPolicy();
        }

        return new FileSendPolicy();
    }

    public static ResendPolicy createReceiveHandler(ChatItem message) {
        // Status 3 wins over every type, and also over the content check for type 255.
        if (message.getStatus() == 3) {
            return new ReplyResendPolicy();
        }

        switch (message.getMsgType()) {
            case 9:
                return new DraftResendPolicy();
            case 4:
                return new ChatRecvHandler();
            case 258:
                return new ForwardResendPolicy();
            case 5:
                return new TextResendPolicy();
            case 255:
                if (message.getSubMsgType() == 0) {
                    // The content is parsed only when the subtype is 0. A parsed value of 1 or 2
                    // selects the no-op policy; any other value, or any nonzero subtype, falls
                    // through to ShareResendPolicy.
                    switch (MessageTypeParser.parseMessageType(message.getContent())) {
                        case 1:
                        case 2:
                            return new NoopResendPolicy();
                    }
                }
                return new ShareResendPolicy();
            case 1:
            case 18:
            case 19:
            case 20:
            case 22:
                return new ShareResendPolicy();
        }

        return new ShareResendPolicy();
    }
}
