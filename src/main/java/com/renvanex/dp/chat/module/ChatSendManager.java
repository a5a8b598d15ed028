/*
 * Sends one ChatItem as a Player and also listens to its own send controller. The constructor
 * picks a ResendPolicy and builds the controller with this object as its listener. start runs the
 * policy's onPrepare unless stop came first, then starts the controller. Results go to
 * policy.onResult. onFinish and onProgress call the policy's onCancel and then release; onCancel
 * only releases.
 */
package com.renvanex.dp.chat.module;

import com.renvanex.dp.chat.module.factory.FileHandlerFactory;
import com.renvanex.dp.chat.module.factory.HandlerFactory;
import com.renvanex.dp.chat.module.handler.ResendPolicy;
import com.renvanex.dp.chat.module.send.BaseSendController;

public class ChatSendManager implements Player, PlaybackListener {
    private BaseSendController sessionLink;
    private ChatItem chatItem;
    private ResendPolicy policy;
    private boolean stopped = false;
    private FinishCallback listener;

    public ChatSendManager(ChatItem chatItem) {
        this.chatItem = chatItem;
        this.policy = HandlerFactory.createReceiveHandler(this.chatItem);
        this.sessionLink = FileHandlerFactory.createSendController(this.chatItem, this);
    }

    /**
     * The finish callback is cleared after it fires, so repeated releases notify it only once. The
     * policy and the controller are released on every call.
     */
    public void release() {
        if (this.listener != null) {
            this.listener.onFinished();
            this.listener = null;
        }
        this.policy.onRelease(this.chatItem);
        this.sessionLink.release();
    }

    @Override
    public void onProgress(int progress, int index) {
        this.policy.onCancel(this.chatItem);
        this.release();
    }

    @Override
    public void addListener(FinishCallback callback) {
        this.listener = callback;
    }

    @Override
    public void onStateChanged(boolean pressed) {
        this.policy.onResult(this.chatItem, pressed);
    }

    @Override
    public void start() {
        if (!this.stopped) {
            this.policy.onPrepare(this.chatItem);
        }
        sessionLink.start2();
    }

    @Override
    public void stop() {
        this.stopped = true;
        this.policy.onPrepare(this.chatItem);
    }

    @Override
    public void onFinish() {
        this.policy.onCancel(this.chatItem);
        this.release();
    }

    @Override
    public void onCancel() {
        this.release();
    }
}
