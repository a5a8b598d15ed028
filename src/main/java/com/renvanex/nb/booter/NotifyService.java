package com.renvanex.nb.booter;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.renvanex.dp.connection.Connection;
import com.renvanex.nb.app.CoreServiceConnection;
import com.renvanex.nb.chat.core.PendingQueue;
import com.renvanex.nb.chat.notify.NotificationHelper;

public class NotifyService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            final Bundle extras = intent.getExtras();
            // type selects the action: 1 hands on a server packet, 2 posts the connected notice, 3
            // queues a text message, and 4 queues a system message. Any other value does nothing.
            int type = extras.getInt("type");
            switch (type) {
                case 1:
                    // A server packet (ServiceManager.dispatchPacket): a bound screen side had it
                    // through its callback already, else it is decoded here.
                    if (CoreServiceConnection.getInstance().getAudioEngine() == null) {
                        Connection.decodePacket(extras.getInt("notify_serverType"), extras.getByteArray("notify_buf"));
                    }
                    break;
                case 2:
                    NotificationHelper.getInstance().notifyConnected();
                    break;
                case 3: {
                    long deviceId = extras.getLong("deviceid");
                    String body = extras.getString("content");
                    PendingQueue.addTextMessage(extras.getInt("chatType"), deviceId, body);
                    break;
                }
                case 4: {
                    long deviceId = extras.getLong("deviceid");
                    // This must match the short written by sendStreamNotification; a value stored
                    // as another type reads back as 0.
                    short streamType = extras.getShort("streamtype");
                    String md5 = extras.getString("md5");

                    PendingQueue.addSystemMessage(extras.getInt("chatType"), deviceId, streamType, md5);
                    break;
                }
                default:
                    break;
            }
        }
        // Not sticky: if the process is killed, the service is not restarted to replay this
        // intent.
        return START_NOT_STICKY;
    }
}
