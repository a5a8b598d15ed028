/*
 * Native entry points of the audio engine. VoiceEngine wraps them, calling init then
 * setVoiceCallBack once, after which the native side reports recording through RadioRecordCallBack
 * and playback through RadioPlayCallBack.
 */
package com.renvanex.dp.chat.module.stream;

/** 录音业务,与native模块交互接口 */
public final class VoiceChatJni {
    // 初始化音频引擎
    public native static void init();
    public native static void setVoiceCallBack(RadioRecordCallBack pRecJava, RadioPlayCallBack pPlayJava);

    // 录音与播放
    public native static int StartRecord(String strFile, int maxRecordMillisecond, long transId, int mode);            // start record
    public native static int StopRecord();	                // stop record
    public native static int GetRecordLevel();              // record level

    /**
     * The playback callbacks carry a uTransId that RadioPlayCallBack republishes in its events.
     */
    public native static int StartPlay(String strFile, long transId, int mode);                 // start play
    public native static int StopPlay();                    // stop play
}
