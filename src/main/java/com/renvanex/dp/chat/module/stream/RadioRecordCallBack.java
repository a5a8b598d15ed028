/*
 * Relays the native engine's recording callbacks to the background thread. Each callback wraps its
 * values in a serializable model object, puts it under the key "event" in a Bundle and sends it
 * with code 1. Begin becomes TransferRecord with the file path, end becomes TransferState with the
 * duration, each audio chunk becomes StreamChunk, and error becomes TransferCount with the error
 * code. RadioRecorder handles these four types and keeps only those whose msgId equals its current
 * transId.
 */
package com.renvanex.dp.chat.module.stream;

import android.os.Bundle;

import com.renvanex.dp.chat.module.BackgroundThreadManager;
import com.renvanex.dp.chat.module.stream.model.StreamChunk;
import com.renvanex.dp.chat.module.stream.model.TransferCount;
import com.renvanex.dp.chat.module.stream.model.TransferRecord;
import com.renvanex.dp.chat.module.stream.model.TransferState;
import com.renvanex.nb.log.Log2;

/** 录音回调类 */
public final class RadioRecordCallBack {
    private final static String tag = "RadioRecordCallBack";

    // 回调事件
    // 录音开始回调
    public void OnRecordBeginEvent(long uTransId, String strFileName) {
        Log2.verbose(tag, "OnRecordBeginEvent uTransId = " + uTransId + " strFileName = " + strFileName);
        TransferRecord event = new TransferRecord();
        event.setMsgId(uTransId);
        event.setFilePath(strFileName);
        Bundle data = new Bundle();
        // putSerializable needs a Serializable object; every callback uses the same key and code
        // 1, so the receiver can tell them apart only by the object's type.
        data.putSerializable("event", event);
        BackgroundThreadManager.getInstance().getBackgroundThread().send(1, data);
    }

    // 录音结束回调
    public void OnRecordEndEvent(long uTransId, int uMilliSecond) {
        Log2.verbose(tag, "OnRecordEndEvent uTransId = " + uTransId + " uMilliSecond = " + uMilliSecond);
        TransferState event = new TransferState();
        event.setMsgId(uTransId);
        // The duration in milliseconds is stored in the state field; RadioRecorder passes
        // getState() to onRecordEnd.
        event.setState(uMilliSecond);
        Bundle data = new Bundle();
        data.putSerializable("event", event);
        BackgroundThreadManager.getInstance().getBackgroundThread().send(1, data);
    }

    // 录音过程回调
    public void OnRecordProcessEvent(long uTransId, byte[] pData, int nSize) {
        Log2.verbose(tag, "OnRecordProcessEvent uTransId = " + uTransId + " nSize = " + nSize);
        StreamChunk event = new StreamChunk();
        event.setMsgId(uTransId);
        // nSize is kept apart from the array as the count of bytes to use.
        event.setData(pData);
        event.setLength(nSize);
        Bundle data = new Bundle();
        data.putSerializable("event", event);
        BackgroundThreadManager.getInstance().getBackgroundThread().send(1, data);
    }

    // 录音错误回调
    public void OnRecordErrEvent(long uTransId, int nType, int nErrorCode) {
        // Errors log at warn level, unlike the other callbacks.
        Log2.warn(tag, "OnRecordErrEvent uTransId = " + uTransId + " nType = " + nType + " nErrorCode = " + nErrorCode);
        TransferCount event = new TransferCount();
        event.setMsgId(uTransId);
        // The error code travels in the count field; nType is only logged.
        event.setCount(nErrorCode);
        Bundle data = new Bundle();
        data.putSerializable("event", event);
        BackgroundThreadManager.getInstance().getBackgroundThread().send(1, data);
    }
}
