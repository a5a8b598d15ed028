/*
 * Forwards nickname and avatar updates to the OwnerAidl given to setRemote. Calls are dropped
 * while no remote is set. Any failure asks CoreServiceConnection to rebind, and the failed call is
 * not retried.
 */
package com.renvanex.nb.user;

import com.renvanex.nb.app.AppEnvironment;
import com.renvanex.nb.app.CoreServiceConnection;

public class UserSetterImpl implements UserSetter{
	final String tag = "UbkYvbqT9fLvzWeADq1kyw==";
	OwnerAidl remote;
	@Override
	public void setAvatarInfo(byte iconId, byte colorId) {
		if(remote != null){
			try {
				remote.setAvatarInfo(iconId, colorId);
			}
			catch (Exception e) {
				CoreServiceConnection.getInstance().rebind(AppEnvironment.application);
			}
		}
	}
	public void setRemote(OwnerAidl remote){
		this.remote = remote;
	}
	@Override
	public void updateNickname(String nickname) {
		if(remote != null){
			try {
				remote.setNickName(nickname);
			}
			catch (Exception e) {
				CoreServiceConnection.getInstance().rebind(AppEnvironment.application);
			}
		}
	}

}
