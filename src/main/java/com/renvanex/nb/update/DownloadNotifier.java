/*
 * Keeps one notification per id and rewrites it through a single shared builder as a download
 * starts, progresses, succeeds or fails. Because the builder is reused, settings from an earlier
 * call carry over: showProgress sets no click intent or auto-cancel of its own and keeps what
 * showStart set. Start, success and failure cancel and re-post the notification, while progress
 * only re-posts it. Every show method catches and prints its exceptions, so a notification error
 * never reaches the download callbacks.
 */
package com.renvanex.nb.update;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.renvanex.nb.R;
import com.renvanex.nb.app.ui.MainActivity;
import com.renvanex.nb.util.CommonUtils;

public class DownloadNotifier {
    /**
     * Used both as the notification id and as the PendingIntent request code, so the intents of
     * different notifiers do not replace each other.
     */
    private int notificationId;
    NotificationManager notificationManager;
    NotificationCompat.Builder builder;
    Context context;

    /**
     * 
     * 创建一个新的实例 DownloadNotifier.
     * 
     */
    public DownloadNotifier(int notificationId, Context context) {
        this.notificationId = notificationId;
        this.context = context;
        
        initNotification();
    }
    
    /**
     * Left empty. The reset tasks call it when a download reports its length, so that step changes
     * nothing on screen.
     */
    public void reset() {
    }

    /**
     * Builds the shared builder with the app's notify icon and fetches the system notification
     * manager. Called from the constructor, and again by any show method that finds no builder.
     */
    private void initNotification() {
        builder = new NotificationCompat.Builder(context);

        int icon = CommonUtils.getNotifyIconRes();

        builder.setSmallIcon(icon);

        notificationManager =(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android 8 a notification is shown only on a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not change its importance, so
            // repeated init calls leave it at low.
            notificationManager.createNotificationChannel(new NotificationChannel("download",
                    context.getString(R.string.notify_channel_download), NotificationManager.IMPORTANCE_LOW));
            builder.setChannelId("download");
        }
    }
    
    public void showFailure(int titleId, int contentId){
        try {
            if(builder == null){
                initNotification();
            }
            
            String title = context.getString(titleId);
            String content = context.getString(contentId);

            builder.setTicker(content);
            builder.setContentTitle(title);
            builder.setContentText(content);

            // Passing zero as max with indeterminate false removes any progress bar left by
            // showProgress.
            builder.setProgress(0, 0, false);
            // Auto-cancel lets a tap dismiss the final result, unlike the start notification,
            // which stays.
            builder.setAutoCancel(true);

            Intent intent = new Intent(context, MainActivity.class);
            // Result code 2 marks a failed download for MainActivity; showSuccess uses 1 and also
            // adds the file path.
            intent.putExtra("download_result", 2);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // FLAG_UPDATE_CURRENT replaces the extras of the earlier intent with the same request
            // code, so the last show call decides what a tap delivers. FLAG_IMMUTABLE is required
            // for PendingIntents from Android 12 on.
            PendingIntent pendingIntent = PendingIntent.getActivity(context,
                                                                    notificationId,
                                                                    intent,
                                                                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            builder.setContentIntent(pendingIntent);

            // Cancelling before notify removes the old entry, so the new one is posted afresh
            // instead of updated in place.
            notificationManager.cancel(notificationId);
            notificationManager.notify(notificationId, builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void showStart(int titleId, int contentId, int tickerId){
        try {
            if (builder == null) {
                initNotification();
            }
            
            String title = context.getString(titleId);
            String content = context.getString(contentId);

            builder.setContentTitle(title);
            builder.setContentText(content);
            builder.setProgress(0, 0, false);
            builder.setTicker(context.getString(tickerId));
            // Not auto-cancelled, so the ongoing entry stays when tapped; showProgress keeps this
            // setting on the shared builder.
            builder.setAutoCancel(false);
            Intent intent = new Intent(context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(context,
                                                                    notificationId,
                                                                    intent,
                                                                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            builder.setContentIntent(pendingIntent);
            notificationManager.cancel(notificationId);
            notificationManager.notify(notificationId, builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void showSuccess(int titleId, int contentId, String path){
        try {
            if(builder == null){
                initNotification();
            }
            
            String title = context.getString(titleId);
            String content = context.getString(contentId);

            builder.setTicker(content);
            builder.setContentTitle(title);
            builder.setContentText(content);

            builder.setProgress(0, 0, false);
            builder.setAutoCancel(true);

            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("download_result", 1);
            intent.putExtra("download_file", path);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(context,
                                                                    notificationId,
                                                                    intent,
                                                                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            builder.setContentIntent(pendingIntent);

            notificationManager.cancel(notificationId);
            notificationManager.notify(notificationId, builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // Outside the try, so the install is started even when posting the notification failed.
        CommonUtils.installApk(context, path);
    }
    
    public void showProgress(int titleId, int status, int total){
        try {
            // Converts bytes to megabytes with one decimal, truncated. For status 1,572,864 the
            // long product 15,728,640 divided by 1024 twice gives 15, and 15 / 10.0 gives 1.5. The
            // L suffix does the math in long, so large byte counts do not overflow int.
            float curPos = (status * 10L / 1024 / 1024) /10.0f;
            float total_fl = (total * 10L / 1024 / 1024)/10.0f;

            // Only reached if the builder is gone. In that case it also restores the click intent
            // and the non-cancel setting that showStart would otherwise have left on the shared
            // builder.
            if (builder == null) {
                initNotification();
               
                Intent intent = new Intent(context, MainActivity.class);

                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                PendingIntent pendingIntent = PendingIntent.getActivity(context,
                                                                        notificationId,
                                                                        intent,
                                                                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                builder.setContentIntent(pendingIntent);
                builder.setAutoCancel(false);
            }
            
            String title = context.getString(titleId);
            // With status 5,242,880 and total 10,485,760, the text argument becomes "50%
            // 5.0MB/10.0MB". The percent is also computed in long, for the same overflow reason.
            String content = context.getString(R.string.download_update_progress,
                                               ((status*100L)/total)+"% "+curPos+"MB"+"/"+total_fl+"MB");
    
            builder.setContentTitle(title);
            builder.setContentText(content);
            builder.setProgress(total, status, false);
    
            // No cancel here, so each progress call updates the existing entry in place.
            notificationManager.notify(notificationId, builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
