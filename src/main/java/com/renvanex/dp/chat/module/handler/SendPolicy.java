/*
 * Has the same hooks as ResendPolicy plus a boolean submit step. A subclass that overrides
 * onRelease without calling super leaves the message cached.
 */
package com.renvanex.dp.chat.module.handler;

import com.renvanex.dp.chat.cache.ChatFacade;
import com.renvanex.dp.chat.module.ChatItem;

/**
 * 消息发送策略
 */
public abstract class SendPolicy {
    //消息发送前处理
    public abstract void onPrepare(ChatItem msg);

    //消息发送后处理 结果
    public abstract void onResult(ChatItem msg, boolean success);

    //消息发送提交处理，返回成功或失败
    public abstract boolean onSubmit(ChatItem msg);

    //取消消息
    public abstract void onCancel(ChatItem msg);

    //消息释放
    public void onRelease(ChatItem msg) {
        ChatFacade.uncacheMessage(msg);
    }
}
