package com.renvanex.nb.user;

import android.content.Context;

import com.renvanex.nb.R;

import java.util.Random;

/**
 * Makes random nicknames from two word lists of the resources (e.g. "Quiet" + "Fox"). The lists
 * are held until release().
 */
public class UserNameGenerator {

	private String[] firstWords;
	private String[] secondWords;
	private final Random random = new Random(System.currentTimeMillis());

	public UserNameGenerator(Context context) {
		firstWords = context.getResources().getStringArray(R.array.random_name_first);
		secondWords = context.getResources().getStringArray(R.array.random_name_second);
	}

	/**
	 * Returns "" once released.
	 */
	public String generate() {
		if (firstWords == null || secondWords == null) {
			return "";
		}
		return firstWords[random.nextInt(firstWords.length)] + " "
				+ secondWords[random.nextInt(secondWords.length)];
	}

	public void release() {
		firstWords = null;
		secondWords = null;
	}
}
