/*
 * One timed CM login attempt. It sends the login packet with a fresh timer id as the transaction
 * id. It then reports to its listener either the server answer whose transId matches or result 255
 * when the timer fires, and cancels itself after either.
 */
package com.renvanex.dp.backwork;

import android.text.TextUtils;

import com.renvanex.dp.codec.AccountLoginRsp;
import com.renvanex.dp.codec.MessageRequest;
import com.renvanex.dp.network.NetworkUtil;
import com.renvanex.dp.model2.PacketList;
import com.renvanex.dp.protocol.AccountProtocol;
import com.renvanex.nb.log.Log2;
import com.renvanex.nb.settings.AppConfig;
import com.renvanex.nb.util.AppInfo;
import com.renvanex.nb.util.CommonUtils;
import com.renvanex.nb.util.EventTimer;
import com.renvanex.nb.util.TimerManager;

public class LoginCMTask extends EventTimer
{
    private LoginCMListener listener;
    private long mlCurTransId;

    public LoginCMTask(TimerManager handler, LoginCMListener listener)
    {
        super(handler);
        this.listener = listener;
    }

    @Override
    public void cancel()
    {
        super.cancel();
        listener = null;
    }

    public void loginCM(long imid, String token)
	{
        Log2.verbose("LoginCMTask", "sendLoginReq imid=" + imid + ", token=" + (token == null ? null : "***"));

		// With no imid or an empty token nothing is sent and no timer starts, so the listener is
		// never called for this attempt.
		if (imid != 0 && !TextUtils.isEmpty(token))
		{
            sendLoginPacket(imid, token);
		}

        Log2.verbose("LoginCMTask", String.format("loginCM muCurTransId %d", mlCurTransId));
	}

    @Override
    protected void onTimeout()
    {
        Log2.verbose("LoginCMTask", "onTransTimeout()");

        if (listener != null)
        {
            // LoginCMManager treats 255 with status 0 as a failure and schedules a backoff retry.
            listener.onLoginResult(255, 0);
        }

        cancel();
    }

    public void onEvent(AccountLoginRsp loginRsp)
    {
        Log2.verbose("LoginCMTask", "onEvent() loginRsp=" + loginRsp);

        // Responses whose transId does not match this task's timer are ignored.
        if (matchesTimerId(loginRsp.transId))
        {
            stopTimer();

            int status = 0;

            if (loginRsp.loginResult == 1)
            {
                // Only result 1 maps to status 2; any other result, 8 included, reports status 0.
                status = 2;
            }

            if (listener != null)
            {
                listener.onLoginResult(loginRsp.loginResult, status);
            }

            cancel();
        }
    }


    private PacketList buildClientInfo() {
        PacketList kvPacket = new PacketList();
        // The client info list is sent empty, with count 0.
        kvPacket.count = 0;

        return kvPacket;
    }

    private void sendLoginPacket(long imid, String token)
    {
        MessageRequest request = new MessageRequest();
        // The timer is started first so that the transaction id sent is the id onEvent later
        // matches against.
        mlCurTransId = startTimer();
        request.transId = mlCurTransId;
        request.type = 4;

        // Fields as sent: name carries the imid as decimal text, nick the token, userId the
        // LoginParams flags, appId the version code, platform the channel id, password the device
        // info and deviceInfo the network type.
        request.name = String.valueOf(imid);
        request.nick = token;
        request.userId = LoginParams.getLoginFlags();
        request.appId = AppInfo.getVersionCode();

        request.header = buildClientInfo();


        request.platform = AppConfig.getInstance().getChannelId();
        request.password = CommonUtils.getDeviceInfo();
        request.deviceInfo = NetworkUtil.getNetworkType();

        AccountProtocol.sendMsgLogin(request, imid);
    }

}
