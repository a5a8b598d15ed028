/*
 * Message loop behind BackworkCenter: each message code from BackworkSender is mapped to one
 * BackworkCenter call. Logins, logouts and event delivery are therefore serialized on this single
 * thread.
 */
package com.renvanex.dp.backwork;

import android.os.Bundle;
import android.os.Message;

import com.renvanex.nb.log.Log2;
import com.renvanex.nb.util.ChangeListener;

import java.io.Serializable;

import de.greenrobot.event.EventBus;

public class BackworkThread extends ChangeListener
{

    public BackworkThread(String name)
    {
        super(name);
    }

    @Override
    public boolean handleMessage(Message msgCenter)
    {
        Log2.verbose("BackworkThread", "handleMessage " + msgCenter.what);

        // Only the cases that need arguments read this Bundle; the other cases ignore it.
        final Bundle data = msgCenter.getData();
        switch (msgCenter.what)
        {
            case 1:
            {
                BackworkCenter.getInstance().init2();
                break;
            }

            case 2:
            {
                BackworkCenter.getInstance().onReady();
                break;
            }

            case 3:
            {
                final Serializable event = data.getSerializable("event");
                // With greenrobot EventBus, plain onEvent methods run on the posting thread, so
                // the managers' and tasks' handlers for this event execute here, in queue order.
                EventBus.getDefault().post(event);
                break;
            }

            case 4:
            {
                final Serializable event = data.getSerializable("protocol");
                EventBus.getDefault().post(event);
                break;
            }

            case 5:
            {
                final long uid = data.getLong("uid");
                final String token = data.getString("token");
                // A missing key yields 0 and null, and LoginCMTask.loginCM sends nothing for those
                // values.
                BackworkCenter.getInstance().loginCM2(uid, token);
                break;
            }

            case 9:
            {
                // Code 9 is the delayed retry that ReconnectBackoff schedules; it logs in again
                // with the stored imid and token, if any.
                BackworkCenter.getInstance().reLoginCM();
                break;
            }

            case 6:
            {
                BackworkCenter.getInstance().logoutCM2();
                break;
            }

            case 7:
            {
                BackworkCenter.getInstance().loginStream2();
                break;
            }

            case 8:
            {
                BackworkCenter.getInstance().logoutStream2();
                break;
            }
        }

        // Every message, including codes that no case handles, is also passed to the base class,
        // and its result is returned.
        return super.handleMessage(msgCenter);
    }
}
