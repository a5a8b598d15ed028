package com.renvanex.nb.baseui;

import com.renvanex.nb.R;

/**
 * A mesh user's avatar is an icon id (1..40) and a colour id (1..35). These map them to the
 * drawable and colour resources; an id out of range gives the first one.
 */
public class AvatarUtils {

    public static final int[] icons = {
            R.drawable.avatar_icon_1, R.drawable.avatar_icon_2, R.drawable.avatar_icon_3, R.drawable.avatar_icon_4, R.drawable.avatar_icon_5,
            R.drawable.avatar_icon_6, R.drawable.avatar_icon_7, R.drawable.avatar_icon_8, R.drawable.avatar_icon_9, R.drawable.avatar_icon_10,
            R.drawable.avatar_icon_11, R.drawable.avatar_icon_12, R.drawable.avatar_icon_13, R.drawable.avatar_icon_14, R.drawable.avatar_icon_15,
            R.drawable.avatar_icon_16, R.drawable.avatar_icon_17, R.drawable.avatar_icon_18, R.drawable.avatar_icon_19, R.drawable.avatar_icon_20,
            R.drawable.avatar_icon_21, R.drawable.avatar_icon_22, R.drawable.avatar_icon_23, R.drawable.avatar_icon_24, R.drawable.avatar_icon_25,
            R.drawable.avatar_icon_26, R.drawable.avatar_icon_27, R.drawable.avatar_icon_28, R.drawable.avatar_icon_29, R.drawable.avatar_icon_30,
            R.drawable.avatar_icon_31, R.drawable.avatar_icon_32, R.drawable.avatar_icon_33, R.drawable.avatar_icon_34, R.drawable.avatar_icon_35,
            R.drawable.avatar_icon_36, R.drawable.avatar_icon_37, R.drawable.avatar_icon_38, R.drawable.avatar_icon_39, R.drawable.avatar_icon_40
    };

    public static final int[] colors = {
            R.color.avatar_color_1, R.color.avatar_color_2, R.color.avatar_color_3, R.color.avatar_color_4, R.color.avatar_color_5,
            R.color.avatar_color_6, R.color.avatar_color_7, R.color.avatar_color_8, R.color.avatar_color_9, R.color.avatar_color_10,
            R.color.avatar_color_11, R.color.avatar_color_12, R.color.avatar_color_13, R.color.avatar_color_14, R.color.avatar_color_15,
            R.color.avatar_color_16, R.color.avatar_color_17, R.color.avatar_color_18, R.color.avatar_color_19, R.color.avatar_color_20,
            R.color.avatar_color_21, R.color.avatar_color_22, R.color.avatar_color_23, R.color.avatar_color_24, R.color.avatar_color_25,
            R.color.avatar_color_26, R.color.avatar_color_27, R.color.avatar_color_28, R.color.avatar_color_29, R.color.avatar_color_30,
            R.color.avatar_color_31, R.color.avatar_color_32, R.color.avatar_color_33, R.color.avatar_color_34, R.color.avatar_color_35
    };

    public static int getIcon(int iconId) {
        return (iconId >= 1 && iconId <= icons.length) ? icons[iconId - 1] : icons[0];
    }

    public static int getColor(int colorId) {
        return (colorId >= 1 && colorId <= colors.length) ? colors[colorId - 1] : colors[0];
    }
}
