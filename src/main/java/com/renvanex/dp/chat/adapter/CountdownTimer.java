/*
 * Per-message playback countdown. start loads the duration from the AudioPlayable into remaining
 * and shows it. scheduleTick then posts a CountdownTick once a second on the Handler, and each
 * tick lowers remaining until stop ends playback. ProgressTimerManager owns the instance and
 * matches token against the current play id. clearRefs must come after stop or cancelTick, since
 * those use handler.
 */
package com.renvanex.dp.chat.adapter;

import android.os.Handler;

import com.renvanex.dp.chat.invoke.MessageInvoke;
import com.renvanex.dp.chat.module.ChatItem;

public class CountdownTimer {

    public boolean running;

    public ChatItem message;

    AudioPlayable listener;

    /**
     * Counted in one-second ticks; e.g. a duration of 3 is shown as 3, then 2, 1 and 0, where the
     * last tick calls stop(false).
     */
    public int remaining;

    public long token;

    Handler handler;


    private long msgSeq;

    Runnable tickRunnable = new CountdownTick(this);

    public CountdownTimer(Handler handler, ChatItem message,
                          AudioPlayable listener) {
        this.handler = handler;
        this.message = message;
        this.listener = listener;

    }

    public void clearRefs() {
        this.handler = null;
        this.message = null;
        this.listener = null;
    }

    public void setListener(AudioPlayable listener) {
        this.listener = listener;
    }

    /**
     * aborted is true when playback is cut short, and only then is MessageInvoke.getUnreadTotal
     * also called.
     */
    public void stop(boolean aborted) {
        cancelTick();
        if (aborted) {

            MessageInvoke.getUnreadTotal();
        }
        running = false;
    }

    public boolean isFor(ChatItem message) {
        // Reference comparison, not equals.
        return this.message == message;
    }

    public boolean start(long token) {
        this.token = token;
        remaining = listener.getDuration();
        if (listener != null) {
            msgSeq = MessageInvoke.getStreamCount(listener.getAudioPath(),
                    token);
        }
        if (message != null && message.isReceivedFromOther()) {
            // 已接收消息（包含文件）才会触发标记
            long extS = message.getExtState();
            if (extS == 1) {
                MessageInvoke.markInvalid(message);
            }
        }
        listener.setPlayProgress(remaining);
        running = true;
        return true;
    }

    public void scheduleTick() {
        handler.postDelayed(tickRunnable, 1000);
    }

    public void cancelTick() {
        if (listener != null) {
            listener.stopPlay();
        }
        handler.removeCallbacks(tickRunnable);
    }

    public int getRemaining() {
        return remaining;
    }
}
