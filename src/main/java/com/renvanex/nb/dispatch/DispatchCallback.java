/*
 * Bridges transport events to a ConnectionDispatcher. onSend creates a session for each new
 * connection and onCancel removes and closes it. onResult routes acks to the owning session, and
 * onData forwards received bytes to MeshManager under the session id. start and stop record
 * statistics, and onFailure routes messages by level.
 */
package com.renvanex.nb.dispatch;

import com.renvanex.nb.chat.core.TextHolder;
import com.renvanex.nb.log.Logger;
import com.renvanex.nb.mesh.MeshManager;
import com.renvanex.nb.listener.BufferChecker;
import com.renvanex.nb.listener.TransListener;
import com.renvanex.nb.report.StatManager;

import de.greenrobot.event.EventBus;

class DispatchCallback implements TransListener {
    
    final ConnectionDispatcher dispatcher;

    DispatchCallback(ConnectionDispatcher dispatcher){
        this.dispatcher = dispatcher;
    }

    @Override
    public void start() {
        StatManager.getInstance().recordConnect();
    }

    /**
     * Levels 2 to 6 go to the matching Logger method from verbose to error. Level 7 posts the
     * context text as a TextHolder on the default EventBus. Other levels are dropped.
     */
    @Override
    public void onFailure(int level, String tag, String context) {
        switch (level){
            case 2:
                Logger.verbose(tag,context);
                break;
            case 3:
                Logger.debug(tag,context);
                break;
            case 4:
                Logger.info(tag,context);
                break;
            case 5:
                Logger.warn(tag,context);
                break;
            case 6:
                Logger.error(tag,context);
                break;
            case 7:
                //文本消息
                EventBus.getDefault().post(new TextHolder(context));
                break;
        }
    }

    @Override
    public void onSend(BufferChecker connection) {
        // Each call makes a new session with a fresh id, even for a connection that already has
        // one.
        ConnectionSession session = new ConnectionSession(dispatcher, connection);
        dispatcher.sessions.put(session.sessionId, session);
    }

    /**
     * A null connection or one without a session is ignored. Otherwise the first session found
     * with that connection gets the ack.
     */
    @Override
    public void onResult(BufferChecker connection, int seq, boolean result) {

        if (connection == null) {
            return;
        }

        for (int i = 0; i < dispatcher.sessions.size(); i++) {
            ConnectionSession session = (ConnectionSession) dispatcher.sessions.valueAt(i);
            if (session.connection == connection) {
                session.onAck(seq, result);
                return;
            }
        }
    }

    @Override
    public void onData(BufferChecker connection, byte[] bytes, int first) {
        //接收数据 Push!
        MeshManager.getInstance().getConnect().recvData(dispatcher.findSessionId(connection), bytes, first);
    }

    @Override
    public void stop() {
        StatManager.getInstance().recordConnectSuccess();
    }

    /**
     * Returns right after removeAt, so the index shift from the removal never affects the loop.
     * The session is closed after it leaves the map.
     */
    @Override
    public void onCancel(BufferChecker connection) {
        if (connection == null) {
            return;
        }

        for (int i = 0; i < dispatcher.sessions.size(); i++) {
            ConnectionSession session = (ConnectionSession) dispatcher.sessions.valueAt(i);
            if (session.connection == connection) {
                dispatcher.sessions.removeAt(i);
                session.close();
                return;
            }
        }
    }
}
