/*
 * One timed stream connect attempt. It sends the connect request with the imid, the two MD5 halves
 * from CommonUtils and the login flags. It then reports either success with the server offset or
 * failure to its LoginStreamManager, which drops its reference to the task either way.
 */
package com.renvanex.dp.backwork;

import com.renvanex.dp.auth.AccountPrefs;
import com.renvanex.dp.chat.message.MsgOffsetInfo;
import com.renvanex.dp.protocol.AccountProtocol;
import com.renvanex.nb.log.Log2;
import com.renvanex.nb.util.CommonUtils;
import com.renvanex.nb.util.EventTimer;
import com.renvanex.nb.util.TimerManager;

public class LoginStreamTask extends EventTimer
{
    final LoginStreamManager owner;
    private long mlCurTransId;

    public LoginStreamTask(LoginStreamManager owner, TimerManager transHandler)
    {
        super(transHandler);
        this.owner = owner;
    }

    @Override
    public void cancel()
    {
        super.cancel();
    }

    public void sendConnectRequest()
    {
        mlCurTransId = startTimer();
        // The request carries no transaction id; the timer id is kept only for the check in
        // onEvent.
        AccountProtocol.sendConnectMsgSvr(AccountPrefs.getInstance().getImid(), CommonUtils.getMd5HighBits(),
                CommonUtils.getMd5LowBits(), LoginParams.getLoginFlags());
    }

    @Override
    protected void onTimeout()
    {
        // A timeout reports failure with offset 0, so the status goes to 0 and the stored offset
        // is unchanged.
        owner.onStreamLoginResult(false, 0);
        cancel();
    }

    public void onEvent(MsgOffsetInfo connectRsp)
    {
        // Unlike LoginCMTask, the check uses this task's own stored id rather than an id carried
        // by the response.
        if (matchesTimerId(mlCurTransId))
        {
            stopTimer();

            // Only result 1 counts as success, and its offsetB becomes the manager's time offset.
            if (connectRsp.result == 1)
            {
                owner.onStreamLoginResult(true, connectRsp.offsetB);
            }
            else
            {
                Log2.warn("LoginStreamManager", "onConnectMsgSvr fail");
                owner.onStreamLoginResult(false, 0);
            }

            cancel();
        }
    }
}
