/*
 * Receives playback callbacks from the native engine, registered in VoiceEngine.initEngine, and
 * republishes them on the default EventBus keyed by the transaction id. Begin becomes a
 * ChatIdEvent, end a ChatThreadEvent carrying the play time, and error a MsgStatusEvent carrying
 * the error code; progress is only logged.
 */
package com.renvanex.dp.chat.module.stream;

import com.renvanex.dp.chat.event.ChatIdEvent;
import com.renvanex.dp.chat.event.ChatThreadEvent;
import com.renvanex.dp.chat.event.MsgStatusEvent;
import com.renvanex.nb.log.Log2;

import de.greenrobot.event.EventBus;

/** 播放回调类 */
public final class RadioPlayCallBack {
    private final static String tag = "RadioPlayCallBack";

    // 回调事件
    // 播放开始
    public void OnPlayBeginEvent(long uTransId) {
        Log2.verbose(tag, "OnPlayBeginEvent uTransId = " + uTransId);
        ChatIdEvent event = new ChatIdEvent();
        event.setChatId(uTransId);
        EventBus.getDefault().post(event);
    }

    // 播放结束
    public void OnPlayEndEvent(long uTransId, int uPlayTime) {
        Log2.verbose(tag, "OnPlayEndEvent uTransId = " + uTransId + " uPlayTime = " + uPlayTime);
        ChatThreadEvent event = new ChatThreadEvent();
        event.setThreadId(uTransId);
        // The play time travels in the event's count field.
        event.setCount(uPlayTime);
        EventBus.getDefault().post(event);

    }

    // 播放错误
    public void OnPlayErrEvent(long uTransId, int nType, int nErrorCode) {
        Log2.verbose(tag, "OnPlayErrEvent uTransId = " + uTransId + " nType = " + nType + " nErrorCode = " + nErrorCode);
        MsgStatusEvent event = new MsgStatusEvent();
        event.setMsgId(uTransId);
        // Only the error code is forwarded; nType is logged and dropped.
        event.setStatus(nErrorCode);
        EventBus.getDefault().post(event);
    }

    // 播放过程(仅记录日志)
    public void OnPlayProcessEvent(long uTransId) {
        Log2.verbose(tag, "OnPlayProcessEvent uTransId = " + uTransId);
    }
}
