/*
 * Process-wide singleton that keeps at most one CountdownTimer, so only one message plays at a
 * time. Every start increments token and gives it to the new timer. scheduleTick and stopTimer act
 * only when their token matches, so events from an earlier playback are dropped. setHandler must
 * be called before start, because each timer copies the handler when it is created.
 */
package com.renvanex.dp.chat.adapter;

import android.os.Handler;

import com.renvanex.dp.chat.module.ChatItem;

public class ProgressTimerManager {

    private Handler handler;

    private long token;

    private CountdownTimer timer = null;

    private static volatile ProgressTimerManager instance;

    private ProgressTimerManager() {
    }

    public static ProgressTimerManager getInstance() {
        if (instance == null) {
            synchronized (ProgressTimerManager.class) {
                if (instance == null)
                    instance = new ProgressTimerManager();
            }
        }
        return instance;
    }

    /**
     * token is the play id the engine reports; events of an earlier playback are ignored.
     */
    public void scheduleTick(long token){
        if(timer!=null && timer.token == token){
            timer.scheduleTick();
        }
    }

    public void setHandler(Handler handler){
        this.handler=handler;
    }

    public void start(ChatItem message, AudioPlayable listener) {
        boolean empty = false;
        if (timer != null) {
            // Starting the message already playing only stops it, because empty stays true and no
            // new timer is made. Example: start(A) twice plays A then stops it; start(A) then
            // start(B) stops A and plays B.
            empty = timer.isFor(message);
            timer.stop(true); // 上一个消息没停，强制停掉
            timer.clearRefs();
            timer = null;
        }
        if (!empty) {
            timer = new CountdownTimer(handler, message, listener);
            if (!timer.start(++token)) {
                timer.clearRefs();
                timer = null;
            }
        }
    }

    public boolean isCurrent(ChatItem message) {
        return timer != null && timer.isFor(message);
    }

    public int getProgress(ChatItem message) {
        // Returns the current timer's count whatever message is passed; use isCurrent to know it
        // belongs to that message.
        return timer!=null?timer.getRemaining():0;
    }

    public void bindCallback(ChatItem message, AudioPlayable playable) {
        if (timer != null) {
            timer.setListener(playable);
        }
    }

    public void release() {
        // Unlike stop, this neither cancels queued ticks nor calls stopPlay.
        handler = null;
        timer = null;
    }

    public  void stopTimer(long token) {
        if (timer != null && timer.token == token) {
            timer.cancelTick();
            timer.clearRefs();
            timer = null;
        }
    }

    public void stop() {
        if (timer != null) {
            timer.stop(true);
            timer.clearRefs();
            timer = null;
        }
    }
    
    public boolean isRunning() {
        return timer == null ? false : timer.running;
    }
}
