package com.renvanex.dp.chat.adapter;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.renvanex.dp.chat.invoke.MessageInvoke;
import com.renvanex.dp.chat.module.ChatItem;
import com.renvanex.nb.R;
import com.renvanex.nb.chat.adapter.ChatURLSpan;
import com.renvanex.nb.chat.ui.EmojiProcessor;
import com.renvanex.nb.settings.StoragePaths;
import com.renvanex.nb.util.CommonUtils;

import java.io.File;
import java.util.List;

/**
 * State and helpers the chat list rows share.
 */
public class ChatFlags {

    /**
     * True while the list is being dragged or flung; rows skip heavy work then.
     */
    public static volatile boolean isScrolling = false;

    /**
     * The adapter's message list (ChatListAdapter.setMessages), read for time headers.
     */
    public static List messages;

    /**
     * A time header is shown over the first message and over any message sent more than five
     * minutes after the one before it.
     */
    private static final long TIME_GAP = 5 * 60 * 1000L;

    /**
     * Message text with emoji names drawn as pictures and web links opening BrowserActivity.
     * Null gives an empty text.
     */
    public static CharSequence formatContent(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        SpannableString spannable = new SpannableString(EmojiProcessor.getInstance().replaceEmoji(text));
        if (Linkify.addLinks(spannable, Linkify.WEB_URLS)) {
            URLSpan[] spans = spannable.getSpans(0, spannable.length(), URLSpan.class);
            for (URLSpan span : spans) {
                int start = spannable.getSpanStart(span);
                int end = spannable.getSpanEnd(span);
                spannable.removeSpan(span);
                spannable.setSpan(new ChatURLSpan(span.getURL()), start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    public static boolean isTimeVisible(ChatItem message) {
        if (messages == null) {
            return true;
        }
        int index = messages.indexOf(message);
        if (index <= 0) {
            return true;
        }
        ChatItem previous = (ChatItem) messages.get(index - 1);
        return previous == null
                || message.getTimeStamp() - previous.getTimeStamp() > TIME_GAP;
    }

    /**
     * Width in pixels of a voice bubble: 70 dp for a clip up to 1 s, growing with the length up
     * to 60% of the screen width for 60 s.
     */
    public static float getAudioBubbleWidth(Activity activity, int seconds) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        float min = 70 * metrics.density;
        float max = Math.max(min, metrics.widthPixels * 0.6f);
        int clamped = Math.max(1, Math.min(60, seconds));
        return min + (max - min) * (clamped - 1) / 59f;
    }

    /**
     * Copies the message's picture (the large one when downloaded, else the middle one) to the
     * picture folder and tells the media scanner. A toast reports the result.
     */
    public static void savePhoto(Activity activity, ChatItem message) {
        String name = message != null ? message.getExtData() : null;
        boolean saved = false;
        String target = null;
        if (!TextUtils.isEmpty(name) && CommonUtils.isExternalStorageMounted()) {
            String source = MessageInvoke.processText(name, true);
            if (!CommonUtils.fileExists(source)) {
                source = MessageInvoke.processText(name, false);
            }
            if (CommonUtils.fileExists(source)) {
                target = StoragePaths.pictureDir + new File(source).getName();
                saved = CommonUtils.copyFileCreatingDirs(source, target);
            }
        }
        if (saved) {
            CommonUtils.scanMediaFile(activity, target);
            Toast.makeText(activity, activity.getString(R.string.tip_save_photo_ok, target),
                    Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, R.string.tip_save_photo_fail, Toast.LENGTH_SHORT).show();
        }
    }
}
