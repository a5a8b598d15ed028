/*
 * Maps emoji codes to the files that hold them by querying the CustomEmojiModule singleton.
 * getEmojiPath gets its directory from resolveEmoji, then builds the file name according to the
 * kind of emoji. init loads the module and keeps the member lists of its two built-in catalogs.
 */
package com.renvanex.dp.chat.module;

import com.renvanex.nb.log.Log2;

import java.util.ArrayList;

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
     * Returns the file that holds the emoji: its own zip for a single emoji, the catalog zip for a
     * downloaded catalog, or its asset folder for a built-in one. Null for an unknown code.
     */
    public String getEmojiPath(String coding) {
        String dir = this.resolveEmoji(coding);
        if (dir == null) {
            return null;
        }
        CustomEmojiModule module = CustomEmojiModule.getInstance();
        if (module.isSingle(coding)) {
            // Single emoji: the directory and the code are joined with no separator, then .zip is
            // added.
            return dir + coding + ".zip";
        }
        ChatInfo catalog = module.findCatalog(coding);
        if (module.isBuiltIn(coding)) {
            // Built-in emoji ignore dir. Example: catalog description faces and avatarUrl
            // smile.png give faces/smile.png.
            return catalog.description + "/" + module.findEmoji(coding).avatarUrl;
        }
        // Any other catalog gives dir followed directly by the catalog description.
        return dir + catalog.description;
    }

    public void init() {
        Log2.verbose("TTCustomEmojiModule", "init");
        CustomEmojiModule.getInstance().init();
        this.emojiList = CustomEmojiModule.builtInCatalogGj
                .members;
        this.faceList = CustomEmojiModule.builtInCatalogZj
                .members;
    }

    public boolean hasEmoji(String coding) {
        ThreadInfo emojiInfo = CustomEmojiModule.getInstance().findEmoji(
                coding);
        return emojiInfo != null;
    }
}
