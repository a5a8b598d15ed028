/*
 * Shows an outgoing emoji message whose emoji path is stored in the message's ext data. Emojis
 * that are not built in need external storage, and without it a no-sdcard placeholder is shown.
 * Otherwise the row shows a still bitmap or an animation that starts after a delay. The view tag
 * tells the two states apart: it holds the path only for the still bitmap and is null once the
 * animation is set.
 */
package com.renvanex.dp.chat.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renvanex.dp.chat.module.CustomEmojiModule;
import com.renvanex.nb.R;
import com.renvanex.nb.app.AppEnvironment;
import com.renvanex.nb.util.CommonUtils;

public class EmojiRightHolder extends SendStatusChatItem {

    ImageView emojiImage;

    EmojiRightHolder(Activity activity, ViewGroup parent) {
        super(activity, parent);
        layoutRes = R.layout.chatting_item_right_emoji;
    }

    @Override
    public void initViews() {
        super.initViews();
        emojiImage = (ImageView) itemView.findViewById(R.id.ttmsg_item_pic_right);
        // A tap and a long press both go to the shared listener from the base class.
        emojiImage.setOnClickListener(this.clickListener);
        emojiImage.setOnLongClickListener(this.clickListener);
    }

    @Override
    public void refresh() {
        super.refresh();
        String emojiPath = message.getExtData();
        boolean isBuiltIn = CustomEmojiModule.getInstance().isBuiltIn(emojiPath);
        // Built-in emojis skip the storage check, so they still draw when no external storage is
        // mounted.
        if (!isBuiltIn && !CommonUtils.isExternalStorageMounted()) {
            emojiImage.setImageResource(R.drawable.ttmsg_pic_nosdcard_right);
            return;
        }
        // While the list scrolls, the emoji is drawn as a still bitmap and its path is kept
        // as the view tag.
        if (ChatFlags.isScrolling) {
            Bitmap bitmap = CustomEmojiModule.getInstance().loadBitmap(emojiPath);
            BitmapDrawable emojiDrawable = new BitmapDrawable(AppEnvironment.application.getResources(),
                    bitmap);
            emojiImage.setImageDrawable(emojiDrawable);
            emojiImage.setTag(emojiPath);
            return;
        }
        AnimationDrawable emojiAnimation = CustomEmojiModule.getInstance().loadAnimation(
                emojiPath);
        if (emojiAnimation != null) {
            emojiImage.setImageDrawable(emojiAnimation);
            // The animation is started 100 ms later by a Runnable posted to the view, not here; if
            // loading returns null, the invalid picture is shown instead.
            emojiImage.postDelayed(new AnimationStarter(this, emojiAnimation), 100L);
        } else {
            emojiImage.setImageResource(R.drawable.ttmsg_pic_invalid);
        }
        emojiImage.setTag(null);
    }
}
