/*
 * Plays a list of chat items one after another as a single Player. Each item gets its own Player
 * from ChatTaskFactory, with this queue as its finish callback. start runs the head; each
 * onFinished drops the head and starts the next one, until the list is empty and release clears
 * it.
 */
package com.renvanex.dp.chat.module;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class ChatItemQueue implements FinishCallback, Player, Serializable {
    private ArrayList players = null;

    public ChatItemQueue(ArrayList arrayList) {
        this.players = new ArrayList();
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            ChatItem chatItem = (ChatItem) it.next();
            Player player = ChatTaskFactory.createTask(chatItem);
            // Registers the queue before stopping each player, so finish reports come back here.
            // Each player stays stopped until its turn.
            player.addListener(this);
            player.stop();
            this.players.add(player);
        }
    }

    private void playNext() {
        if (this.players.size() == 0) {
            release();
            return;
        }
        // A null player, which comes from a null entry in the list, ends the whole queue.
        Player player = (Player) this.players.get(0);
        if (player != null) {
            player.start();
        } else {
            release();
        }
    }

    @Override
    public void addListener(FinishCallback finishCallback) {
    }

    @Override
    public void onFinished() {
        if (this.players.size() > 0) {
            this.players.remove(0);
        }
        playNext();
    }

    public void release() {
        if (this.players != null) {
            this.players.clear();
            this.players = null;
        }
    }

    @Override
    public void start() {
        playNext();
    }

    @Override
    public void stop() {
    }
}
