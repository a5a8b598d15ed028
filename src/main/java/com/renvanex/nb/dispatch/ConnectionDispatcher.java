/*
 * Keeps one ConnectionSession per transport connection, keyed by session id in a LongSparseArray.
 * The constructor registers a DispatchCallback with NbInitializer, and that callback adds sessions
 * when connections open and removes them on cancel. dispatchData then fans outgoing data out to
 * those sessions.
 */
package com.renvanex.nb.dispatch;

import com.renvanex.nb.app.AppEnvironment;
import com.renvanex.nb.listener.BufferChecker;
import com.renvanex.nb.listener.NbInitializer;

public class ConnectionDispatcher {
    final String credential = "YOUR_APP_CREDENTIAL";

    /**
     * 管理session
     */
    android.support.v4.util.LongSparseArray sessions;

    /**
     * Creating a dispatcher sets up the transport; CoreAidl.shutdown starts it.
     */
    public ConnectionDispatcher() {
        // The map is created before the callback is handed to NbInitializer.init, so it already
        // exists whenever the callback reads or fills it.
        sessions = new android.support.v4.util.LongSparseArray();
        NbInitializer.init(AppEnvironment.application,
                new DispatchCallback(this),
                "YOUR_APP_ID",
                "YOUR_APP_KEY");
    }

    /**
     * Linear scan comparing connections by identity. Returns 0 when no session holds the
     * connection.
     */
    final long findSessionId(BufferChecker connection){
        for(int i=0;i<sessions.size();i++){
            ConnectionSession session = (ConnectionSession) sessions.valueAt(i);
            if(session.connection == connection){
                return sessions.keyAt(i);
            }
        }
        return 0;
    }

    /**
     * A null target broadcasts to every session and an empty array sends nothing. Otherwise each
     * id is looked up, unknown ids are skipped, and a repeated id delivers twice. For example,
     * targets {5, 9} with only session 5 registered reach session 5 alone. compression is passed
     * on as the session's channel type.
     */
    public void dispatchData(long[] target, byte[] data, int compression) {
        if (target == null) {
            for (int i = 0; i < sessions.size(); i++) {
                ConnectionSession session = (ConnectionSession) sessions.valueAt(i);
                if (session != null) {
                    session.onData(data, compression);
                }
            }
            return;
        }

        if (target.length == 0) {
            return;
        }

        for (long tar : target) {
            ConnectionSession session = (ConnectionSession) sessions.get(tar);
            if (session != null) {
                session.onData(data, compression);
            }
        }
    }
}
