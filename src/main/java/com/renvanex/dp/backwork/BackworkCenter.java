/*
 * Singleton hub for the background login work. It owns the message thread and a LoginCMManager
 * created at construction, plus a LoginStreamManager created on the first stream login.
 * BackworkThread calls its login and logout methods when BackworkSender's messages arrive, and
 * BackworkDecoder hands it session control notices. The status getters read the managers directly
 * and return defaults while the stream manager does not yet exist.
 */
package com.renvanex.dp.backwork;

import com.renvanex.dp.auth.LoginHelper;
import com.renvanex.dp.chat.message.SessionCtrlNtf;
import com.renvanex.dp.network.NetworkCenter;
import com.renvanex.nb.app.ServiceManager;
import com.renvanex.nb.log.Log2;
import com.renvanex.nb.util.ChangeListener;

public class BackworkCenter
{
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile BackworkCenter instance;

    private ChangeListener backworkThread;

    private LoginCMManager loginCMManager;
    private LoginStreamManager streamManager;

    private BackworkCenter()
    {
        backworkThread = new BackworkThread("BackworkThread");
        // The CM manager uses the thread's heartbeat as the timer manager for its connect and
        // login tasks, and it registers itself on EventBus when it is built here.
        loginCMManager = new LoginCMManager(backworkThread.getHeartbeat());
    }

    public static BackworkCenter getInstance()
    {
        if (instance == null)
        {
            synchronized (BackworkCenter.class)
            {
                if (instance == null)
                {
                    instance = new BackworkCenter();
                }
            }
        }
        return instance;
    }

    public ChangeListener getThread()
    {
        return backworkThread;
    }

    public void init2()
    {
        Log2.verbose("BackworkCenter", "init()");
    }

    public void onReady()
    {
    }

    //CM

    public void loginCM2(long imid, String token)
    {
        // Only whether a token is present is logged; its value is masked.
        Log2.verbose("BackworkCenter", "loginCM() imid=" + imid + ", token=" + (token == null ? null : "***"));
        loginCMManager.loginCM3(imid, token);
    }

    public void reLoginCM()
    {
        Log2.verbose("BackworkCenter", "reLoginCM");
        loginCMManager.reLogin();
    }

    public void logoutCM2()
    {
        Log2.verbose("BackworkCenter", "logoutCM()");
        loginCMManager.logoutCM();
        // The session is cleared after the manager's logout, which has already dropped the stored
        // imid and token, so a later reLoginCM has nothing to log in with.
        LoginHelper.clearSession();
    }

    public int getLoginCMStatus()
    {
        return loginCMManager.getLoginFriStatus();
    }

    //MST

    public void loginStream2()
    {
        Log2.verbose("BackworkCenter", "loginStream()");

        // Created lazily on the first request; the same instance is then reused by every later
        // stream login and logout.
        if (streamManager == null)
        {
            streamManager = new LoginStreamManager(backworkThread.getHeartbeat());
        }

        streamManager.requestStreamLogin();
    }

    public void logoutStream2()
    {
        Log2.verbose("BackworkCenter", "logoutStream()");

        if (streamManager != null)
        {
            streamManager.logoutStream();
        }
    }

    public int getStreamStatus()
    {
        // Before any stream login the status reads 0, and the stream time below falls back to the
        // wall clock.
        return (streamManager == null) ? 0 : streamManager.getStreamStatus();
    }

    public long getStreamTime()
    {
        return (streamManager == null) ? System.currentTimeMillis() : streamManager.getStreamTime();
    }

    public void onSessionCtrlNtf2(int serverType, SessionCtrlNtf ntf)
    {
        Log2.verbose("BackworkCenter", "onSessionCtrlNtf() serverType=" + serverType + ", ntf=" + ntf);

        // serverType is the nFrom value the decoder received with the packet; only 1 and 2 are
        // acted on, and any other value is just logged.
        if (serverType == 1)
        {
            final int ctrlType = ntf.ctrlType;

            if (ctrlType == 20)
            {
                // For control type 20 the stored credentials are dropped before the client is
                // reset, so a relogin that a failed login may have scheduled finds nothing to
                // reuse; the notice is then forwarded to ServiceManager.
                loginCMManager.clearLoginInfo();
                NetworkCenter.getInstance().resetClient();

                ServiceManager.getInstance().sendMessage(ctrlType, ntf.osType, ntf.loginInfo);
            }
        }
        else if (serverType == 2)
        {
            final int ctrlType = ntf.ctrlType;

            // Any control type except 16 requests a stream login, which only acts when the stream
            // status is 0.
            if (ctrlType != 16)
            {
                loginStream2();
            }
        }
    }

}
