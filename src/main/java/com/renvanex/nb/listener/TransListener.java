package com.renvanex.nb.listener;

/**
 * TransControl.notifyStart and notifyStop call start and stop on the listener held by
 * DiscoveryManager.
 */
public interface TransListener {

    /**
     * 发送传输指令
     */
    void onSend(BufferChecker buf);

    /**
     * 传输开始
     */
    void start();

    /**
     * 传输结束
     */
    void stop();

    /**
     * <p>接收数据</p>
     *
     * @param buffer 原始字节流
     * @param length 数组长度
     */
    void onData(BufferChecker buf, byte[] buffer, int length);

    /**
     * 取消传输
     */
    void onCancel(BufferChecker buf);

    /**
     * 发送失败
     */
    void onFailure(int uniqueKey, String message, String errorCode);

    /**
     * 发送结果
     *
     * @param success 是否成功
     */
    void onResult(BufferChecker buf, int code, boolean success);

}
