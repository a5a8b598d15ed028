/*
 * Account holder that delegates id storage to an inner ImidHolder, tells the chat layer about
 * every id change, and reads login and online state from the bound connection, falling back to -1
 * or false when none is bound.
 */
package com.renvanex.dp.user;

import com.renvanex.dp.chat.invoke.MessageInvoke;
import com.renvanex.dp.connection.Connection;
import com.renvanex.nb.app.CoreServiceConnection;

public class OwnerAccount extends ImidHolder {

    /**
     * Holds the actual id. The overrides read and write through it rather than through the
     * inherited state.
     */
    private ImidHolder account = new ImidHolder();

    @Override
    public long getImid() {
        return account.getImid();
    }

    @Override
    public void setImid(long imid) {
        account.setImid(imid);
        MessageInvoke.onUserChanged();
    }

    public boolean isLoggedIn() {
        // Login state 2 counts as logged in; without a connection the state is -1, so this returns
        // false.
        return getLoginState() == 2;
    }

    public int getLoginState() {
        Connection audioEngine = CoreServiceConnection.getInstance().getAudioEngine();
        return audioEngine != null ? audioEngine.getLoginState() : -1;
    }

    public boolean isOnline() {
        Connection audioEngine = CoreServiceConnection.getInstance().getAudioEngine();
        // Requires a bound connection reporting online state 2; with no connection this is false.
        return audioEngine != null && audioEngine.getOnlineState()
                == 2;
    }
}
