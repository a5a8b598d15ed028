package com.renvanex.nb.log;

/**
 * Maps a name given in the code to the name shown; names are shown as they are given.
 */
public class Localizer {

	private static final Localizer instance = new Localizer();

	public static Localizer getInstance() {
		return instance;
	}

	public String translate(String text) {
		return text;
	}
}
