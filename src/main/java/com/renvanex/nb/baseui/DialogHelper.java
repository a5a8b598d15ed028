/*
 * Static entry points that build and show the app's dialogs: prompts, a plain message, an info
 * panel and two item menus. Most go through AlertDialogBuilder; the two menus use the platform
 * AlertDialog.Builder because they need setItems. Each button or item action is a small
 * package-private OnClickListener given only what it needs (an activity, a text or an UpdateInfo),
 * so this class holds no state. Two methods write AppConfig flags before showing anything, and
 * showChatAvatarMenu leads into showDownloadDialog through DownloadTipListener.
 */
package com.renvanex.nb.baseui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvanex.nb.R;
import com.renvanex.nb.chat.core.ChatItem;
import com.renvanex.nb.mesh.RemoteUserManager;
import com.renvanex.nb.settings.AppConfig;
import com.renvanex.nb.update.UpdateInfo;
import com.renvanex.nb.user.UserRemote;
import com.renvanex.nb.util.LauncherShortcutUtils;

public class DialogHelper {

    /**
     * Shows a centered 18sp info text inside the R.layout.dialog3 layout; the positive button
     * copies and opens WeChat through CopyWxClickListener, and the negative one only closes.
     */
    public static void showInfoDialog(Activity activity) {

        LinearLayout container = new LinearLayout(activity);

        TextView textView = new TextView(activity);
        textView.setText(R.string.info_detail);
        textView.setTextSize(18f);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // A dimension resource in pixels, applied above and below the text only, so the spacing
        // follows the device density.
        int margin = activity.getResources().getDimensionPixelSize(R.dimen.about_message_margin);
        params.setMargins(0, margin, 0, margin);

        container.addView(textView, params);
        container.setGravity(Gravity.CENTER);

        AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(activity);

        dialogBuilder.setCustomView(container);
        dialogBuilder.setCancelable(true);
        dialogBuilder.setLayoutRes(R.layout.dialog3);
        dialogBuilder.setPositiveButton(R.string.info_copy, new CopyWxClickListener(activity));
        dialogBuilder.setNegativeButton(R.string.cancel, null);
        dialogBuilder.setCanceledOnTouchOutside(true);
        dialogBuilder.show();
    }

    /**
     * Same centered text panel as showInfoDialog but for any string resource id, with a single OK
     * button that only closes; an id that is not a string resource makes setText throw.
     */
    public static void showMessageDialog(Activity activity, int id) {

        LinearLayout container = new LinearLayout(activity);

        TextView textView = new TextView(activity);
        textView.setText(id);
        textView.setTextSize(18f);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        int margin = activity.getResources().getDimensionPixelSize(R.dimen.about_message_margin);
        params.setMargins(0, margin, 0, margin);

        container.addView(textView, params);
        container.setGravity(Gravity.CENTER);

        AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(activity);

        dialogBuilder.setCustomView(container);
        dialogBuilder.setCancelable(true);
        dialogBuilder.setPositiveButton(android.R.string.ok, null);
        dialogBuilder.setCanceledOnTouchOutside(true);
        dialogBuilder.show();
    }

    /**
     * Two-item menu: the first item opens the download prompt through DownloadTipListener, while
     * the second, the cancel label, does nothing.
     */
    public static void showChatAvatarMenu(Activity activity, final long deviceId) {
        String[] items = {
                activity.getResources().getString(R.string.chat_avatar_click_chat),
                activity.getResources().getString(android.R.string.cancel)
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setItems(items, new DownloadTipListener(activity));
        builder.setCancelable(true);

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * The message is updateInfo.info as given; confirming starts the package download, and
     * declining stores the current time as the cancel-update time in AppConfig.
     */
    public static void showUpdateDialog(Activity activity, UpdateInfo updateInfo) {
        AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(activity);
        dialogBuilder.setMessage(updateInfo.info);
        dialogBuilder.setPositiveButton(R.string.check_update_commit, new ConfirmUpdateListener(updateInfo));
        dialogBuilder.setNegativeButton(R.string.check_update_cancel, new SkipUpdateListener());
        dialogBuilder.setCanceledOnTouchOutside(true);
        dialogBuilder.show();
    }

    /**
     * One-item menu whose only entry copies the item's body; the body is read when the menu is
     * built, so later changes to item do not change what gets copied.
     */
    public static void showChatLongClickMenu(Context context, ChatItem item) {
        final String text = item.getBody();

        String[] items = {context.getResources().getString(R.string.chat_long_click_copy)};

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setItems(items, new CopyTextListener(context, text));
        builder.setCancelable(true);

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    public static void showShortcutDialog(Activity activity) {
        // The tip flag is written before the shortcut check, so it is set even when no dialog ends
        // up shown.
        AppConfig.getInstance().setShowShortcutTip(true);

        // shortcut already exists, nothing to ask
        if (LauncherShortcutUtils.isShortcutCreated(activity, R.string.app_name)) {
            return;
        }

        AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(activity);
        dialogBuilder.setMessage(R.string.create_shortcut_tip);
        dialogBuilder.setCancelable(true);
        dialogBuilder.setPositiveButton(android.R.string.ok, new CreateShortcutListener(activity));
        dialogBuilder.setNegativeButton(android.R.string.cancel, null);
        dialogBuilder.setCanceledOnTouchOutside(true);
        dialogBuilder.show();
    }

    /**
     * Confirming enables Bluetooth only if BluetoothHelper reports it off; cancel just closes.
     */
    public static void showBluetoothDialog(Activity activity) {
        AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(activity);
        dialogBuilder.setMessage(R.string.open_bluetooth_tip);
        dialogBuilder.setCancelable(true);
        dialogBuilder.setPositiveButton(android.R.string.ok, new EnableBluetoothListener());
        dialogBuilder.setNegativeButton(android.R.string.cancel, null);
        dialogBuilder.setCanceledOnTouchOutside(true);
        dialogBuilder.show();
    }

    /**
     * Same pattern as the Bluetooth prompt, with Wi-Fi checked and enabled through NetworkUtils.
     */
    public static void showWifiDialog(Activity activity) {
        AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(activity);
        dialogBuilder.setMessage(R.string.open_wifi_tip);
        dialogBuilder.setCancelable(true);
        dialogBuilder.setPositiveButton(android.R.string.ok, new OpenWifiListener(activity));
        dialogBuilder.setNegativeButton(android.R.string.cancel, null);
        dialogBuilder.setCanceledOnTouchOutside(true);
        dialogBuilder.show();
    }

    public static void showNicknameDialog(Activity activity) {
        // The nickname-prompt flag is cleared up front, whichever button the user then picks.
        AppConfig.getInstance().setShowModifyNickname(false);

        UserRemote owner = RemoteUserManager.getInstance().getOwner();
        // Falls back to the device id as text when the owner's name is null or empty, e.g.
        // deviceId 1234 gives "1234"; with no owner, null is what goes to getString as the format
        // argument.
        String nickname = null;
        if (owner != null) {
            nickname = owner.name;
            if (TextUtils.isEmpty(nickname)) {
                nickname = "" + owner.deviceId;
            }
        }

        AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(activity);
        dialogBuilder.setMessage(activity.getString(R.string.tip_modify_nickname, nickname));
        dialogBuilder.setCancelable(true);
        dialogBuilder.setPositiveButton(R.string.btn_setting, new OpenNameSettingListener(activity));
        dialogBuilder.setNegativeButton(R.string.btn_delay, null);
        dialogBuilder.setCanceledOnTouchOutside(true);
        dialogBuilder.show();
    }

    /**
     * Confirming starts the APK download through ApkDownloader; cancel only closes.
     */
    public static void showDownloadDialog(Activity activity) {
        AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(activity);
        dialogBuilder.setMessage(R.string.download_nb_tip);
        dialogBuilder.setCancelable(true);
        dialogBuilder.setPositiveButton(R.string.download_nb_ok, new DownloadClickListener());
        dialogBuilder.setNegativeButton(android.R.string.cancel, null);
        dialogBuilder.setCanceledOnTouchOutside(true);
        dialogBuilder.show();
    }

    /**
     * Informational only: the OK button has no listener and just closes the dialog.
     */
    public static void showLocationCloseDialog(Activity activity) {
        AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(activity);
        dialogBuilder.setMessage(R.string.check_new_location_close_tip);
        dialogBuilder.setCancelable(true);
        dialogBuilder.setPositiveButton(android.R.string.ok, null);
        dialogBuilder.setCanceledOnTouchOutside(true);
        dialogBuilder.show();
    }
}
