/*
 * Outgoing text row. refresh restores the normal text color, then acts by message type: type 1
 * shows the formatted content, and type 9 switches by status between a progress bar, a red failure
 * string and the content.
 */
package com.renvanex.dp.chat.adapter;

import android.app.Activity;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvanex.nb.R;

public class RightTextItem extends SendStatusChatItem {

    TextView contentView;

    ProgressBar progressBar;

    RightTextItem(Activity context, ViewGroup parent) {
        super(context, parent);
        layoutRes = R.layout.chatting_item_right_text;
    }

    @Override
    public void initViews() {
        super.initViews();
        contentView = (TextView) itemView
                .findViewById(R.id.msg_content_text_right);
        // LinkMovementMethod makes links in the formatted content clickable; touch and long-click
        // also go to the shared ChatItemListener.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setOnTouchListener(clickListener);
        contentView.setOnLongClickListener(clickListener);
        progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
    }

    @Override
    public void refresh() {
        super.refresh();
        // Reset on every refresh because the failure branch paints the text red, and a later
        // refresh for another message would otherwise keep that color.
        contentView.setTextColor(activity.getResources().getColor(R.color.chat_right_text_color));
        // Types other than 1 and 9 only get the color reset; visibilities keep their previous
        // values.
        if (message.getMsgType() == 1) { //普通聊天文字; 

            contentView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            CharSequence ss = ChatFlags.formatContent(message.getContent());
            contentView.setText(ss);

        } else if (message.getMsgType() == 9) {
            // Statuses 17 and 18 show only the progress bar; 19 and 24 show the failure string in
            // opaque red (ARGB 0xffff0000); any other status shows the content.
            if (message.getStatus() == 17
                 || message.getStatus() == 18) {
                 contentView.setVisibility(View.GONE);
                 progressBar.setVisibility(View.VISIBLE);
            } else if (message.getStatus() == 19
                      || message.getStatus() == 24) {
                contentView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                contentView.setText(R.string.msg_tip_download_fail);
                contentView.setTextColor(0xffff0000);
            } else {
                contentView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                CharSequence ss = ChatFlags.formatContent(message.getContent());
                contentView.setText(ss);
            }
        }
    }
}
