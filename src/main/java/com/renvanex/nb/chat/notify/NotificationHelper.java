/*
 * Posts local notifications for incoming chat messages and for new connections, and cancels them.
 * notifyMessage and notifyConnected each check AppConfig switches, the open thread and RateLimiter
 * to decide whether to alert. If they alert, they build a NotificationCompat builder and pass it
 * to showNotification. showNotification adds a tap intent that opens MainActivity, registers the
 * channel on Android 8 and later, and posts under a fixed id. Each kind of alert has one id, so a
 * newer chat notification replaces the older one instead of stacking. The instance is a lazily
 * created singleton reached through getInstance().
 */
package com.renvanex.nb.chat.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.renvanex.nb.R;
import com.renvanex.nb.app.AppEnvironment;
import com.renvanex.nb.app.ui.MainActivity;
import com.renvanex.nb.chat.adapter.ChatAdapterFlags;
import com.renvanex.nb.chat.core.ChatItem;
import com.renvanex.nb.chat.core.ThreadItem;
import com.renvanex.nb.chat.core.ThreadKey;
import com.renvanex.nb.chat.dispatch.ChatController;
import com.renvanex.nb.mesh.RemoteUserManager;
import com.renvanex.nb.settings.AppConfig;
import com.renvanex.nb.util.BadgeUtil;
import com.renvanex.nb.util.CommonUtils;
import com.renvanex.nb.util.TimeWindow;

/**
 * 启动本地通知
 */
public class NotificationHelper {
    /**
     * Fixed ids: every chat alert reuses 123 and every connection alert reuses 124. Each id also
     * serves as the PendingIntent request code in showNotification, and cancelNotifications
     * removes both.
     */
    public final int CHAT_NOTIFY_ID = 123;
    public final int CONNECT_NOTIFY_ID = 124;
    private static final String CHANNEL_ID = "chat_message";

    /**
     * volatile makes a fully built instance visible to other threads, which the unlocked first
     * check in getInstance relies on.
     */
    private volatile static NotificationHelper instance;

    /**
     * Double-checked locking. The unsynchronized null test skips the lock once the instance
     * exists. The second test inside the lock stops two threads that both saw null from creating
     * two instances.
     */
    public static NotificationHelper getInstance(){
        if (instance == null){
            synchronized (NotificationHelper.class){
                if (instance==null) {
                    instance = new NotificationHelper();
                }
            }
        }
        return instance;
    }


    /**
     * Attaches a content intent and posts the notification under nId. The intent brings
     * MainActivity forward with the thread's type and last message time as extras. When item is
     * null, as for connection alerts, it uses threadType 1 and uId 0 instead.
     */
    private void showNotification(NotificationCompat.Builder builder, int nId,
            ThreadItem item) {
        Intent showNotificationIntent = new Intent(AppEnvironment.application, MainActivity.class);
        if (item != null) {
        	showNotificationIntent.putExtra("threadType", item.getThreadType());
        	showNotificationIntent.putExtra("uId", item.getLastMsgTime());
        } else {
        	showNotificationIntent.putExtra("threadType", 1);
        	showNotificationIntent.putExtra("uId", 0L);
        }
        // connectType is 1 for both chat and connection alerts.
        showNotificationIntent.putExtra("connectType", 1);

        // CLEAR_TOP with SINGLE_TOP reuses a MainActivity already at the top of its task rather
        // than stacking a new one. NEW_TASK is needed because the intent is launched from the
        // application context.
        showNotificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The request code is nId, so chat and connection alerts hold separate PendingIntents.
        // FLAG_UPDATE_CURRENT replaces the extras of an existing one with this intent's extras, so
        // a tap opens the thread of the latest alert.
        PendingIntent contextIntent = PendingIntent.getActivity(AppEnvironment.application, nId,
                showNotificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(contextIntent);

        NotificationManager nm = (NotificationManager) AppEnvironment.application
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android 8 a notification is shown only on a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel with an id that already exists does not reset it, so this can run
            // on every post.
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    AppEnvironment.application.getString(R.string.notify_channel_chat),
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder.setChannelId(CHANNEL_ID);
        }
        Notification notification = builder.build();
        try{
            // Any earlier notification under this id is removed before the new one is posted.
            // Exceptions from cancel, the badge call or notify are caught and dropped, so a failed
            // post produces no error.
            nm.cancel(nId);
            //xiaomi notification logo
            if(BadgeUtil.isXiaomi()){
                BadgeUtil.setMiuiBadge(notification);
            }
            nm.notify(nId, notification);
        }catch(Exception e){

        }
    }

    //if is current thread not ,then,we need notify new message
    private boolean shouldNotify(ChatItem curChat, ThreadItem item) {
        // Returns true only when the message belongs to a thread other than the open one. That
        // means no thread is open, or the open thread id differs from getThreadUid(), or the open
        // thread type differs from getOutgoingCode(). Example: with thread 7 open, a message for
        // thread 7 with a matching type gives false, and one for thread 8 gives true. The item
        // parameter is not read.
        boolean isChoosed = true;

        //current thread
        ThreadKey curThread = ChatController.getCurrentThread();
        
        //if the curThread is not current threadItem
        if (curThread == null || (curThread.threadId != curChat.getThreadUid()
                || curThread.threadType != curChat.getOutgoingCode())) {
            isChoosed = false;
        }
        return !isChoosed;
    }

    private void notifyChat(ChatItem curChat, ThreadItem item) {
    	buildChatNotification(curChat, item);
    }

    private void buildChatNotification(ChatItem curChat, ThreadItem item) {
        // The value from ChatController.getThreadIdByType(0) is used as the message count. Above
        // 1, the content line switches to the notify_chat_contents format, which includes that
        // count and the sender name.
        long messageCount = ChatController.getThreadIdByType(0);
        String title = AppEnvironment.application.getString(R.string.notify_chat_blutooth_gourp_title);
        // The ticker always uses the single-message form: sender name plus message text.
        String text = AppEnvironment.application.getString(R.string.notify_chat_content,
                RemoteUserManager.getInstance().getUserName(curChat.getSenderId()),
                ChatAdapterFlags.getMessageText(curChat));

        String verticalText = text;
        if (messageCount > 1) {
            String senderName = RemoteUserManager.getInstance().getUserName(curChat.getSenderId());
            verticalText = AppEnvironment.application.getString(R.string.notify_chat_contents, messageCount,
                    senderName, ChatAdapterFlags.getMessageText(curChat));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(AppEnvironment.application);
        builder.setSmallIcon(CommonUtils.getNotifyIconRes());
        builder.setTicker(text);
        builder.setContentTitle(title);
        builder.setContentText(verticalText);
        // canSendFast() records the time whenever it returns true. Within 3 seconds of the last
        // full alert, a new message gets lights only. Example: messages at 0 s, 1 s and 4 s get
        // full, lights, full.
        if (RateLimiter.canSendFast()) {
            builder.setDefaults(Notification.DEFAULT_ALL);
        } else {
            builder.setDefaults(Notification.DEFAULT_LIGHTS);
        }
        builder.setAutoCancel(true);
        showNotification(builder, CHAT_NOTIFY_ID, item);
    }

    /**
     * Entry point for each received chat message. It returns without posting in any of these
     * cases: either chat-notify setting is off, do-not-disturb is on and now is inside its
     * begin/end window, curChat is null, the thread cannot be found, the sender is the local
     * owner, or the message's thread is the open one.
     */
    public void notifyMessage(ChatItem curChat) {
        boolean canNotify = true;

        // Both switches must be on; turning off either one silences chat alerts.
        if (!AppConfig.getInstance().isNewChatNotify() || !AppConfig.getInstance().isBlueNewChatNotify()) {
            canNotify = false;
        }
        if (canNotify && AppConfig.getInstance().isMsgNoDisturbTime()
                && TimeWindow.isInTimeRange(AppConfig.getInstance().getNoDisturbBeginHour(),
                        AppConfig.getInstance().getNoDisturbBeginMinute(),
                        AppConfig.getInstance().getNoDisturbEndHour(), AppConfig.getInstance().getNoDisturbEndMinute())){
            canNotify = false;
        }
        // This check runs before curChat is first dereferenced below, so a null message never
        // reaches the thread lookup.
        if (curChat == null) {
            canNotify = false;
        }
        if (!canNotify) {
            return;
        }

        //look up the thread of this message
        ThreadItem item = ChatController.getChatItemInfo(curChat);
        //item may be null
        if (item != null && curChat.getSenderId() != RemoteUserManager.getInstance().getOwnerId()
                && shouldNotify(curChat, item)) {
            notifyChat(curChat, item);
        }
    }

    /**
     * Removes both fixed-id notifications; any exception is swallowed.
     */
    public void cancelNotifications() {
        NotificationManager nm = (NotificationManager) AppEnvironment.application.getSystemService(
                Context.NOTIFICATION_SERVICE);
        try{
            nm.cancel(CHAT_NOTIFY_ID);
            nm.cancel(CONNECT_NOTIFY_ID);
        }catch(Exception e){

        }
    }

    /**
     * Posts a connection alert with full defaults when the new-connection setting is on, at least
     * 300 seconds have passed since the last granted slot, and no chat thread is open.
     */
    public void notifyConnected() {
        boolean canNotify = true;
        // new connection notification enabled
        if (!AppConfig.getInstance().isNewConnectionNotify()) {
            canNotify = false;
        }

        // no extra connect notify.
        if (canNotify && !RateLimiter.canSendSlow()) {
            canNotify = false;
        }
        // current conversation make no Notify
        if (canNotify && ChatController.getCurrentThread() != null) {
            canNotify = false;
        }
        if (canNotify) {
            String text = AppEnvironment.application.getString(R.string.notify_new_connect_content);
            String title = AppEnvironment.application.getString(R.string.notify_new_connect_title);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(AppEnvironment.application);
            builder.setSmallIcon(CommonUtils.getNotifyIconRes());
            builder.setTicker(text);
            builder.setContentTitle(title);
            builder.setContentText(text);
            builder.setDefaults(Notification.DEFAULT_ALL);
            builder.setAutoCancel(true);
            
            // There is no thread item, so the tap intent carries the defaults threadType 1 and uId
            // 0.
            showNotification(builder, CONNECT_NOTIFY_ID, null);
        }
    }
}
