/*
 * Guards one CM connect attempt with a timer. It starts the timer and the network together and
 * reports failure to its listener if the timer fires first. It stops without reporting when a
 * server-type-1 event arrives while matchesTimerId accepts the stored id.
 */
package com.renvanex.dp.backwork;

import com.renvanex.dp.model.ServerConnectEvent;
import com.renvanex.dp.network.NetworkCenter;
import com.renvanex.nb.log.Log2;
import com.renvanex.nb.util.EventTimer;
import com.renvanex.nb.util.TimerManager;

public class ConnectCMTask extends EventTimer
{
    private ConnectCMListener listener;
    private long mlTransId;

    public ConnectCMTask(TimerManager handler, ConnectCMListener listener)
    {
        super(handler);
        this.listener = listener;
    }

    public void connectCM2()
    {
        Log2.verbose("ConnectCMTask", "connectCM()");

        // The returned id is kept so onEvent can check it with matchesTimerId.
        mlTransId = startTimer();
        NetworkCenter.getInstance().init();
        NetworkCenter.getInstance().start();
    }

    @Override
    public void cancel()
    {
        super.cancel();
        // Dropping the listener means a timeout that fires after cancel reports nothing.
        listener = null;
    }

    @Override
    protected void onTimeout()
    {
        Log2.verbose("ConnectCMTask", "onTransTimeout()");

        if (listener != null)
        {
            listener.onConnectResult(false);
        }

        cancel();
    }

    public void onEvent(ServerConnectEvent event)
    {
        Log2.verbose("ConnectCMTask", "onEvent() event=" + event);

        if (matchesTimerId(mlTransId))
        {
            // Any server-type-1 event, connect or disconnect, stops the timer. Success is never
            // reported through the listener; LoginCMManager reacts to the same connect event on
            // its own.
            if (event.serverType == 1)
            {
                stopTimer();
                cancel();
            }
        }
    }
}
