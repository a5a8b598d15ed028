/*
 * Chooses the media task for a chat item by its kind. Kind 5 gets an ImageSendTask, and every
 * other kind, including 1, gets a ServiceImageTask built with the same item and listener. Each
 * returned task registers itself on the default EventBus in its constructor, so the caller must
 * call release on it.
 */
package com.renvanex.nb.chat.factory;

import com.renvanex.nb.chat.core.ChatItem;
import com.renvanex.nb.chat.core.DownloadListener;
import com.renvanex.nb.chat.imagetask.ImageSendTask;
import com.renvanex.nb.chat.imagetask.MediaTask;
import com.renvanex.nb.chat.imagetask.ServiceImageTask;

public class ImageTaskFactory {


    public static MediaTask createTask(ChatItem chatItem, DownloadListener listener) {
        MediaTask task;
        switch (chatItem.getKind()) {
            case 1:
                task = new ServiceImageTask(chatItem, listener);
                break;

            case 5:
                task = new ImageSendTask(chatItem, listener);
                break;

            default:
                task = new ServiceImageTask(chatItem, listener);
                break;
        }
        return task;
    }
}
