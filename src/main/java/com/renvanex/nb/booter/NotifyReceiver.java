/*
 * Sends typed notification broadcasts addressed explicitly to this receiver, which hands each one
 * on to NotifyService. Each static sender puts an int "type" extra (1 message, 2 status, 3 chat, 4
 * stream) plus the fields that type needs. onReceive copies every extra into a service intent
 * unchanged, so these key names must match the ones NotifyService reads.
 */
package com.renvanex.nb.booter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renvanex.nb.app.AppEnvironment;

public class NotifyReceiver extends BroadcastReceiver {

    public static void sendMessageNotification() {
        Intent intent = new Intent(AppEnvironment.application, NotifyReceiver.class);
        intent.putExtra("type", 1);
        // The permission argument limits delivery to receivers that hold the NB_MESSAGE
        // permission.
        AppEnvironment.application.sendBroadcast(intent, "com.renvanex.nb.permission.NB_MESSAGE");
    }

    /**
     * other goes in as chatType and body as content; NotifyService reads them back under the same
     * keys to queue a text message.
     */
    public static void sendChatNotification(int other, long deviceid, String body) {
        Intent intent = new Intent(AppEnvironment.application, NotifyReceiver.class);
        intent.putExtra("type", 3);
        intent.putExtra("chatType", other);
        intent.putExtra("deviceid", deviceid);
        intent.putExtra("content", body);
        AppEnvironment.application.sendBroadcast(intent, "com.renvanex.nb.permission.NB_MESSAGE");
    }

    /**
     * Same keys as the chat sender plus streamtype and md5, which NotifyService passes on to queue
     * a system message.
     */
    public static void sendStreamNotification(int other, long deviceid, short streamType, String md5) {
        Intent intent = new Intent(AppEnvironment.application, NotifyReceiver.class);
        intent.putExtra("type", 4);
        intent.putExtra("chatType", other);
        intent.putExtra("deviceid", deviceid);
        intent.putExtra("streamtype", streamType);
        intent.putExtra("md5", md5);
        AppEnvironment.application.sendBroadcast(intent, "com.renvanex.nb.permission.NB_MESSAGE");
    }

    public static void sendStatusNotification() {
        Intent intent = new Intent(AppEnvironment.application, NotifyReceiver.class);
        intent.putExtra("type", 2);
        AppEnvironment.application.sendBroadcast(intent, "com.renvanex.nb.permission.NB_MESSAGE");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            // A null intent is skipped; otherwise the service starts with a copy of every extra
            // the broadcast carried.
            Intent service = new Intent(context, NotifyService.class);
            service.putExtras(intent);
            context.startService(service);
        }
    }
}
