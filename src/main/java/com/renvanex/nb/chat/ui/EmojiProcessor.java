package com.renvanex.nb.chat.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.NoCopySpan;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.renvanex.nb.R;
import com.renvanex.nb.app.AppEnvironment;
import com.renvanex.nb.emoji.EmojiFactory;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Draws the picture emoji in text. An emoji travels as its name, such as "[smile]"; emojiNames
 * lists the names in the order of EmojiFactory.emojiResIds, 17 per page. Emoji codes other
 * keyboards type are first turned into these names by EmojiConverter.
 */
public class EmojiProcessor {
    private static volatile EmojiProcessor instance;

    private static final Context context = AppEnvironment.application;

    public static final String[] emojiNames = context.getResources().getStringArray(R.array.emoji_names);

    private final HashMap emojiMap;
    private final Pattern pattern;
    private final int emojiSize;

    private EmojiProcessor() {
        emojiMap = new HashMap(emojiNames.length);
        int index = 0;
        for (int[] page : EmojiFactory.emojiResIds) {
            for (int resId : page) {
                if (index < emojiNames.length) {
                    emojiMap.put(emojiNames[index], resId);
                }
                index++;
            }
        }
        StringBuilder patternString = new StringBuilder();
        for (String name : emojiNames) {
            if (patternString.length() > 0) {
                patternString.append('|');
            }
            patternString.append(Pattern.quote(name));
        }
        pattern = Pattern.compile(patternString.toString());
        emojiSize = (int) (20 * context.getResources().getDisplayMetrics().density);
    }

    public static EmojiProcessor getInstance() {
        if (instance == null) {
            synchronized (EmojiProcessor.class) {
                if (instance == null) {
                    instance = new EmojiProcessor();
                }
            }
        }
        return instance;
    }

    /**
     * The text with other keyboards' emoji codes turned into names and every known name drawn as
     * its picture. Null or empty text is returned unchanged.
     */
    public CharSequence replaceEmoji(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        SpannableString spannable = new SpannableString(EmojiConverter.getInstance().replaceEmoji(text));
        addImageSpans(spannable);
        return spannable;
    }

    /**
     * Draws the emoji names of an edited text as pictures in place, and returns a marker span the
     * caller sets over the processed text.
     */
    public Object buildSpan(Editable text) {
        ImageSpan[] old = text.getSpans(0, text.length(), ImageSpan.class);
        for (ImageSpan span : old) {
            text.removeSpan(span);
        }
        addImageSpans(text);
        return new NoCopySpan.Concrete();
    }

    private void addImageSpans(Spannable text) {
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            Integer resId = (Integer) emojiMap.get(matcher.group());
            if (resId == null) {
                continue;
            }
            Drawable drawable = context.getResources().getDrawable(resId);
            drawable.setBounds(0, 0, emojiSize, emojiSize);
            text.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
