package com.renvanex.nb.chat.core;

import com.renvanex.nb.settings.StoragePaths;

public class PicPathBuilder {
    /**
     * For "a" this gives sdcardDir + ".pic/a.jpg", so sdcardDir must end with a separator.
     */
    public static String buildPicPath(String fileName) {
        String path = StoragePaths.sdcardDir + ".pic/" + fileName + ".jpg";
        return path;
    }

}
