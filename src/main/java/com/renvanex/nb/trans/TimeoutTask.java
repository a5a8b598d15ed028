/*
 * Base for a self-timing task. startTrans takes a fresh id from the TransManager and registers
 * this object as the listener. When the manager reports expiry for that same id, the id is cleared
 * and onExpired runs. A manager must be set through the constructor or setManager before
 * startTrans or cancel is called.
 */
package com.renvanex.nb.trans;

//可以自己启动的超时任务
public abstract class TimeoutTask implements TimeoutListener {

    protected abstract void onExpired();

    /**
     * 开始一个事务
     *
     * @param timeout 超时秒数
     * @return 事务id
     */
    public final long startTrans(int timeout) {
        // Starting again without cancel leaves the earlier registration pending; its later timeout
        // is ignored by isCurrent.
        transId = manager.nextTransId();
        manager.addTrans(transId, timeout, this);
        return transId;
    }

    public TimeoutTask() {

    }

    private TransManager manager;
    protected int timeoutSeconds = 60;

    public void reset() {
        transId = 0;
        active = 0;
    }

    public TimeoutTask(TransManager transMgr) {
        manager = transMgr;
    }

    @Override
    public void onTimeout(long userData, int uTransType, int transGroupId, Object data) {
        // Expiries for cancelled or superseded ids fail isCurrent and are dropped, because
        // nextTransId never hands out 0.
        if (isCurrent(userData)) {
            this.transId = 0;
            onExpired();
        }
    }

    private long transId;
    private byte active;

    public void setManager(TransManager transMgr) {
        this.manager = transMgr;
    }

    protected boolean isCurrent(long compId) {
        return transId != 0 && transId == compId;
    }

    //取消当前任务
    public final void cancel() {
        if (transId != 0) {
            this.manager.removeTrans(transId);
            transId = 0;
        }
    }
}
