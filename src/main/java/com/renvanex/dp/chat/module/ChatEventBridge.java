/*
 * Funnels download and chat events into the background thread. As a DownloadListener registered
 * with MessageDispatcher and CallbackHub, it turns status and progress callbacks into
 * DownloadStatusEvent and FileTransferInfo objects. As an EventBus subscriber, it wraps Point and
 * Wrapper events. Each result goes into a Bundle under the key "event" and is sent with code 1
 * through BackgroundThreadManager, so the receiver must read that key and check the object's type.
 */
package com.renvanex.dp.chat.module;

import android.os.Bundle;

import com.renvanex.dp.model.Point;
import com.renvanex.dp.model.Wrapper;
import com.renvanex.dp.chat.module.model.DownloadStatusEvent;
import com.renvanex.dp.chat.module.model.FileTransferInfo;
import com.renvanex.dp.chat.module.model.WrappedEnvelope;
import com.renvanex.dp.chat.module.model.WrappedPayload;
import com.renvanex.dp.download.CallbackHub;
import com.renvanex.dp.download.DownloadListener;
import com.renvanex.dp.download.DownloadTask2;
import com.renvanex.dp.download.MessageDispatcher;
import com.renvanex.dp.download.Request;

import de.greenrobot.event.EventBus;

public class ChatEventBridge implements DownloadListener {
    /**
     * Holds the single bridge. Creating it is what registers every listener, so nothing is bridged
     * until getInstance has been called once.
     */
    private static ChatEventBridge instance;

    /**
     * Private, so registration happens only through getInstance. A second instance would also be
     * registered with EventBus, and each Point and Wrapper event would be delivered to both.
     */
    private ChatEventBridge() {
        EventBus.getDefault().register(this);
        MessageDispatcher.addListener(this);
        CallbackHub.addListener(this);
        // Built once at startup by CoreServiceConnection, so the custom emoji catalogs are loaded
        // here on the background thread (event code 4).
        BackgroundThreadManager.getInstance().getBackgroundThread().send(4, new Bundle());
    }

    /**
     * Creates the instance lazily on the first call and returns the same object afterwards.
     */
    public static ChatEventBridge getInstance() {
        if (instance == null) {
            instance = new ChatEventBridge();
        }
        return instance;
    }

    /**
     * Copies the arguments into a DownloadStatusEvent in the order state, task id, success,
     * message, code, then sends it with code 1.
     */
    private void postStatusEvent(int i, String str, boolean z, String str2, int i2) {
        DownloadStatusEvent statusEvent = new DownloadStatusEvent();
        statusEvent.setState(i);
        statusEvent.setTaskId(str);
        statusEvent.setSuccess(z);
        statusEvent.setMessage(str2);
        statusEvent.setCode(i2);
        Bundle bundle = new Bundle();
        bundle.putSerializable("event", statusEvent);
        BackgroundThreadManager.getInstance().getBackgroundThread().send(1, bundle);
    }

    /**
     * Maps the status object to a task id, success flag, message and code, then posts them
     * together with the given state.
     */
    @Override
    public void onStatus(int i, Object obj) {
        boolean z;
        String str;
        int i2;
        boolean z2;
        String str2;
        String str3;
        int i3;
        // A DownloadTask2 counts as successful only when its errorCode is 200. Its uuid becomes
        // the task id, and its errorMessage and errorCode are passed on; for example, errorCode
        // 404 gives success false with code 404.
        if (obj instanceof DownloadTask2) {
            DownloadTask2 downloadTask2 = (DownloadTask2) obj;
            String str4 = downloadTask2.uuid;
            if (downloadTask2.errorCode == 200) {
                z = true;
            } else {
                z = false;
            }
            str2 = downloadTask2.errorMessage;
            i2 = downloadTask2.errorCode;
            str = str4;
            str3 = str2;
            i3 = i2;
            z2 = z;
        } else if (obj instanceof Request) {
            // For a Request, retryCount plays the role of the result code: 200 means success, and
            // no message is passed.
            Request request = (Request) obj;
            str2 = request.uuid;
            if (request.retryCount == 200) {
                z = true;
            } else {
                z = false;
            }
            str3 = null;
            i2 = request.retryCount;
            str = str2;
            i3 = i2;
            z2 = z;
        } else {
            // Any other object, null included, reports success with an empty task id, no message
            // and code 0.
            z2 = true;
            str = "";
            str3 = null;
            i3 = 0;
        }
        postStatusEvent(i, str, z2, str3, i3);
    }

    /**
     * Text messages from the hubs are ignored.
     */
    @Override
    public void onMessage(int i, String str) {
    }

    /**
     * Forwards byte progress keyed by file path: j goes into the offset and j2 into the size of
     * the FileTransferInfo.
     */
    @Override
    public void onProgress(String str, long j, long j2) {
        FileTransferInfo fileTransferInfo = new FileTransferInfo();
        fileTransferInfo.setPath(str);
        fileTransferInfo.setOffset(j);
        fileTransferInfo.setSize(j2);
        Bundle bundle = new Bundle();
        bundle.putSerializable("event", fileTransferInfo);
        BackgroundThreadManager.getInstance().getBackgroundThread().send(1, bundle);
    }

    /**
     * EventBus finds this method by its name when register is called. It wraps each posted Point
     * in a WrappedPayload.
     */
    public void onEvent(Point point) {
        WrappedPayload wrappedPayload = new WrappedPayload(point);
        Bundle bundle = new Bundle();
        bundle.putSerializable("event", wrappedPayload);
        BackgroundThreadManager.getInstance().getBackgroundThread().send(1, bundle);
    }

    /**
     * Same as the Point handler, but wraps the Wrapper in a WrappedEnvelope.
     */
    public void onEvent(Wrapper wrapper) {
        WrappedEnvelope wrappedEnvelope = new WrappedEnvelope(wrapper);
        Bundle bundle = new Bundle();
        bundle.putSerializable("event", wrappedEnvelope);
        BackgroundThreadManager.getInstance().getBackgroundThread().send(1, bundle);
    }
}
