package com.renvanex.dp.chat.module;

import com.renvanex.nb.log.Log2;

import java.util.ArrayList;

/**
 * Lazily created singleton that looks emojis up through CustomEmojiModule.
 */
public class CustomEmojiModule2 {
    private static CustomEmojiModule2 instance;

    private ArrayList emojiList;
    private ArrayList faceList;
    private final int maxSize;

    public CustomEmojiModule2() {
        this.maxSize = 8;
    }
    public static CustomEmojiModule2 getInstance() {
        if (instance == null) {
            instance = new CustomEmojiModule2();
        }
        return instance;
    }

    /**
     * Returns null for an unknown code, else the single or custom directory depending on isSingle.
     */
    public String resolveEmoji(String coding) {
        if (!this.hasEmoji(coding)) {
            return null;
        }
        if (CustomEmojiModule.getInstance().isSingle(coding)) {
            return CustomEmojiModule.getSingleDirPath();
        }
        return CustomEmojiModule.getCustomDirPath();
    }

    /**
     * CustomEmojiModule is initialised first. The lists then hold references to its built-in
     * catalogs' emoji lists.
     */
    public void init() {
        Log2.verbose("TTCustomEmojiModule", "init");
        CustomEmojiModule.getInstance().init();
        this.emojiList = CustomEmojiModule.builtInCatalogGj
                .emojis;
        this.faceList = CustomEmojiModule.builtInCatalogZj
                .emojis;
    }

    public boolean hasEmoji(String coding) {
        CustomEmojiInfo emojiInfo = CustomEmojiModule.getInstance().findEmoji(
                coding);
        return emojiInfo != null;
    }
}
