/*
 * Reports login state to the remote callback held by ServiceManager. Stream status goes through
 * onCode, and CM login progress goes through onProgress with a code and a status. When no remote
 * is registered, the call is skipped without notice.
 */
package com.renvanex.dp.backwork;

import android.os.RemoteException;

import com.renvanex.dp.channel.ConnectCallbackAidl;
import com.renvanex.nb.app.ServiceManager;
import com.renvanex.nb.log.Log2;

public class BackworkNotifier
{
	/**
	 * 登陆状态
	 */
	public static void notifyLoginStatus(int loginResultRspBody)
	{
		Log2.verbose("BackworkNotify", "onLoginCMNotify2 begin");
		ConnectCallbackAidl ipcdemo = ServiceManager.getInstance().getRemote();
		if (ipcdemo != null)
		{
			try
			{
				Log2.verbose("BackworkNotify", "onLoginCMNotify2");
				ipcdemo.onCode(loginResultRspBody);
			}
			catch (RemoteException e)
			{
				// A failed remote call is printed and swallowed, so the local state change that
				// triggered it still stands.
				e.printStackTrace();
			}
		}
	}

	/**
	 * 登陆结果
	 */
	public static void notifyLoginResult(int code, int loginResultRspBody)
	{
		Log2.verbose("BackworkNotify", "onLoginCMNotify1 begin");
		ConnectCallbackAidl ipcdemo = ServiceManager.getInstance().getRemote();
		if (ipcdemo != null)
		{
			try
			{
				Log2.verbose("BackworkNotify", "onLoginCMNotify1");
				ipcdemo.onProgress(code, loginResultRspBody);
			}
			catch (RemoteException e)
			{
				e.printStackTrace();
			}
		}
	}

}
