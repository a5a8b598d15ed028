/*
 * Decides whether an incoming chat message should raise a system notification, and posts it.
 * onNewMessage applies the notification settings and the quiet-hours window, skips the user's own
 * messages and the chat on screen, and passes version-0 sessions on to showNormalNotification.
 * That method derives an id from the session's send time and type. If the sender's name is
 * unknown, it records the id in pendingNotifyIds and schedules a RetryNotificationTask on the
 * handler. cancelNotification removes a notification by recomputing the same id.
 */
package com.renvanex.dp.chat.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.renvanex.dp.chat.invoke.MessageInvoke;
import com.renvanex.dp.chat.module.ChatItem;
import com.renvanex.dp.chat.module.MessageInfo;
import com.renvanex.dp.user.OwnerCenter;
import com.renvanex.dp.user.OwnerInvoker;
import com.renvanex.nb.R;
import com.renvanex.nb.app.AppEnvironment;
import com.renvanex.nb.app.NBApplication;
import com.renvanex.nb.app.ui.MainActivity;
import com.renvanex.nb.chat.notify.RateLimiter;
import com.renvanex.nb.log.Log2;
import com.renvanex.nb.settings.AppConfig;
import com.renvanex.nb.util.BadgeUtil;
import com.renvanex.nb.util.CommonUtils;
import com.renvanex.nb.util.TimeWindow;

import java.util.LinkedList;
import java.util.List;

public class ChatNotification {

	private static volatile ChatNotification instance;
	private static final String CHANNEL_ID = "chat_message";
	/**
	 * Ids whose notification waits for the sender's name; RetryNotificationTask reads this from
	 * the same package to decide whether its retry still applies.
	 */
	List pendingNotifyIds = new LinkedList();
	/**
	 * Built with no Looper argument, so it posts to the Looper of the thread that first calls
	 * getInstance, and that thread must have one.
	 */
	private Handler handler = new Handler();

	public static ChatNotification getInstance() {
		if (instance == null) {
			synchronized (ChatNotification.class) {
				if (instance == null) {
					instance = new ChatNotification();
				}
			}
		}
		return instance;
	}

	/**
	 * Posts one notification under notifyId. The text uses the single-message string when the
	 * session size is 1, and otherwise the count form with size, sender and content. The defaults
	 * passed to the builder depend on RateLimiter.canSendFast.
	 */
	final void showNotification(ChatItem item, MessageInfo messageInfo, int notifyId) {
		Context context = AppEnvironment.application;
		NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(context);
		notifyBuilder.setSmallIcon(CommonUtils.getNotifyIconRes());
		notifyBuilder.setContentTitle(context.getString(R.string.notify_nearby_location_title));
		String fromUserName = OwnerCenter.getInstance().getStatusManager().getUserName(item.getFromId());
		String content = getNotificationContent(item, messageInfo);
		long len = messageInfo.getSize();
		String contentStr = len == 1 ? context.getString(R.string.notify_nearby_content1, fromUserName, content) : context
				.getString(R.string.notify_nearby_content, len, fromUserName, content);
		notifyBuilder.setTicker(contentStr);
		notifyBuilder.setContentText(contentStr);
		notifyBuilder.setAutoCancel(true);
		if (RateLimiter.canSendFast()) {
			notifyBuilder.setDefaults(-1);
		} else {
			notifyBuilder.setDefaults(4);
		}
		Class notifyToClass = MainActivity.class;
		Intent intent = new Intent(AppEnvironment.application, notifyToClass);
		// The extras carry the session type, the send time under the key uId, and a connect type
		// of 0 into MainActivity.
		if (messageInfo != null) {
			intent.putExtra("threadType", messageInfo.getType());
			intent.putExtra("uId", messageInfo.getSendTime());
			intent.putExtra("connectType", 0);
		}

		intent.setFlags(872415232);
		// Using notifyId as the request code gives each notification its own PendingIntent, so one
		// notification's extras do not overwrite another's.
		PendingIntent pendingIntent = PendingIntent.getActivity(AppEnvironment.application, notifyId, intent, 134217728 | PendingIntent.FLAG_IMMUTABLE);
		notifyBuilder.setContentIntent(pendingIntent);
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// From Android 8 a notification is shown only on a channel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Creating a channel whose id already exists adds no second channel, so repeating this
			// on every post is harmless.
			notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					context.getString(R.string.notify_channel_chat), NotificationManager.IMPORTANCE_DEFAULT));
			notifyBuilder.setChannelId(CHANNEL_ID);
		}
		Notification notification = notifyBuilder.build();
		// Any earlier notification under the same id is cancelled before the new one is posted.
		notificationManager.cancel(notifyId);
		if (BadgeUtil.isXiaomi()) {
			BadgeUtil.setMiuiBadge(notification);
		}
		notificationManager.notify(notifyId, notification);
	}

	private boolean shouldNotify(ChatItem item, MessageInfo messageInfo) {
		return !MessageInvoke.isCurrentChat(item);
	}

	/**
	 * Joins type and send time into one int, so the same pair always gives the same id. For
	 * example, type 2 with send time 7 gives 2000000007. The long sum is narrowed by the cast.
	 */
	private int computeNotificationId(long sendTime, int msgType) {
		int notifyId = (int) (1000000000 * msgType + sendTime);
		return notifyId;
	}



	/**
	 * Sessions with any version other than 0 raise no notification.
	 */
	private void handleIncoming(ChatItem item, MessageInfo messageInfo) {
		if (messageInfo.getVersion() == 0) {
			showNormalNotification(item, messageInfo);
		}
	}

	private void showNormalNotification(ChatItem item, MessageInfo messageInfo) {

		// Stays 0 if the id computation throws, so the notification is then posted under id 0.
		int notifyId = 0;
		try {
			notifyId = computeNotificationId(messageInfo.getSendTime(), messageInfo.getType());
		} catch (Exception e) {
			Log2.warn("ChatNotification", "showNormalNotificationInner() " + e.getMessage());
		}
		OwnerInvoker.updateUserInfoInPeriod(item.getFromId(), true);
		String userName = OwnerCenter.getInstance().getStatusManager().getUserName(item.getFromId());
		// Clearing the id first disables any retry already scheduled for it, unless the id is
		// added again just below.
		pendingNotifyIds.remove(Integer.valueOf(notifyId));
		if (!TextUtils.isEmpty(userName)) {
			showNotification(item, messageInfo, notifyId);
		} else {
			// user name not known yet: retry later if still pending
			pendingNotifyIds.add(Integer.valueOf(notifyId));
			// Only one retry is scheduled. After 3000 ms it posts if the id is still pending,
			// whether or not the name has arrived.
			handler.postDelayed(new RetryNotificationTask(this, notifyId, item, messageInfo), 3000L);
		}
	}

	private String getNotificationContent(ChatItem item, MessageInfo messageInfo) {
		String content = item.getContent();
		Context context = AppEnvironment.application;
		// Type 1 keeps the item's own text, the listed types get a placeholder label, and any
		// other type gets the unknown label.
		switch (item.getMsgType()) {
			case 5 :
				content = context.getString(R.string.content_type_pic);
				break;
			case 4 :
				content = context.getString(R.string.content_type_sound);
				break;
			case 1:
				break;
			case 9:
				content = context.getString(R.string.content_type_long_text);
				break;
			case 258:
				content = context.getString(R.string.content_type_emoji);
				break;
			default:
				content = context.getString(R.string.content_type_unkown);
		}
		return content;
	}


	/**
	 * The arguments must be the session's send time and type, as used when posting, or the
	 * computed id will not match.
	 */
	public void cancelNotification(long sendTime,int type) {
		NotificationManager manager = (NotificationManager) AppEnvironment.application.getSystemService(Context.NOTIFICATION_SERVICE);
		try {
			manager.cancel(computeNotificationId(sendTime, type));
		} catch (Exception e) {
			Log2.warn("ChatNotification", "cancelNotification: " + e.getMessage());
		}
	}

	public void onNewMessage(ChatItem message) {
		if (AppConfig.getInstance().isNewChatNotify() && AppConfig.getInstance().isLocationNewChatNotify()) {
			// Quiet hours block notifications only when they are enabled and the current time lies
			// inside the configured begin-to-end range.
			if (!AppConfig.getInstance().isMsgNoDisturbTime() || !TimeWindow.isInTimeRange(AppConfig.getInstance().getNoDisturbBeginHour(), AppConfig.getInstance().getNoDisturbBeginMinute(), AppConfig.getInstance().getNoDisturbEndHour(), AppConfig.getInstance().getNoDisturbEndMinute())) {
				if (message != null) {
					MessageInfo messageInfo = MessageInvoke.getSessionOf(message);
					if (messageInfo != null) {
						// Messages sent by the current user, and those of the chat on screen, are skipped.
						if (message.getFromId() != NBApplication.getSharedManager().getImid() && this.shouldNotify(message, messageInfo)) {
							this.handleIncoming(message, messageInfo);
						}

					}
				}
			}
		}
	}
}
