/*
 * Entry points for other components. Each request packs its arguments into a Bundle and posts a
 * message to the backwork thread, so the actual work runs there in queue order. The codes 3 to 9
 * must match the cases in BackworkThread.handleMessage. The getters bypass the thread and read
 * status directly.
 */
package com.renvanex.dp.backwork;

import android.os.Bundle;

import com.renvanex.dp.model.ServerConnectEvent;

import java.io.Serializable;

public class BackworkSender
{
    public static void requestLoginCM(long imid, String token)
    {
        Bundle data = new Bundle();
        // The keys "uid" and "token" are the ones BackworkThread reads back for message 5.
        data.putLong("uid", imid);
        data.putString("token", token);
        BackworkCenter.getInstance().getThread().send(5, data);
    }

    public static void requestReLogin(int delay)
    {
        Bundle data = new Bundle();
        // Delayed message 9 is how ReconnectBackoff schedules its retries, e.g. a delay of 5000
        // after the first failure.
        BackworkCenter.getInstance().getThread().sendDelayed(9, delay, data);
    }

    public static void requestLogout()
    {
        Bundle data = new Bundle();
        BackworkCenter.getInstance().getThread().send(6, data);
    }

    public static void requestLoginStream()
    {
        Bundle data = new Bundle();
        BackworkCenter.getInstance().getThread().send(7, data);
    }

    public static void requestLogoutStream(int delay)
    {
        Bundle data = new Bundle();
        // The stream logout is posted with a delay, so messages queued without delay in the
        // meantime run first.
        BackworkCenter.getInstance().getThread().sendDelayed(8, delay, data);
    }

    public static void sendServerEvent(int serverType, boolean connect)
    {
        ServerConnectEvent event = new ServerConnectEvent(serverType, connect);
        Bundle data = new Bundle();
        data.putSerializable("event", event);
        // Messages 3 and 4 only repost the object on EventBus from the backwork thread, so its
        // onEvent subscribers run there.
        BackworkCenter.getInstance().getThread().send(3, data);
    }

    public static void sendProtocol(Serializable protocol)
    {
        Bundle data = new Bundle();
        data.putSerializable("protocol", protocol);
        BackworkCenter.getInstance().getThread().send(4, data);
    }

    public static int getLoginStatus()
    {
        return BackworkCenter.getInstance().getLoginCMStatus();
    }

    public static int getStreamStatus()
    {
        return BackworkCenter.getInstance().getStreamStatus();
    }

    public static long getStreamTime()
    {
        return BackworkCenter.getInstance().getStreamTime();
    }

}
