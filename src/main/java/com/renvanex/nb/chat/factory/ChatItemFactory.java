/*
 * Picks an action object for a chat item from its kind code and local id, with no state kept
 * between calls. createSender returns a ReadItemAction for any item whose local id is non-zero,
 * and otherwise picks by kind. createReceiver picks by kind alone. In both, kind 5 is the only
 * kind that changes the result.
 */
package com.renvanex.nb.chat.factory;

import com.renvanex.nb.chat.core.ChatItem;
import com.renvanex.nb.chat.task.action.ChatItemAction;
import com.renvanex.nb.chat.task.action.FailedItemAction;
import com.renvanex.nb.chat.task.action.PendingItemAction;
import com.renvanex.nb.chat.task.action.ReadItemAction;
import com.renvanex.nb.chat.task.action.ReceivedItemAction;
import com.renvanex.nb.chat.task.action.SentItemAction;
import com.renvanex.nb.chat.task.action.SimpleItemAction;

public class ChatItemFactory {

    public static ChatItemAction createSender(ChatItem message, boolean image) {
        ChatItemAction action;
        // Items that already carry a local id bypass the kind-based selection
        if (message.getLocalId() != 0L) {
            action = new ReadItemAction();
            return action;
        }
        // Kind 1 and any unlisted kind both give FailedItemAction. For example, a kind-5 item with
        // local id 0 yields ReceivedItemAction, while the same item with local id 7 yields
        // ReadItemAction.
        switch (message.getKind()) {
            case 1:
                action = new FailedItemAction();
                break;

            case 5:
                action = new ReceivedItemAction();
                break;

            default:
                action = new FailedItemAction();
                break;
        }
        return action;
    }


    public static SimpleItemAction createReceiver(ChatItem message) {
        SimpleItemAction action;
        // Kind 5 gives SentItemAction, and every other kind, including 1, gives PendingItemAction.
        switch (message.getKind()) {
            case 1:
                action = new PendingItemAction();
                break;

            case 5:
                action = new SentItemAction();
                break;

            default:
                action = new PendingItemAction();
                break;
        }
        return action;
    }

}
