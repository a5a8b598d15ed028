/*
 * Per-connection outgoing queue that allows one packet in flight. onData files each payload under
 * a channel derived by CodeMapper and tries to send. The sending flag blocks further sends until
 * onAck removes the acknowledged packet and sends the next one. The constructor allocates an id
 * from IdPool and registers it with MeshManager, and close releases both.
 */
package com.renvanex.nb.dispatch;

import android.util.SparseArray;

import com.renvanex.nb.connect.CodeMapper;
import com.renvanex.nb.connect.IdPool;
import com.renvanex.nb.mesh.MeshManager;
import com.renvanex.nb.listener.BufferChecker;

import java.util.ArrayList;
import java.util.Iterator;

class ConnectionSession {
    /**
     * 用来标识网络连接的Id
     */
    public BufferChecker connection;

    public long sessionId;

    private int sequence;
    private SparseArray pendingQueues;
    private boolean sending;

    final ConnectionDispatcher dispatcher;

    /**
     * The id is allocated and the mesh device connected before DispatchCallback.onSend stores the
     * session under that id.
     */
    public ConnectionSession(ConnectionDispatcher dispatcher, BufferChecker connection) {
        this.dispatcher = dispatcher;
        this.pendingQueues = new SparseArray();
        this.connection = connection;
        this.sessionId = IdPool.getInstance().allocateId();
        MeshManager.getInstance().getConnect().connectDevice(this.sessionId);
    }

    /**
     * Sends the head of the first non-empty queue through connection.check but leaves it queued
     * until its ack arrives. While a packet is in flight this returns at once, so at most one send
     * is outstanding.
     */
    private void flushPending() {
        if(sending){
            return;
        }
        PendingPacket packet = this.nextPending();
        if(packet == null) return;

        sending = true;
        // A link that can no longer write leaves the packet queued and the session free.
        if (!connection.check(packet.payload,packet.seq)) {
            sending = false;
        }
    }

    /**
     * Queues are created on demand per mapped channel. sequence is pre-incremented, so the first
     * packet gets 1 and each later one the next number. nextPending reads only keys 1 and 2.
     */
    private void enqueue(byte[] data, int type) {
        int t = CodeMapper.convertType(type);
        ArrayList array = (ArrayList) pendingQueues.get(t);
        if(array == null){
            array = new ArrayList();
            pendingQueues.put(t,array);
        }
        PendingPacket packet = new PendingPacket(this,data,++sequence);
        array.add(packet);
    }

    private PendingPacket nextPending(){
        for(int i=1;i<=2;i++){
            ArrayList array = (ArrayList) pendingQueues.get(i);
            if(array != null && array.size() > 0){
                return (PendingPacket) array.get(0);
            }
        }
        return null;
    }

    /**
     * Drops all queued packets, then disconnects the mesh device and returns the id to the pool.
     */
    public void close() {
        pendingQueues.clear();
        MeshManager.getInstance().getConnect().disconnectDevice(this.sessionId);
        IdPool.getInstance().releaseId(this.sessionId);
    }

    /**
     * Clears the in-flight flag whatever status says. It then removes the first packet with this
     * sequence from queue 1, else from queue 2, and sends the next one. For example, with queue 1
     * [3] and queue 2 [1, 2], an ack for 1 empties that head and packet 3 goes out before 2.
     */
    public void onAck(int sequence, boolean status) {
        synchronized (this) {
            sending = false;
            int i = 1;
            for(;i <=2;i++){
                ArrayList array = (ArrayList) pendingQueues.get(i);
                boolean isFind = false;
                if(array != null && array.size() > 0){
                    for(Iterator it = array.iterator();it.hasNext();){
                        PendingPacket pk = (PendingPacket) it.next();
                        if(pk.seq == sequence){
                            array.remove(pk);
                            isFind = true;
                            break;
                        }
                    }
                }
                if(isFind){
                    break;
                }
            }
            flushPending();
        }
    }

    /**
     * Locking the session makes enqueue and flush atomic with respect to onAck.
     */
    public void onData(byte[] data, int type) {
        // 转换对应的通道，将目标数据放入那个通道队列中，并检查是否正在发送
        synchronized (this){

            enqueue(data,type);

            flushPending();

        }
    }
}
