/*
 * Message-driven worker thread that runs owner work one message at a time. Each message id maps to
 * one OwnerCenter method or to an EventBus post, and arguments come from Bundle keys that
 * OwnerInvoker sets. Ids without a case go straight to super.handleMessage.
 */
package com.renvanex.dp.user;

import android.os.Bundle;
import android.os.Message;

import com.renvanex.nb.log.Log2;
import com.renvanex.nb.util.ChangeListener;

import java.io.Serializable;

import de.greenrobot.event.EventBus;

public class OwnerThread extends ChangeListener {

    /**
     * The ids must stay distinct: OwnerInvoker uses them with hasMessages and removeMessages, so
     * two equal values would make those checks see each other's messages.
     */
    public static final int MSG_INIT = 1;
    public static final int MSG_UPDATE_BY_TOKEN = 3;
    public static final int MSG_RELEASE = 4;
    public static final int MSG_SEND_EVENT = 5;
    public static final int MSG_SEND_PROTOCOL = 6;
    public static final int MSG_LOOP = 7;
    public static final int MSG_LOGIN = 16;
    public static final int MSG_LOGIN_RSP = 17;
    public static final int MSG_CHECK_THIRD_TOKEN = 18;
    public static final int MSG_RESET_NETWORK = 19;
    public static final int MSG_LOGOUT = 20;
    public static final int MSG_ON_KICKOUT = 21;
    public static final int MSG_MODIFY_NICKNAME = 48;

    public static final int MSG_SCHEDULE_LOAD = 50;

    public OwnerThread(String threadName)
    {
        super(threadName);
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        Log2.verbose("OwnerThread", "handleMessage " + msg.what);
        // For messages sent with sendEmpty this Bundle carries no keys, and the typed getters
        // return 0 or null.
        Bundle args = msg.getData();
        switch(msg.what)
        {
            case MSG_INIT:
                OwnerCenter.getInstance().init();
                break;
            case MSG_UPDATE_BY_TOKEN:
                OwnerCenter.getInstance().updateByToken();
                break;
            case MSG_RELEASE:
                OwnerCenter.getInstance().release();
                break;
            // Events and protocol objects are handed to EventBus.getDefault().post from this thread.
            case MSG_SEND_EVENT:
                // Reads the key "event"; the object is posted as is, so its runtime type chooses
                // the subscriber.
                Serializable event = args.getSerializable("event");
                EventBus.getDefault().post(event);
                break;
            case MSG_SEND_PROTOCOL:
                Serializable protocol = args.getSerializable("protocol");
                EventBus.getDefault().post(protocol);
                break;
            case MSG_LOOP:
                OwnerCenter.getInstance().loop();
                break;
            case MSG_LOGIN:
                // A missing key gives 0, which is passed on to OwnerCenter.login unchanged.
                long imid = args.getLong("imid");
                String token = args.getString("token");
                OwnerCenter.getInstance().login(imid, token);
                break;
            case MSG_LOGIN_RSP:
                int loginResult = args.getInt("loginResult");
                int loginFriStatus = args.getInt("loginFriStatus");
                OwnerCenter.getInstance().onLoginRsp(loginResult,loginFriStatus);
                break;
            case MSG_CHECK_THIRD_TOKEN:
                OwnerCenter.getInstance().checkThirdToken();
                break;
            case MSG_RESET_NETWORK:
                OwnerCenter.getInstance().resetNetwork();
                break;
            case MSG_LOGOUT:
                OwnerCenter.getInstance().logout();
                break;
            case MSG_ON_KICKOUT:
                int reason = args.getInt("reason");
                int osType = args.getInt("osType");
                String loginInfo = args.getString("loginInfo");
                OwnerCenter.getInstance().onKickout(reason, osType, loginInfo);
                break;
            case MSG_MODIFY_NICKNAME:
                String nickname = args.getString("nickname");
                OwnerCenter.getInstance().modifyNickname(nickname);
                break;
        }
        // Called for every message, handled or not, and its return value is what this method
        // returns.
        return super.handleMessage(msg);
    }

}
