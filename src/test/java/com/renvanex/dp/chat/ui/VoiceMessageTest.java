package com.renvanex.dp.chat.ui;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.renvanex.dp.chat.module.ChatItem;
import com.renvanex.dp.group.GroupRequests;
import com.renvanex.nb.R;
import com.renvanex.stubs.Groups;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowSensor;

import java.io.ByteArrayOutputStream;

import static com.renvanex.nb.map.ui.RelocateGroupViewTest.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Voice messages between two accounts: press-to-talk on one, played on the other, alone or in a group. */
@RunWith(RobolectricTestRunner.class)
public class VoiceMessageTest extends TwoAccountChat {

    /** A 400 Hz tone, 16-bit little-endian at 8000 Hz: what the microphone hears. */
    private static byte toneByte(long index) {
        long sample = index / 2;
        int v = (sample / 10) % 2 == 0 ? 12000 : -12000;
        return (byte) (index % 2 == 0 ? v : v >> 8);
    }

    @Test
    public void aVoiceClipRecordedByOneAccountPlaysForTheOther() throws Exception {
        recordAndPlay(0, b.imid, 0, a.imid);
    }

    @Test
    public void aVoiceClipInAGroupPlaysForTheOtherMember() throws Exception {
        Groups.clear();
        Groups.define(GROUP, "Harbour Square");
        Groups.join(GROUP, b.imid);
        joinGroup();
        recordAndPlay(1, GROUP, 1, GROUP);
    }

    private static final long GROUP = 602;

    private static void joinGroup() throws InterruptedException {
        bolts.Task join = GroupRequests.requestGroupInfo(GROUP);
        assertTrue("group joined", runUntil(() -> join.getResult() != null, 20));
    }

    /** A records a clip in the room (threadType, id) that it opens; B gets it in its own room and plays it. */
    private void recordAndPlay(int threadTypeA, long idA, int threadTypeB, long idB) throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        shadowOf(proximity).setMaximumRange(5f);
        shadowOf(sensors).addSensor(proximity);
        long[] heard = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                for (int k = 0; k < size; k++) {
                    data[offset + k] = toneByte(heard[0]++);
                }
                return size;
            }
        });
        ChatRoomFragment room = open(threadTypeA, idA);
        room.getView().findViewById(R.id.btn_audio).performClick();
        View talk = room.getView().findViewById(R.id.layout_input_audio);
        long t0 = SystemClock.uptimeMillis();
        talk.dispatchTouchEvent(MotionEvent.obtain(t0, t0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        int[] level = {0};
        runUntil(() -> {
            level[0] = Math.max(level[0], room.recordingBackground.getLevel());
            return false;
        }, 3);
        talk.dispatchTouchEvent(MotionEvent.obtain(t0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        assertTrue("the level meter moved", level[0] > 0);
        assertTrue("the clip was sent", runUntil(() -> items(room, 4, 4).size() == 1, 40));
        String seconds = items(room, 4, 4).get(0).getContent();
        assertTrue(seconds, Integer.parseInt(seconds) >= 1 && Integer.parseInt(seconds) <= 3);
        close();

        switchTo(b);
        if (threadTypeB == 1) {
            joinGroup();
        }
        ChatRoomFragment other = open(threadTypeB, idB);
        assertTrue("the clip arrived", runUntil(() -> items(other, 4, 20).size() == 1, 40));
        ChatItem clip = items(other, 4, 20).get(0);
        assertEquals(View.VISIBLE, row(other, clip).findViewById(R.id.audio_is_played).getVisibility());

        ByteArrayOutputStream played = new ByteArrayOutputStream();
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
            synchronized (played) {
                played.write(data, 0, data.length);
            }
        });
        row(other, clip).findViewById(R.id.msg_content_audio_left).performClick();
        // Held to the ear while it plays, the clip goes to the earpiece.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[] {0f}).build());
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        assertEquals(AudioManager.MODE_IN_CALL, audio.getMode());
        assertFalse(audio.isSpeakerphoneOn());
        assertTrue("played to its end", runUntil(() -> {
            synchronized (played) {
                return played.size() >= 2 * 16000;
            }
        }, 10));
        byte[] sound = played.toByteArray();
        for (int k = 0; k < 16000; k++) {
            assertEquals("sample byte " + k, toneByte(k), sound[k]);
        }
        assertTrue("shown as played", runUntil(() -> clip.getExtState() != 1L
                && row(other, clip).findViewById(R.id.audio_is_played).getVisibility() == View.GONE, 10));
    }
}
