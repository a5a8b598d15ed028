/*
 * Thin adapter: obfuscated name of the support library's NotificationCompat.Builder (a subclass of
 * it).
 */
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class ay extends NotificationCompat.Builder {

    public ay(Context context) {
        super(context);
    }

    /** setSmallIcon(icon) */
    public ay a(int icon) {
        setSmallIcon(icon);
        return this;
    }

    /** setContentTitle(title) */
    public ay a(CharSequence title) {
        setContentTitle(title);
        return this;
    }

    /** setContentText(text) */
    public ay b(CharSequence text) {
        setContentText(text);
        return this;
    }

    /** setTicker(text) */
    public ay c(CharSequence tickerText) {
        setTicker(tickerText);
        return this;
    }

    /** setAutoCancel(autoCancel) */
    public ay a(boolean autoCancel) {
        setAutoCancel(autoCancel);
        return this;
    }

    /** setDefaults(defaults) */
    public ay b(int defaults) {
        setDefaults(defaults);
        return this;
    }

    /** setProgress(max, progress, indeterminate) */
    public ay a(int max, int progress, boolean indeterminate) {
        setProgress(max, progress, indeterminate);
        return this;
    }

    /** setContentIntent(intent) */
    public ay a(PendingIntent intent) {
        setContentIntent(intent);
        return this;
    }

    /** build() */
    public Notification a() {
        return build();
    }
}
