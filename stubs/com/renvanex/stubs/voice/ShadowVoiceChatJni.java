/*
 * Stand-in for the native voice library behind dp/chat/module/stream/VoiceChatJni (voiceclient3 with
 * its Speex/AudioCodec codecs: record, play, level). Binds the natives under Robolectric (listed in
 * src/test/resources/robolectric.properties). A clip here is plain 16-bit mono PCM at 8000 Hz, the
 * codec's input, with no header, so a clip assembled from its streamed chunks is the same file.
 * StartRecord reads the device's microphone (android.media.AudioRecord, as Robolectric feeds it) in
 * real time, appends each 100 ms to the clip file, reports the chunk and its level, and ends at
 * StopRecord or at the requested maximum length, reporting the recorded milliseconds. StartPlay
 * writes a clip to an AudioTrack in real time, reporting each 100 ms and the end (also at StopPlay).
 * Callbacks go to the RadioRecordCallBack / RadioPlayCallBack given to setVoiceCallBack, from the
 * engine's own threads as the library does.
 */
package com.renvanex.stubs.voice;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;

import com.renvanex.dp.chat.module.stream.RadioPlayCallBack;
import com.renvanex.dp.chat.module.stream.RadioRecordCallBack;
import com.renvanex.dp.chat.module.stream.VoiceChatJni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@Implements(value = VoiceChatJni.class, isInAndroidSdk = false)
public class ShadowVoiceChatJni {

    public static final int SAMPLE_RATE = 8000;
    /** Bytes of one millisecond of clip. */
    public static final int BYTES_PER_MS = SAMPLE_RATE * 2 / 1000;
    static final int STEP_MS = 100;
    /** Error types of the On*ErrEvent callbacks: the file, the device. */
    static final int ERR_FILE = 1, ERR_DEVICE = 2;

    private static RadioRecordCallBack recordCallBack;
    private static RadioPlayCallBack playCallBack;
    private static Recording recording;
    private static Playing playing;
    private static volatile int level;

    @Resetter
    public static synchronized void reset() {
        if (recording != null) {
            recording.stop = true;
        }
        if (playing != null) {
            playing.stop = true;
        }
        recording = null;
        playing = null;
        recordCallBack = null;
        playCallBack = null;
        level = 0;
    }

    @Implementation
    public static void init() {
        level = 0;
    }

    @Implementation
    public static synchronized void setVoiceCallBack(RadioRecordCallBack pRecJava, RadioPlayCallBack pPlayJava) {
        recordCallBack = pRecJava;
        playCallBack = pPlayJava;
    }

    @Implementation
    public static synchronized int StartRecord(String strFile, int maxRecordMillisecond, long transId, int mode) {
        if (recording != null && !recording.done) {
            return -1;
        }
        recording = new Recording(strFile, maxRecordMillisecond, transId, recordCallBack);
        Thread t = new Thread(recording, "voice-record");
        t.setDaemon(true);
        t.start();
        return 0;
    }

    @Implementation
    public static synchronized int StopRecord() {
        if (recording == null || recording.done) {
            return -1;
        }
        recording.stop = true;
        return 0;
    }

    /** Level of the latest 100 ms: 0 (silence) .. 9 (full scale). */
    @Implementation
    public static int GetRecordLevel() {
        return level;
    }

    @Implementation
    public static synchronized int StartPlay(String strFile, long transId, int mode) {
        if (strFile == null || !new File(strFile).isFile()) {
            return -1;
        }
        if (playing != null) {
            playing.stop = true;
            playing.report = false; // replaced by the new clip, not ended by the user
        }
        playing = new Playing(strFile, transId, playCallBack);
        Thread t = new Thread(playing, "voice-play");
        t.setDaemon(true);
        t.start();
        return 0;
    }

    @Implementation
    public static synchronized int StopPlay() {
        if (playing == null || playing.done) {
            return -1;
        }
        playing.stop = true;
        return 0;
    }

    /** 0..9 from the loudest sample of a chunk of 16-bit little-endian PCM. */
    static int levelOf(byte[] pcm, int n) {
        int peak = 0;
        for (int k = 0; k + 1 < n; k += 2) {
            int s = (short) ((pcm[k] & 0xff) | (pcm[k + 1] << 8));
            peak = Math.max(peak, Math.abs(s));
        }
        return Math.min(9, peak * 10 / 32768);
    }

    static final class Recording implements Runnable {
        final String file;
        final int maxMs;
        final long transId;
        final RadioRecordCallBack cb;
        volatile boolean stop;
        volatile boolean done;

        Recording(String file, int maxMs, long transId, RadioRecordCallBack cb) {
            this.file = file;
            this.maxMs = maxMs;
            this.transId = transId;
            this.cb = cb;
        }

        @Override
        public void run() {
            int chunk = STEP_MS * BYTES_PER_MS;
            AudioRecord mic = null;
            long recordedMs = 0;
            try (OutputStream out = new FileOutputStream(file)) {
                int min = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT);
                mic = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, Math.max(min, chunk * 2));
                mic.startRecording();
                if (cb != null) {
                    cb.OnRecordBeginEvent(transId, file);
                }
                long start = System.currentTimeMillis();
                byte[] buf = new byte[chunk];
                while (!stop && recordedMs < maxMs) {
                    long due = start + recordedMs + STEP_MS;
                    long wait = due - System.currentTimeMillis();
                    if (wait > 0) {
                        Thread.sleep(Math.min(wait, STEP_MS));
                        continue; // check stop again before the next chunk
                    }
                    int want = (int) Math.min(STEP_MS, maxMs - recordedMs) * BYTES_PER_MS;
                    int n = 0;
                    while (n < want) {
                        int r = mic.read(buf, n, want - n);
                        if (r <= 0) {
                            throw new IOException("microphone read " + r);
                        }
                        n += r;
                    }
                    out.write(buf, 0, n);
                    recordedMs += n / BYTES_PER_MS;
                    level = levelOf(buf, n);
                    if (cb != null) {
                        byte[] data = new byte[n];
                        System.arraycopy(buf, 0, data, 0, n);
                        cb.OnRecordProcessEvent(transId, data, n);
                    }
                }
                level = 0;
                done = true;
                if (cb != null) {
                    cb.OnRecordEndEvent(transId, (int) recordedMs);
                }
            } catch (IOException | RuntimeException e) {
                done = true;
                level = 0;
                if (cb != null) {
                    cb.OnRecordErrEvent(transId, mic == null ? ERR_FILE : ERR_DEVICE, -1);
                }
            } catch (InterruptedException e) {
                done = true;
            } finally {
                if (mic != null) {
                    mic.release();
                }
            }
        }
    }

    static final class Playing implements Runnable {
        final String file;
        final long transId;
        final RadioPlayCallBack cb;
        volatile boolean stop;
        volatile boolean report = true;
        volatile boolean done;

        Playing(String file, long transId, RadioPlayCallBack cb) {
            this.file = file;
            this.transId = transId;
            this.cb = cb;
        }

        @Override
        public void run() {
            int chunk = STEP_MS * BYTES_PER_MS;
            AudioTrack track = null;
            long playedMs = 0;
            try (InputStream in = new FileInputStream(file)) {
                int min = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT);
                track = new AudioTrack(AudioManager.STREAM_VOICE_CALL, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, Math.max(min, chunk * 2), AudioTrack.MODE_STREAM);
                track.play();
                if (cb != null) {
                    cb.OnPlayBeginEvent(transId);
                }
                long start = System.currentTimeMillis();
                byte[] buf = new byte[chunk];
                int n;
                while (!stop && (n = in.readNBytes(buf, 0, chunk)) > 0) {
                    track.write(buf, 0, n);
                    playedMs += n / BYTES_PER_MS;
                    if (cb != null) {
                        cb.OnPlayProcessEvent(transId);
                    }
                    long wait = start + playedMs - System.currentTimeMillis();
                    if (wait > 0) {
                        Thread.sleep(wait);
                    }
                }
                done = true;
                if (cb != null && report) {
                    cb.OnPlayEndEvent(transId, (int) playedMs);
                }
            } catch (IOException | RuntimeException e) {
                done = true;
                if (cb != null && report) {
                    cb.OnPlayErrEvent(transId, track == null ? ERR_FILE : ERR_DEVICE, -1);
                }
            } catch (InterruptedException e) {
                done = true;
            } finally {
                if (track != null) {
                    track.release();
                }
            }
        }
    }
}
