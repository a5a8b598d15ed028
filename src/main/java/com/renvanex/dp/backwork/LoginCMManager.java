/*
 * Runs the CM login state machine. It stores the imid and token, connects first when the CM link
 * is down, runs a LoginCMTask once the link is up, and schedules retries through ReconnectBackoff
 * after failures. Connect changes and login responses arrive as EventBus events, and task outcomes
 * arrive through the two listener callbacks. Status starts at -1 and later holds 0 after a failure
 * or logout, 1 while logging in, and 2 after a response with result 1; each change is pushed out
 * through BackworkNotifier.
 */
package com.renvanex.dp.backwork;

import android.text.TextUtils;

import com.renvanex.dp.model.ServerConnectEvent;
import com.renvanex.dp.codec.AccountLoginRsp;
import com.renvanex.dp.network.NetworkCenter;
import com.renvanex.dp.network.NetworkState;
import com.renvanex.dp.protocol.AccountProtocol;
import com.renvanex.nb.app.ServiceManager;
import com.renvanex.nb.log.Log2;
import com.renvanex.nb.util.TimerManager;

import de.greenrobot.event.EventBus;

public class LoginCMManager implements ConnectCMListener, LoginCMListener
{
    private int loginFriStatus = -1;

	/**
	 * 保存登录信息
	 */
    private long imid;
    private String token;

    private LoginCMTask loginTask;
    private ConnectCMTask connectTask;

    private TimerManager transHandler;

    private ReconnectBackoff reconnectBackoff;

    public LoginCMManager(TimerManager handler)
    {
        transHandler = handler;
        // This registration is what delivers the ServerConnectEvent and AccountLoginRsp handlers
        // below.
        EventBus.getDefault().register(this);

        reconnectBackoff = new ReconnectBackoff();
    }

    private void updateFriStatus(int newStatus)
    {
        Log2.verbose("LoginCMManager", "changeFriLoginStatus() curStatus=" + loginFriStatus + ", newStatus=" + newStatus);

        // Notifies only on a real change, always with code 0, so setting 1 while already at 1
        // sends nothing.
        if (loginFriStatus != newStatus)
        {
            loginFriStatus = newStatus;

            BackworkNotifier.notifyLoginResult(0, loginFriStatus);
        }
    }
	/**
	 * 更新登陆状态
	 */
    private void updateLoginResult(int loginResultRspBody, int newStatus)
    {
        Log2.verbose("LoginCMManager", "changeFriLoginStatus() loginResult=" + loginResultRspBody
                + ", curStatus=" + loginFriStatus + ", newStatus=" + newStatus);

        if (loginFriStatus != newStatus)
        {
            loginFriStatus = newStatus;

            // Unlike updateFriStatus, this forwards the server's result code as the progress code.
            BackworkNotifier.notifyLoginResult(loginResultRspBody, loginFriStatus);
        }
    }


	/**
	 * 掉线重连
	 */
    public void reLogin()
    {
        Log2.verbose("LoginCMManager", "reLogin mImid = " + imid + ", mToken = " + (token == null ? null : "***"));

        // Works only after loginCM3 has stored credentials. After a logout, a type-20 control
        // notice or a result-8 response they are cleared, and this retry does nothing.
        if (imid != 0 && !TextUtils.isEmpty(token))
        {
            loginCM3(imid, token);
        }
    }


    @Override
    public void onLoginResult(int loginResult, int status)
    {
        Log2.verbose("LoginCMManager", "loginCMResult() loginResult=" + loginResult + ", loginFriStatus=" + status);

        updateLoginResult(loginResult, status);

        // Every result other than 1, including the 255 a timed-out task reports, schedules the
        // next relogin with a growing delay; success resets the count.
        if(loginResult != 1) {
            reconnectBackoff.nextRetryDelay();
        } else  {
            reconnectBackoff.reset();
        }
    }

	/**
	 * 登陆过程
	 */
    public void loginCM3(long imid, String token)
    {
        Log2.verbose("LoginCMManager", "loginCM() imid=" + imid + ", token=" + (token == null ? null : "***")
                + ", mLoginFriStatus=" + loginFriStatus + ", mImid=" + this.imid);

        final NetworkState stateCM = NetworkCenter.getInstance().getCmConnecter();
        // Switching to a different account on a live link logs the old one out first, and marking
        // the link disconnected sends the new login down the connect path below.
        if (this.imid != 0 && this.imid != imid && stateCM != null && stateCM.connected)
        {
            Log2.verbose("LoginCMManager", "mImid != imid logoutCM");
            logoutCM();
            stateCM.connected = false;
        }

        // At status 2 nothing is resent, and the caller just receives the current status with code
        // 1. Status 1 does not block a new attempt, so a second call while logging in starts
        // another task.
        if (loginFriStatus != 2)
        {
            this.imid = imid;
            this.token = token;

            updateFriStatus(1);

            if (stateCM != null && stateCM.connected)
            {
                Log2.verbose("LoginCMManager", "loginCM() Connect is true");
                loginTask = new LoginCMTask(transHandler, this);
                loginTask.loginCM(this.imid, this.token);
            }
            else
            {
                Log2.verbose("LoginCMManager", "loginCM() Connect is false");
                connectTask = new ConnectCMTask(transHandler, this);
                // Once the link comes up, the login itself is sent from the ServerConnectEvent
                // handler below, using the credentials stored just above.
                connectTask.connectCM2();
            }
        }
        else
        {
            BackworkNotifier.notifyLoginResult(1, loginFriStatus);
        }
    }

    @Override
    public void onConnectResult(boolean isConnect)
    {
        Log2.verbose("LoginCMManager", "connectCMResult() isConnect=" + isConnect);

        if (!isConnect)
        {
            // Only a failed connect is handled here; a successful one is picked up by
            // onEvent(ServerConnectEvent).
            updateFriStatus(0);
        }
    }

    public void logoutCM()
    {
		// 清除账号
		clearLoginInfo();

        // Credentials are cleared before anything else, so a pending retry or a later connect
        // event cannot log the account back in.
        final NetworkState stateCM = NetworkCenter.getInstance().getCmConnecter();

        if (stateCM != null && stateCM.connected)
		{
			// The logout packet is sent only over a live link, but the client is torn down either
			// way.
			AccountProtocol.sendLogout();
		}

		NetworkCenter.getInstance().resetClient();
        NetworkCenter.getInstance().stop();
        NetworkCenter.getInstance().fini();

		updateFriStatus(0);

		// Resetting the backoff makes the next account's first failure wait the shortest delay
		// again.
		reconnectBackoff.reset();
	}

    public void clearLoginInfo()
    {
        imid = 0;
        token = null;
    }

    public int getLoginFriStatus()
    {
        return loginFriStatus;
    }

    public void onEvent(ServerConnectEvent event)
    {
        Log2.verbose("LoginCMManager", "onEvent() event.nServerType=" + event.serverType + ", event.bConnect=" + event.connect);

        if (event.serverType == 1)
        {
            // A lost link drops the status to 0 but keeps the credentials, so a later reconnect
            // logs the same account back in.
            if (!event.connect)
            {
                updateFriStatus(0);
            }
            else
            {
                reconnectBackoff.reset();

                //连接建立后
                if (loginFriStatus != 2 && imid != 0 && !TextUtils.isEmpty(token))
                {
                    // Reached on each connect while not logged in, both after ConnectCMTask's
                    // first connect and after a drop. The new task replaces the reference to any
                    // earlier one.
                    updateFriStatus(1);
                    loginTask = new LoginCMTask(transHandler, this);
                    loginTask.loginCM(imid, token);
                }
            }
        }
    }

    public void onEvent(AccountLoginRsp rsp)
    {
        Log2.verbose("LoginCMManager", "onEvent() loginRsp=" + rsp);
		// Result 8 drops the stored account, resets the client and signals ServiceManager with
		// zeros. A retry that runs after this finds imid 0 and does nothing.
		if (rsp.loginResult == 8)
		{
			clearLoginInfo();
			NetworkCenter.getInstance().resetClient();
			ServiceManager.getInstance().sendMessage(0, 0, null);
		}
	}
}
