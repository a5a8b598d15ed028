/*
 * Adds, removes and detects home-screen shortcuts to a given activity. Before Android 8 it uses
 * the launcher's install and uninstall broadcasts. From Android 8 it asks ShortcutManager to pin
 * the shortcut. Detection looks up the shortcut's localized title in the launcher's favorites
 * table. It finds that table through the authority of the provider guarded by the launcher's
 * READ_SETTINGS permission, or a fixed launcher2 authority if that lookup throws.
 */
package com.renvanex.nb.util;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;

import java.util.List;

public class LauncherShortcutUtils {
    // Finds the authority of an installed provider guarded by the given read permission
    public static String getLauncherAuthority(Context context, String permission) {
        if (permission == null) {
            return null;
        }
        // The flag 8 is PackageManager.GET_PROVIDERS, which fills pi.providers; without it every
        // providers array would be null and nothing would match.
        List<PackageInfo> info = context.getPackageManager().getInstalledPackages(8);
        if (info == null) {
            return null;
        }
        for (PackageInfo pi : info) {
            ProviderInfo[] providerInfos = pi.providers;
            if (providerInfos != null) {
                for (ProviderInfo providerInfo : providerInfos) {
                    if (providerInfo.readPermission != null && providerInfo.readPermission.equals(permission)) {
                        // Returns the first match in the order the package manager lists packages,
                        // so with two matching launchers only one is ever used.
                        return providerInfo.authority;
                    }
                }
            }
        }
        return null;
    }

    public static void removeShortcut(Context context, String packageName, String className, int nameId) {
        ComponentName comp = new ComponentName(packageName, className);
        Intent shortcutIntent = new Intent("android.intent.action.MAIN");
        shortcutIntent.addCategory("android.intent.category.LAUNCHER");
        shortcutIntent.setComponent(comp);
        // These are FLAG_ACTIVITY_NEW_TASK and FLAG_ACTIVITY_CLEAR_TOP. The uninstall broadcast
        // carries the launch intent and the name that identify which shortcut to remove.
        shortcutIntent.addFlags(268435456);
        shortcutIntent.addFlags(67108864);
        Intent intent = new Intent();
        intent.putExtra("android.intent.extra.shortcut.INTENT", shortcutIntent);
        intent.putExtra("android.intent.extra.shortcut.NAME", context.getString(nameId));
        intent.putExtra("duplicate", false);
        intent.setAction("com.android.launcher.action.UNINSTALL_SHORTCUT");
        context.sendBroadcast(intent);
    }

    public static void addShortcut(Context context, String packageName, String className, int nameId, int iconId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            pinShortcut(context, packageName, className, nameId, iconId);
            return;
        }
        // Removing first, together with "duplicate" set to false, keeps repeated calls from
        // leaving several copies of the same shortcut.
        removeShortcut(context, packageName, className, nameId);
        Intent.ShortcutIconResource icon = Intent.ShortcutIconResource.fromContext(context, iconId);
        String name = context.getString(nameId);
        // A shortcut is only installed when both the label and the icon resource were resolved.
        if (name != null && icon != null) {
            Intent addShortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            addShortcutIntent.putExtra("android.intent.extra.shortcut.NAME", name);
            addShortcutIntent.putExtra("duplicate", false);
            ComponentName comp = new ComponentName(packageName, className);
            Intent shortcutIntent = new Intent("android.intent.action.MAIN");
            shortcutIntent.addCategory("android.intent.category.LAUNCHER");
            shortcutIntent.setComponent(comp);
            addShortcutIntent.putExtra("android.intent.extra.shortcut.INTENT", shortcutIntent);
            addShortcutIntent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", icon);
            context.sendBroadcast(addShortcutIntent);
        }
    }

    /**
     * From Android 8 launchers ignore the install broadcast: the app asks the launcher to pin the
     * same shortcut, and the launcher lets the user confirm it.
     */
    private static void pinShortcut(Context context, String packageName, String className, int nameId, int iconId) {
        ShortcutManager manager = context.getSystemService(ShortcutManager.class);
        if (manager == null || !manager.isRequestPinShortcutSupported()) {
            return;
        }
        Intent shortcutIntent = new Intent("android.intent.action.MAIN");
        shortcutIntent.addCategory("android.intent.category.LAUNCHER");
        shortcutIntent.setComponent(new ComponentName(packageName, className));
        // Uses className as the shortcut id, so there is one pinned shortcut per activity class.
        // The null callback means the caller is not told whether the user accepted.
        manager.requestPinShortcut(new ShortcutInfo.Builder(context, className)
                .setShortLabel(context.getString(nameId))
                .setIcon(Icon.createWithResource(context, iconId))
                .setIntent(shortcutIntent)
                .build(), null);
    }

    public static boolean isShortcutCreated(Context context, int nameId) {
        return hasShortcut(context, nameId);
    }

    private static boolean hasShortcutInProvider(Context context, int nameId, String authority) {
        Cursor c = null;
        ContentResolver resolver = context.getContentResolver();
        boolean z;
        try {
            // Matches on the title only, using the same localized string that addShortcut used as
            // the label.
            c = resolver.query(Uri.parse("content://" + authority + "/favorites?notify=true"), new String[]{"title", "iconResource"}, "title=?", new String[]{context.getResources().getString(nameId)}, null);
            if (c == null || c.getCount() <= 0) {
                z = false;
            } else {
                z = true;
            }
        } catch (Exception e) {
            if (c != null) {
                c.close();
            }
            return false;
        } catch (Throwable th) {
            if (c != null) {
                c.close();
            }
            throw th;
        }
        if (c != null) {
            c.close();
        }
        return z;
    }

    public static boolean hasShortcut(Context context, int nameId) {
        boolean hasShortcutInSystemAuthority = false;
        try {
            // Finds the launcher that owns the favorites provider. If no installed provider uses
            // this read permission, the answer is false without trying the fallback.
            String authority = getLauncherAuthority(context, "com.android.launcher.permission.READ_SETTINGS");
            if (authority == null) {
                return false;
            }
            Cursor c = context.getContentResolver().query(Uri.parse("content://" + authority + "/favorites?notify=true"), null, "title=?", new String[]{context.getResources().getString(nameId)}, null);
            if (c != null && c.getCount() > 0) {
                hasShortcutInSystemAuthority = true;
            }
            if (c != null) {
                c.close();
            }
            return hasShortcutInSystemAuthority;
        } catch (Exception e) {
            // Only a thrown exception reaches the fixed launcher2 authority; a query that merely
            // returns no rows does not.
            return hasShortcutInProvider(context, nameId, "com.android.launcher2.settings");
        }
    }
}
