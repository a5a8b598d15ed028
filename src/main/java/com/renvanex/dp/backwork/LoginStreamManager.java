/*
 * Drives the stream-server login. A request moves the status from 0 to 1; once the CM status is 2
 * and the stream link is up, a LoginStreamTask sends the connect request, and its result sets the
 * status to 2 or back to 0. Link changes arrive as ServerConnectEvent and Point events, and
 * loginRequested decides whether a link coming up starts a login. The offset from a successful
 * login feeds getStreamTime, and status changes are pushed through BackworkNotifier.
 */
package com.renvanex.dp.backwork;

import android.os.SystemClock;

import com.renvanex.dp.auth.AccountPrefs;
import com.renvanex.dp.model.Point;
import com.renvanex.dp.model.ServerConnectEvent;
import com.renvanex.dp.network.NetworkCenter;
import com.renvanex.dp.network.NetworkJni;
import com.renvanex.dp.network.NetworkState;
import com.renvanex.dp.protocol.AccountProtocol;
import com.renvanex.nb.log.Log2;
import com.renvanex.nb.util.TimerManager;

import de.greenrobot.event.EventBus;

public class LoginStreamManager
{
    private int streamStatus = 0;

    /**
     * Server offset times 1000 minus the elapsed-realtime clock at the response; it stays 0 until
     * a login returns a non-zero offset.
     */
    private long retryDelayMs;

    /**
     * Set by each request and cleared only by logoutStream, so it survives link drops and
     * reconnects log in again.
     */
    private boolean loginRequested;

    private LoginStreamTask streamTask;

    TimerManager transHandler;

    public LoginStreamManager(TimerManager handler)
    {
        transHandler = handler;
        EventBus.getDefault().register(this);
    }

    private void updateStreamStatus(int newStatus)
    {
        Log2.verbose("LoginStreamManager", "changeStreamLoginStatus curStatus = " + streamStatus + " newStatus=" + newStatus);

        if (streamStatus != newStatus)
        {
            streamStatus = newStatus;

            BackworkNotifier.notifyLoginStatus(streamStatus);
        }
    }

    private void startStreamLogin()
    {
        streamTask = new LoginStreamTask(this, transHandler);
        streamTask.sendConnectRequest();
    }

    public void requestStreamLogin()
    {
        loginRequested = true;

        // Requests arriving while the status is 1 or 2 only set the flag.
        if (streamStatus == 0)
        {
            updateStreamStatus(1);

            // Without a CM login the status stays 1 and nothing is sent; a stream connect event or
            // a Point event with y 2 tries again later.
            if (BackworkCenter.getInstance().getLoginCMStatus() == 2)
            {
                final NetworkState state = NetworkCenter.getInstance().getStreamConnecter();

                if (state != null && state.connected)
                {
                    startStreamLogin();
                }
                else
                {
                    // With the link down, the native layer gets state 1, and the connect event
                    // handler starts the login once the link comes up.
                    NetworkJni.ETMsgnetworkstatechange(1);
                }
            }
        }
    }

    public void onStreamLoginResult(boolean suc, long curOffsetTimeB)
    {
        streamTask = null;

        if (suc)
        {
            // A zero offset keeps the previously stored value.
            if (curOffsetTimeB != 0)
            {
                // Example: offset 1000 at elapsed time 5000 stores 995000; 2000 later,
                // getStreamTime returns 1002000, the offset times 1000 plus the time since the
                // response.
                retryDelayMs = curOffsetTimeB * 1000 - SystemClock.elapsedRealtime();
            }

            updateStreamStatus(2);
        }
        else
        {
            updateStreamStatus(0);
        }
    }

    public void logoutStream()
    {
        loginRequested = false;

        final NetworkState state = NetworkCenter.getInstance().getStreamConnecter();
        if (state != null && state.connected)
        {
            // Over a live link the status is left as it is here; it falls to 0 when the disconnect
            // arrives as an event.
            AccountProtocol.sendDisconnectMsgSvr(3, LoginParams.getLoginFlags(), AccountPrefs
                    .getInstance().getImid());
            NetworkJni.ETMsgnetworkstatechange(0);
        }
        else
        {
            updateStreamStatus(0);
        }
    }

    public long getStreamTime()
    {
        long time = SystemClock.elapsedRealtime();

        if (retryDelayMs != 0)
        {
            time += retryDelayMs;
        }
        else
        {
            // Without a stored offset, the wall clock is used instead of elapsed time.
            time = System.currentTimeMillis();
        }

        return time;
    }

    public int getStreamStatus()
    {
        return streamStatus;
    }

    public void onEvent(Point p)
    {
        // y 0 and 1 reset the status. y 2 also resets it and then, if a login is wanted, requests
        // one, which proceeds because the status is now 0.
        switch (p.y)
        {
            case 0:
            case 1:
                updateStreamStatus(0);
                break;
            case 2:
                updateStreamStatus(0);
                if(loginRequested) {
                    requestStreamLogin();
                }
                break;
        }
    }

    public void onEvent(ServerConnectEvent event)
    {
        Log2.verbose("LoginStreamManager", String.format("onEvent(ServerConnectChangeEvent=%s)", event));

        if (event.serverType == 2)
        {
            if (event.connect)
            {
                if (loginRequested)
                {
                    startStreamLogin();
                }
                else
                {
                    // With no login wanted, the native layer gets state 0, the same call
                    // logoutStream makes.
                    NetworkJni.ETMsgnetworkstatechange(0);
                }
            }
            else
            {
                // A dropped stream link resets the status but keeps loginRequested, so the next
                // connect event logs in again.
                updateStreamStatus(0);
            }
        }
    }
}
