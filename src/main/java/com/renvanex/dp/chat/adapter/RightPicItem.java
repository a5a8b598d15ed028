/*
 * Outgoing picture row that shows progress on the image itself instead of the base sending
 * spinner. refresh resolves a local file from the message's ext data and decodes it. For statuses
 * 0 to 2 it registers itself with the adapter through putItemTag and draws a percentage over a
 * bottom-darkened bitmap. Placeholders replace the image when external storage is unmounted or no
 * bitmap could be loaded.
 */
package com.renvanex.dp.chat.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvanex.dp.chat.invoke.MessageInvoke;
import com.renvanex.nb.R;
import com.renvanex.nb.chat.adapter.ChatAdapterFlags;
import com.renvanex.nb.util.CommonUtils;
import com.renvanex.nb.util.ImageHelper;

import java.io.File;

public class RightPicItem extends SendStatusChatItem implements
        ChatItemTag {

    ImageView picView;

    TextView progressText;

    int maxProgress = 100;

    int progress = 0;

    RightPicItem(Activity context, ViewGroup parent) {
        super(context, parent);
        layoutRes = R.layout.chatting_item_right_pic;

    }

    @Override
    public void initViews() {
        super.initViews();
        picView = (ImageView) itemView.findViewById(R.id.ttmsg_item_pic_right);
        picView.setOnClickListener(clickListener);
        picView.setOnLongClickListener(clickListener);
        progressText = (TextView) itemView
                .findViewById(R.id.textview_loading_progress);

    }

    @Override
    public void refresh() {
        super.refresh();
        // Hidden after the parent's refresh has set it, so this row never shows the spinner.
        sendingIndicator.setVisibility(View.GONE);
        if (!CommonUtils.isExternalStorageMounted()) {
            picView.setImageResource(R.drawable.ttmsg_pic_nosdcard_right);
            picView.setTag(null);
        } else {
            Bitmap bm = null;
            // Requires a non-null message. Decoding is tried only when the resolved file exists;
            // otherwise bm stays null and the invalid-picture placeholder is shown.
            String extLocal = message.getExtData();
            String localPath = null;
            if (!TextUtils.isEmpty(extLocal)) {
                localPath = MessageInvoke.processText(extLocal, true);
            }
            if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
                bm = ChatAdapterFlags.loadBitmap(localPath,  false);
            }

            if (bm != null) {
                // Statuses 0 and 1 start at 0% with no darkening.
                if (message.getStatus() == 0 || message.getStatus() == 1) {
                    callback.putItemTag(message, this);
                    progressText.setVisibility(View.VISIBLE);
                    progressText.setText("0%");
                    bm = ImageHelper.applyBottomDarken(bm, 0);

                } else if (message.getStatus() == 2) {
                    callback.putItemTag(message, this);
                    progress = (int)message.getExtState();
                    // The shown percent is capped at 98, but the darkening uses the raw ext state:
                    // ext state 100 shows "98%" yet darkens with 100.
                    if (progress >= 98) {
                        progress = 98;
                    }
                    progressText.setText(progress + "%");
                    progressText.setVisibility(View.VISIBLE);
                    bm = ImageHelper.applyBottomDarken(bm, (int)message.getExtState());
                }  else {
                    progressText.setVisibility(View.GONE);
                }
                picView.setImageBitmap(bm);
            } else {
                picView.setImageResource(R.drawable.ttmsg_pic_invalid);
            }
        }

    }
}
