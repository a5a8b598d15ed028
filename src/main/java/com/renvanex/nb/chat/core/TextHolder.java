package com.renvanex.nb.chat.core;

/**
 * Wraps one public, mutable string, stored exactly as given.
 */
public class TextHolder {
    public String text;

    public TextHolder(String content) {
        this.text = content;
    }
}
