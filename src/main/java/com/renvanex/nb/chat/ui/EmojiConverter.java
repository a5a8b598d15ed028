/*
 * Lazily built singleton that rewrites emoji codes in text to their default forms, using two
 * parallel resource string arrays read at class load: one regex alternation finds the codes and a
 * map supplies each replacement.
 */
package com.renvanex.nb.chat.ui;

import android.content.Context;
import android.text.TextUtils;

import com.renvanex.nb.R;
import com.renvanex.nb.app.AppEnvironment;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiConverter {
	private static volatile EmojiConverter instance;

	/**
	 * Read when the class loads, so AppEnvironment.application must already be set.
	 */
	private static final Context context = AppEnvironment.application;

	public static final String[] emojiCodes = context.getResources().getStringArray(R.array.other_emoji);
	public static final String[] emojiDefaults = context.getResources().getStringArray(
			R.array.other_emoji_to_default);

	/**
	 * Keyed by emojiCodes[i] with value emojiDefaults[i], so buildMap needs the defaults array to
	 * be at least as long as the codes array.
	 */
	private final HashMap emojiMap;
	private final Pattern pattern;

	private EmojiConverter() {
		emojiMap = buildMap();
		pattern = buildPattern();
	}

	public static EmojiConverter getInstance() {
		if (instance == null) {
			synchronized (EmojiConverter.class) {
				if (instance == null) {
					instance = new EmojiConverter();
				}
			}
		}
		return instance;
	}

	// 编码=>默认
	private HashMap buildMap() {
		HashMap map = new HashMap(emojiCodes.length);
		for (int i = 0; i < emojiCodes.length; i++)
			map.put(emojiCodes[i], emojiDefaults[i]);
		return map;
	}

	private Pattern buildPattern() {
		StringBuilder patternString = new StringBuilder(emojiCodes.length * 4);
		patternString.append('(');
		String[] codes = emojiCodes;
		int length = codes.length;
		for (int i = 0; i < length; i++) {
			patternString.append(Pattern.quote(codes[i]));
			patternString.append('|');
		}
		// Swaps the trailing '|' for ')', so codes a and b give (\Qa\E|\Qb\E); alternatives are
		// tried in array order, so an earlier code that is a prefix of a later one wins.
		patternString.replace(patternString.length() - 1, patternString.length(), ")");
		return Pattern.compile(patternString.toString());
	}

	/**
	 * Empty or null text comes back as is; otherwise the result is a new StringBuffer, and
	 * quoteReplacement keeps '$' and '\' in the defaults literal.
	 */
	public CharSequence replaceEmoji(CharSequence text) {
		if (!TextUtils.isEmpty(text)) {
			StringBuffer builder = new StringBuffer();
			Matcher matcher = pattern.matcher(text);
			while (matcher.find()) {
				if (emojiMap.containsKey(matcher.group())) {
					String code = (String) emojiMap.get(matcher.group());
					matcher.appendReplacement(builder, Matcher.quoteReplacement(code));
				}
			}
			matcher.appendTail(builder);
			text = builder;
		}
		return text;
	}

}
