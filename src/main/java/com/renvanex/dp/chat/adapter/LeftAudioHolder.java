/*
 * Row holder for received audio: shows a play icon, the duration text, a progress bar and a played
 * marker, and sizes the bubble by the duration. A tap starts playback through
 * ProgressTimerManager, which reports back through the AudioPlayable methods. On each refresh, if
 * this row's message is the one playing, the timer is rebound to this holder, so the progress
 * survives scrolling.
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

public class LeftAudioHolder extends NicknameChatItem implements View.OnClickListener, AudioPlayable {
	LinearLayout audioLayout;
	ImageView playIcon;
	TextView timeText;
	AnimationDrawable playAnimation;
	ProgressBar progressBar;
	ImageView playedIcon;
	
	/**
	 * Created together with the holder, so it updates this holder's views.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new AudioHandler(this);

	LeftAudioHolder(Activity activity, ViewGroup parent) {
		super(activity, parent);
		layoutRes = R.layout.chatting_item_left_audio;
	}

	@Override
	public void initViews() {
		super.initViews();
		audioLayout = (LinearLayout) itemView.findViewById(R.id.msg_content_audio_left);
		audioLayout.setOnClickListener(this);
		audioLayout.setOnLongClickListener(clickListener);
		
		playIcon = (ImageView) itemView.findViewById(R.id.left_play_icon);
		timeText = (TextView) itemView.findViewById(R.id.left_audio_time);
		progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
		playedIcon = (ImageView)itemView.findViewById(R.id.audio_is_played); 
	}

	@Override
	public void setPlayProgress(int timeRemainder) {
		if (playAnimation != null && !playAnimation.isRunning()) {
            playAnimation.start();
        }
        timeText.setText(TimeUtil.formatDuration(String.valueOf(timeRemainder)));
	}
	
	@Override
	public String getAudioPath() {
		return message.getExtData();
	}
	
	@Override
	public void refresh() {
		super.refresh();
		// Ext state 1 shows the played marker and any other value hides it, so a recycled row
		// never keeps the previous message's marker.
		if (message.getExtState() == 1L) {
			playedIcon.setVisibility(View.VISIBLE);
		} else {
			playedIcon.setVisibility(View.GONE);
		}
		// Without mounted external storage, the invalid icon and the full duration show whatever
		// the status.
		if (!CommonUtils.isExternalStorageMounted()) {
            playIcon.setImageResource(R.drawable.ttmsg_audio_invalid);
            timeText.setText(TimeUtil.formatDuration(message.getContent()));
        } else {
            // For statuses 20, 22 and 23 the animation drawable is read back from the icon. It is
            // then either attached to the running timer or reset.
            if (message.getStatus() == 20
                    || message.getStatus() == 22 ||
                    message.getStatus() == 23) {
                playIcon.setVisibility(View.VISIBLE);
                timeText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                playIcon.setImageResource(R.drawable.audioplay_left_bg);
                playAnimation = (AnimationDrawable) playIcon.getDrawable();
                // Moves the timer's callback to this holder, so updates reach the row that now
                // shows the message.
                if (ProgressTimerManager.getInstance().isCurrent(message)) {
					ProgressTimerManager.getInstance().bindCallback(message, this);
					setPlayProgress(ProgressTimerManager.getInstance().getProgress(message));
				} else {
					stopPlay();
				}
            } else if (message.getStatus() == 17
                    || message.getStatus() == 18) {
                playIcon.setVisibility(View.VISIBLE);
                timeText.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                playIcon.setImageResource(R.drawable.audioplay_left_bg);
            } else if (message.getStatus() == 19) {
                playIcon.setVisibility(View.VISIBLE);
                timeText.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                playIcon.setImageResource(R.drawable.ttmsg_audio_invalid);
            } 
        }
		
		// The content holds the duration; non-numeric content leaves 0 for the width calculation.
		int time = 0;
		try {
            time = Integer.parseInt(message.getContent());
        } catch (Exception ex) {
        }
		// calculate audio item width, base on duration
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) audioLayout.getLayoutParams();
		params.width = (int) ChatFlags.getAudioBubbleWidth(activity,time);
		audioLayout.setLayoutParams(params);
	}

	@Override
	public int getDuration() {
		// Unlike refresh there is no fallback here: non-numeric content makes parseInt throw
		// NumberFormatException.
		return Integer.parseInt(message.getContent());
	}
	
	@Override
	public void stopPlay() {
        timeText.setText(TimeUtil.formatDuration(message.getContent()));
        if (playAnimation != null && playAnimation.isRunning()) {
            playAnimation.stop();
            playAnimation.selectDrawable(0);
        }
	}

	@Override
	public void onClick(View v) {
		// Only status 20 starts playback; for 22 and 23 the row looks playable, but a tap does
		// nothing here.
		if (message.getStatus() == 20) {
			ProgressTimerManager.getInstance().start(message, this);
		}
	}
}
