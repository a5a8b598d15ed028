/*
 * Base for the controllers that fetch one stream segment. A subclass's start sends a request when
 * ensureOnline allows, under a requestId that also keys a TimerManager timer; when a TimerEvent
 * for that id arrives, retryCount grows and start runs again until maxRetry is exceeded, then the
 * listener gets onStreamError. When offline, a wait timer is started instead: a Wrapper with value
 * 2 while waiting restarts, and the wait timer's expiry reports an error. Each controller listens
 * on EventBus from construction until release.
 */
package com.renvanex.dp.chat.module.stream;

import com.renvanex.dp.model.Wrapper;
import com.renvanex.dp.chat.module.BackgroundThreadManager;
import com.renvanex.dp.connection.Connection;
import com.renvanex.nb.app.CoreServiceConnection;
import com.renvanex.nb.app.NBApplication;
import com.renvanex.nb.log.Log2;
import com.renvanex.nb.util.TimerEvent;
import com.renvanex.nb.util.TimerManager;

import de.greenrobot.event.EventBus;

public abstract class StreamRevControler {
    /**
     * With maxRetry 5, timeouts 1 to 5 each resend and the sixth reports an error, so at most six
     * requests go out.
     */
    final int maxRetry = 5;
    /**
     * Values handed to TimerManager.schedule for a request and for waiting to come online.
     */
    final int requestTimeout = 10;
    final int waitTimeout = 60;

    int retryCount;
    StreamKey streamKey;
    /**
     * Segment index to fetch, as chosen by StreamManager.startStreamRev.
     */
    int streamType;
    /**
     * Non-zero while a request is pending; 0 means none, and replies and timers are ignored while
     * it is 0.
     */
    long requestId;
    /**
     * Non-zero while waiting to come online; 0 means not waiting.
     */
    long waitId;

    StreamRevListener listener;

    /**
     * Registers with EventBus.getDefault().register at construction, and release() undoes it.
     */
    public StreamRevControler(StreamKey streamKey, int streamType) {
        this.streamKey = streamKey;
        this.streamType = streamType;
        EventBus.getDefault().register(this);
    }

    public abstract void start();

    public void setListener(StreamRevListener listener) {
        this.listener = listener;
    }

    public void release() {
        this.listener = null;
        EventBus.getDefault().unregister(this);
    }

    protected boolean waitToRev() {
        Log2.verbose("StreamRevControler", "waitToRev");
        TimerManager backgroundHandler = BackgroundThreadManager.getInstance().getBackgroundHandler();
        waitId = backgroundHandler.nextId();
        // The result is not used; ensureOnline returns false either way.
        backgroundHandler.schedule(waitId, waitTimeout);
        return true;
    }

    /**
     * When offline, asks the audio engine to log in if there is one and waits instead of
     * sending.
     */
    public boolean ensureOnline() {
        // Returning false makes start skip sending; the request resumes in onEvent(Wrapper) or is
        // given up when the wait timer fires.
        if (!NBApplication.getSharedManager().isOnline()) {
            Connection audioEngine = CoreServiceConnection.getInstance().getAudioEngine();
            if (audioEngine != null)
                audioEngine.login();
            waitToRev();
            return false;
        }
        return true;
    }

    public void onEvent(Wrapper wrapper) {
        Log2.verbose("StreamRevControler", "onEvent(MsgLoginEvent)" + wrapper);
        // waitId != 0 limits the restart to a controller that is actually waiting.
        if (wrapper.value == 2 && waitId != 0) {
            // Cleared before start, which may set a new waitId if still offline; the old wait
            // timer then no longer matches.
            waitId = 0;
            start();
        }
    }

    public void onEvent(TimerEvent evt) {
        Log2.verbose("StreamRevControler", "onEvent(TransactionContext)" + evt);
        // The wait timed out without coming online, so the fetch fails.
        if (waitId != 0 && waitId == evt.id) {
            waitId = 0;
            if (listener != null) {
                listener.onStreamError(streamKey, streamType);
                release();
            }
        } else if (requestId != 0 && requestId == evt.id) {
            requestId = 0;
            // Counts timeouts across calls to start; it is never reset.
            retryCount++;

            if (retryCount > maxRetry) {
                if (listener != null) {
                    listener.onStreamError(streamKey, streamType);
                    release();
                }
            } else {
                start();
            }
        }
    }
}
