/*
 * Builds local storage paths for voice and picture files, and splits a 32-character hex MD5 string
 * into two BigInteger halves.
 */
package com.renvanex.dp.chat.module;

import com.renvanex.dp.chat.invoke.StatusInvoke;
import com.renvanex.nb.app.NBApplication;
import com.renvanex.nb.log.Log2;
import com.renvanex.nb.settings.StoragePaths;
import com.renvanex.nb.util.CommonUtils;

import java.math.BigInteger;

public class ChatModuleUtil {
    public static String getVoiceFilePath(long roomId) {
        // Hashes the user id and room id joined as decimal text; for example, id 12 and room 345
        // hash "12345". Each room therefore has one fixed voice file per user.
        String md5Hex = CommonUtils.md5Hex(NBApplication.getSharedManager().getImid() + String.valueOf(roomId));
        return StoragePaths.sdcardDir + ".voice/" + md5Hex + ".vce";
    }

    /**
     * Returns png only for "png", ignoring case and surrounding spaces; any other value, or null,
     * gives jpg.
     */
    public static String getImageExtension(String imageType) {
        if (imageType != null && imageType.toLowerCase().trim().equals("png")) {
            return "png";
        }
        return "jpg";
    }

    public static String getPicPath(String uri, boolean isLarge) {
        // Names that pass the permission check are served from the custom emoji store instead of
        // the picture folders.
        if (StatusInvoke.checkPermission(uri)) {
            return CustomEmojiModule2.getInstance().getEmojiPath(uri);
        }
        String str;
        // A name without a dot gets .jpg appended; for example, "abc" becomes "abc.jpg".
        if (!uri.contains(".")) {
            uri = uri + ".jpg";
        }
        if (isLarge) {
            str = StoragePaths.sdcardDir + ".msgpic/.larger/" + uri;
        } else {
            str = StoragePaths.sdcardDir + ".msgpic/.middle/" + uri;
        }
        return str;
    }

    /**
     * Returns null for null input, and also, with a logged warning, for text that is not a number
     * in the given radix.
     */
    private static BigInteger parseBigInteger(String string, int radix) {
        BigInteger bigInteger = null;
        if (string != null) {
            try {
                bigInteger = new BigInteger(string, radix);
            } catch (Exception e) {
                Log2.warn("ChatModuleUtil", "parseStringToBigInt Exception " + e.getMessage());
                bigInteger = null;
            }
        }
        return bigInteger;
    }

    /**
     * Takes the first 16 hex digits. A string shorter than 16 falls back to the empty string,
     * which parseBigInteger turns into null.
     */
    public static BigInteger getHighMd5(String str) {
        String str2 = "";
        try {
            str2 = str.substring(0, 16);
        } catch (IndexOutOfBoundsException e) {
            Log2.warn("ChatModuleUtil", "getHighMd5 IndexOutOfBoundsException " + e.getMessage());
        }
        return parseBigInteger(str2, 16);
    }

    /**
     * Same for digits 16 to 31, so the string needs at least 32 characters.
     */
    public static BigInteger getLowMd5(String str) {
        String str2 = "";
        try {
            str2 = str.substring(16, 32);
        } catch (IndexOutOfBoundsException e) {
            Log2.warn("ChatModuleUtil", "getLowMd5 IndexOutOfBoundsException " + e.getMessage());
        }
        return parseBigInteger(str2, 16);
    }
}
