/*
 * Binds an outgoing voice message to its chat row: a spinner, an invalid icon or a playable icon,
 * depending on storage and send status, with the bubble width taken from the duration stored as
 * message content. Playback goes through ProgressTimerManager, which gets this holder as its
 * AudioPlayable: setPlayProgress shows elapsed time and runs the icon animation, and stopPlay
 * restores the total duration and rewinds the animation. On each refresh the holder rebinds to the
 * manager when its message is the one playing, so a recycled row shows live progress. initViews
 * must run before refresh, which uses the views it finds.
 */
package com.renvanex.dp.chat.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvanex.nb.R;
import com.renvanex.nb.util.CommonUtils;
import com.renvanex.nb.util.TimeUtil;

public class AudioRightHolder extends SendStatusChatItem implements View.OnClickListener,
        AudioPlayable {

    ImageView playIcon;
    TextView durationText;
    ProgressBar loadingBar;
    LinearLayout audioContainer;
    /**
     * Taken from the play icon in the default status branch of refresh and null before that, which
     * the null checks in setPlayProgress and stopPlay allow for.
     */
    AnimationDrawable playAnimation;

    AudioRightHolder(Activity activity, ViewGroup parent) {
        super(activity, parent);
        layoutRes = R.layout.chatting_item_right_audio;
    }

    /**
     * Routes what 1 (progress) and what 2 (stop) messages to this holder's views on the Looper of
     * the thread that creates the holder.
     */
    @SuppressLint("HandlerLeak")
    private Handler progressHandler = new AudioProgressHandler(this);

    @Override
    public void initViews() {
        super.initViews();
        audioContainer = (LinearLayout) itemView.findViewById(R.id.msg_content_audio_right);
        audioContainer.setOnClickListener(this);
        // A tap starts playback through onClick, while a long press goes to the shared listener
        // from the base class.
        audioContainer.setOnLongClickListener(this.clickListener);
        playIcon = (ImageView) itemView.findViewById(R.id.right_play_icon);
        durationText = (TextView) itemView.findViewById(R.id.right_audio_time);
        loadingBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
    }

    @Override
    public void setPlayProgress(int progress) {
        if (playAnimation != null && !playAnimation.isRunning()) {
            playAnimation.start();
        }
        durationText.setText(TimeUtil.formatDuration(String.valueOf(progress)));
    }

    @Override
    public String getAudioPath() {
        return message.getExtData();
    }

    @Override
    public void refresh() {
        super.refresh();
        audioContainer.setVisibility(View.VISIBLE);
        durationText.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
        // Without mounted external storage the row shows the invalid icon and the stored duration,
        // whatever the send status.
        if (!CommonUtils.isExternalStorageMounted()) {
            playIcon.setImageResource(R.drawable.ttmsg_audio_invalid_right);
            durationText.setText(TimeUtil.formatDuration(message.getContent()));
        } else {
            switch (message.getStatus()) {
                // Statuses 17 and 18 swap the bubble for the spinner; 19 and 24 show the invalid
                // icon with no duration; every other status gets the playable icon.
                case 17:
                case 18:
                    audioContainer.setVisibility(View.GONE);
                    loadingBar.setVisibility(View.VISIBLE);
                    break;
                case 19:
                case 24:
                    playIcon.setImageResource(R.drawable.ttmsg_audio_invalid_right);
                    durationText.setVisibility(View.GONE);
                    break;
                default:
                    playIcon.setImageResource(R.drawable.audioplay_right_bg);
                    // The cast needs audioplay_right_bg to be an animation-list drawable, or it
                    // throws ClassCastException.
                    playAnimation = (AnimationDrawable) playIcon.getDrawable();
                    // A recycled row may now hold the message that is playing, so the callback is
                    // rebound to this holder and the current progress is drawn at once; any other
                    // message is reset to its idle state.
                    boolean isPlaying = ProgressTimerManager.getInstance().isCurrent(this.message);
                    if (isPlaying) {
                        ProgressTimerManager.getInstance().bindCallback(this.message, this);
                        setPlayProgress(ProgressTimerManager.getInstance().getProgress(this.message));
                    } else {
                        this.stopPlay();
                    }
                    break;
            }
        }
        // If the content is not a number, duration stays 0 and the bubble gets the width ChatFlags
        // gives for 0.
        int duration = 0;
        try {
            duration = Integer.parseInt(message.getContent());
        } catch (Exception e) {
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) audioContainer.getLayoutParams();
        int width = (int) ChatFlags.getAudioBubbleWidth(activity, duration);
        params.width = width;
        audioContainer.setLayoutParams(params);
    }

    @Override
    public int getDuration() {
        // Unlike refresh, this throws NumberFormatException when the content is not numeric.
        return Integer.parseInt(this.message.getContent());
    }

    @Override
    public void stopPlay() {
        durationText.setText(TimeUtil.formatDuration(message.getContent()));
        if (playAnimation != null && playAnimation.isRunning()) {
            playAnimation.stop();
            playAnimation.selectDrawable(0);
        }
    }

    @Override
    public void onClick(View v) {
        // Passes this holder to the manager as the AudioPlayable that receives progress and stop
        // calls for this message.
        ProgressTimerManager.getInstance().start(this.message, this);
    }
}
