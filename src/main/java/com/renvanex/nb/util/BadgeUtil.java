/*
 * Derives an unread total and shows it on the launcher icon badge in one of two brand-specific
 * ways. One way reflectively attaches a count-carrying extra object to a Notification; the other
 * broadcasts a badge-count intent that names this package and its launcher activity. The brand
 * checks read Build.BRAND once and cache the answer in static Boolean fields. refreshBadge pulls
 * the current total and hands it to setBadgeCount, which broadcasts only on one brand and only
 * when the value differs from the last one sent.
 */
package com.renvanex.nb.util;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import com.renvanex.dp.chat.invoke.MessageInvoke;
import com.renvanex.nb.app.AppEnvironment;
import com.renvanex.nb.chat.dispatch.ChatController;

import java.lang.reflect.Field;

/**
 * @ClassName BadgeUtil.java
 * @Description 操作 badge 的工具类
 * 支持,小米,三星
 * 
 */
public class BadgeUtil{

    /**
     * Null means the brand has not been checked yet; each field is set on the first call to its
     * matching brand check and then reused.
     */
    private static Boolean xiaomiCache = null;
    private static Boolean samsungCache = null;
    /**
     * 三星才用，上次设置的数量
     */
    private static int badgeCount = 0;

    /**
     * 通过 MiuiNotification 在通知上设置未读数量
     */
    public static void setMiuiBadge(Notification notification){
        int count = BadgeUtil.getUnreadCount();
        if (count > 99){
            count = 99;
        }
        // Any failure, such as the reflected class or fields not existing on the device, is
        // swallowed and leaves the notification unchanged.
        try{
            Class<?> miuiNotificationClass = Class.forName("android.app.MiuiNotification");
            Object miuiNotification = miuiNotificationClass.newInstance();

            Field field = miuiNotification.getClass().getDeclaredField("messageCount");
            field.setAccessible(true);
            field.set(miuiNotification, count);
            // 将miuiNotification附加到通知上，桌面applicon右上角即显示设置的count数量
            field = notification.getClass().getField("extraNotification");
            field.setAccessible(true);
            field.set(notification, miuiNotification);

        } catch (Exception e){
        }
    }

    /**
     * 获取到 默认启动的桌面类
     */
    private static String getLauncherActivity(Context context){
        PackageManager localPackageManager = context.getPackageManager();
        Intent localIntent = new Intent("android.intent.action.MAIN");
        localIntent.setPackage(context.getPackageName());
        localIntent.addCategory("android.intent.category.LAUNCHER");

        // First try with the default launcher activity, if one has been set.
        ResolveInfo ri = localPackageManager.resolveActivity(localIntent, PackageManager.MATCH_DEFAULT_ONLY);

        // Otherwise, try to find a main launcher for this package.
        if (ri == null){
            ri = localPackageManager.resolveActivity(localIntent, 0);
        }

        return ri.activityInfo.name;
    }

    /**
     * 三星 才用
     */
    public static void setBadgeCount(Context context, int count) {
        if (context == null) { 
            return;
        }
         // The stored value is the capped one, but the comparison uses the raw argument. A total
         // above 99 therefore differs every time and is rebroadcast on each call, while totals
         // from 0 to 99 are sent only when they change.
         if (isSamsung()&&badgeCount != count) {
            if (count > 99){
                count = 99;
            }
            badgeCount = count;
            sendBadgeBroadcast(context, count);
        }
    }

    /**
     * @return 是否为小米手机
     */
    public static boolean isXiaomi(){
        if (xiaomiCache == null){
            if (Build.BRAND.equalsIgnoreCase("xiaomi")){
                xiaomiCache = true;
            }
            else{
                xiaomiCache = false;
            }
        }

        return xiaomiCache;
    }

    public static int getUnreadCount(){
        // Sums two counters from the message and chat layers and narrows the sum to int.
        return (int) (MessageInvoke.getLatestThreadId(0) + ChatController.getThreadIdByType(0));
    }

    private static void sendBadgeBroadcast(Context context, int
    count) {
        Intent localIntent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        
        localIntent.putExtra("badge_count", count); // 数字
        localIntent.putExtra("badge_count_package_name", context.getPackageName()); // 包名
        // The receiver needs the launcher activity's class name, which is resolved from this
        // package's MAIN/LAUNCHER entry, preferring the default match.
        localIntent.putExtra("badge_count_class_name", getLauncherActivity(context)); // 启动activity的字符串
        context.sendBroadcast(localIntent);
    }

    // 这个时刻刷新， 三星 才用
    public static void refreshBadge(){
        BadgeUtil.setBadgeCount(AppEnvironment.application, BadgeUtil.getUnreadCount());
    }

    /**
     * @return 是否为三星手机
     */
    private static boolean isSamsung(){
        if (samsungCache == null){
            if (Build.BRAND.equalsIgnoreCase("samsung")){
                samsungCache = true;
            }
            else{
                samsungCache = false;
            }
        }
        return samsungCache;
    }
}
