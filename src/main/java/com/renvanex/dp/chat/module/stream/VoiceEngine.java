/*
 * Singleton over VoiceChatJni that tracks whether a recording is running, so that only one can be
 * started at a time through it. startRecord and stopRecord flip the flag and return -1 when the
 * state already matches; playback calls go straight to native code. initEngine must run once
 * before use to set up the engine and its callbacks.
 */
package com.renvanex.dp.chat.module.stream;

import com.renvanex.nb.util.CommonUtils;

/**
 * 单例--录音播放器
 */
public class VoiceEngine {
    private static volatile VoiceEngine instance = null;
    /**
     * Set by startRecord and cleared by stopRecord.
     */
    boolean recording;
    boolean initialized;

    public static VoiceEngine getInstance() {
        if (instance == null) {
            synchronized (VoiceEngine.class) {
                if (instance == null) {
                    instance = new VoiceEngine();
                }
            }
        }
        return instance;
    }

    // 开始录音
    public int startRecord(String fileName, int maxRecordMillisecond, long transId, int mode) {
        int result;
        // -1 when already recording; otherwise the native StartRecord result.
        if (recording) {
            result = -1;
        } else {
            // Set before the native call, so it stays true even when StartRecord returns an error
            // code.
            recording = true;
            // The parent directories of the output file are created first so the engine can write
            // there.
            CommonUtils.createParentDirectories(fileName);
            result = VoiceChatJni.StartRecord(fileName, maxRecordMillisecond, transId, mode);
        }
        return result;
    }

    // 播放指定音频文件
    public int startPlay(String fileName, long transId, int mode) {
        return VoiceChatJni.StartPlay(fileName, transId, mode);
    }

    // 初始化引擎并注册录音与播放回调(只执行一次)
    public void initEngine() {
        // The guard keeps init and callback registration to a single time.
        if (!initialized) {
            initialized = true;
            VoiceChatJni.init();
            VoiceChatJni.setVoiceCallBack(new RadioRecordCallBack(), new RadioPlayCallBack());
        }
    }

    // 录音状态
    public boolean isRecording() {
        return this.recording;
    }

    // 停止录音
    public int stopRecord() {
        int result;
        if (!recording) {
            // -1 when not recording; the flag is cleared before calling native StopRecord.
            result = -1;
        } else {
            recording = false;
            result = VoiceChatJni.StopRecord();
        }
        return result;
    }

    // 录音音量
    public int getRecordLevel() {
        return VoiceChatJni.GetRecordLevel();
    }

    public int stopPlay() {
        return VoiceChatJni.StopPlay();
    }
}
