/*
 * Callback contract between the playback timer and an audio row view.
 */
package com.renvanex.dp.chat.adapter;

public interface AudioPlayable {
	
	void setPlayProgress(int timeRemainder);	

	String getAudioPath();
	
	int getDuration();
	
	void stopPlay();
}
