/*
 * Row holder for a text message on the right side. createView looks up the views once, remembers
 * the text view's original colours and hooks up the long-click menu. bindView then uses the
 * message kind and state to choose whether the row shows formatted body text, a progress bar or a
 * red download-failure tip.
 */
package com.renvanex.nb.chat.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvanex.nb.R;

/**
 *  (ViewHolder) 文本消息，右侧
 */
public class RightTextHolder extends StatusHolder {

    TextView messageText;
    ProgressBar progressBar;
    /**
     * Captured before any bind turns the text red, so later binds can restore the original
     * colours.
     */
    private ColorStateList defaultTextColors;

    RightTextHolder(Activity context, ViewGroup parent,
                    TimeVisibilityChecker visibilityChecker) {
        super(context, parent, visibilityChecker);
        layoutId = R.layout.chatting_item_right_text2;
    }

    @Override
    public void createView() {
        super.createView();
        messageText = (TextView) itemView
                .findViewById(R.id.msg_content_text_right);
        defaultTextColors = messageText.getTextColors();
        // The long-click listener goes on the time view, not the text view, and the holder itself
        // is passed as the MessageItem.
        itemView.findViewById(R.id.right_content_time)
                .setOnLongClickListener(new MessageLongClickListener(activity, this));
        progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
    }

    @Override
    public void bindView() {
        super.bindView();
        // Kinds other than 1 and 9 change nothing here, so a reused row keeps whatever its
        // previous bind set.
        if (message.getKind() == 1) {
            messageText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            CharSequence text = ChatAdapterFlags.formatText(
                    message.getBody());
            messageText.setText(text);
            messageText.setTextColor(defaultTextColors);
            messageText.setMovementMethod(LinkMovementMethod.getInstance());
        } else if (message.getKind() == 9) {
            // States 17 and 18 hide the text and show the spinner; 19 and 24 show the failure
            // string in red; any other state shows the formatted body.
            switch (message.getState()) {
                case 17:
                case 18:
                    messageText.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                case 19:
                case 24:
                    messageText.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    messageText.setText(R.string.msg_tip_download_fail);
                    messageText.setTextColor(0xffff0000);
                    break;
                default:
                    messageText.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    CharSequence text = ChatAdapterFlags.formatText(
                            message.getBody());
                    messageText.setText(text);
                    messageText.setTextColor(defaultTextColors);
                    break;
            }
        }
    }
}
