/*
 * Receives RadioRecorder's events for its current recording: begin, error code, end with duration,
 * and each audio chunk.
 */
package com.renvanex.dp.chat.module.stream;

public interface RecordListener {
    public void onRecordBegin();
    public void onRecordError(int errorCode);
    /**
     * 录音结束
     * @param timeInMillis 耗费时间，单位毫秒
     */
    public void onRecordEnd(long timeInMillis);

    public void onRecordProcess(byte[] data, int length);
}
