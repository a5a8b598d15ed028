/*
 * Base for rows whose message has a send status. initViews also finds a sending spinner, an error
 * icon and a refusal label, and refresh updates them after the base refresh. Statuses 0 to 2 run
 * the spinner and 3 shows the error icon. Statuses 4 to 8 hide both and stop the spinner, and
 * status 8 also shows the refusal label.
 */
package com.renvanex.dp.chat.adapter;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvanex.nb.R;

public abstract class SendStatusChatItem extends BaseChatItem {

    ImageView sendingIndicator;

    ImageView errorIndicator;

    TextView refuseText;

    SendStatusChatItem(Activity context, ViewGroup parent) {
        super(context, parent);
    }

    /**
     * Despite its name, only toggles the refusal label, visible for status 8 alone; message must
     * not be null.
     */
    private void stopPlay() {
        if (refuseText != null) {
            if (message.getStatus() == 8) {
                refuseText.setVisibility(View.VISIBLE);
             } else {
                refuseText.setVisibility(View.GONE);
            }
        }
    }

    private void updateIndicators() {
        // Both are hidden first, so statuses outside 0 to 8 end with neither shown.
        if (sendingIndicator != null && errorIndicator != null) {
            sendingIndicator.setVisibility(View.GONE);
            errorIndicator.setVisibility(View.GONE);
            switch (message.getStatus()) {
                case 0:
                case 1:
                case 2:
                {
                    sendingIndicator.setVisibility(View.VISIBLE);
                    errorIndicator.setVisibility(View.GONE);
                    // The spinner's background must be an AnimationDrawable or this cast throws;
                    // it starts only if not already running, so repeated refreshes do not restart
                    // it.
                    AnimationDrawable anim = (AnimationDrawable) sendingIndicator.getBackground();
                    if (anim != null && !anim.isRunning()) {
                        anim.start();
                    }
                }
                    break;

                case 3:
                {
                    sendingIndicator.setVisibility(View.GONE);
                    errorIndicator.setVisibility(View.VISIBLE);
                }
                    break;
                case 4:
                case 5:
                case 6:
                case 7:
                case 8: 
                {
                    sendingIndicator.setVisibility(View.GONE);
                    errorIndicator.setVisibility(View.GONE);
                    AnimationDrawable anim = (AnimationDrawable) sendingIndicator
                            .getBackground();
                    if (anim != null && anim.isRunning()) {
                        anim.stop();
                    }
                }
            }
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        sendingIndicator = (ImageView) itemView.findViewById(R.id.sending_indicator);
        errorIndicator = (ImageView) itemView.findViewById(R.id.error_indicator);
        refuseText = (TextView) itemView.findViewById(R.id.tv_state_refuse);
        // No null check, so every subclass layout must contain error_indicator.
        errorIndicator.setOnClickListener(clickListener);
    }

    @Override
    public void refresh() {
        super.refresh();
        updateIndicators();
        stopPlay();
    }
}
