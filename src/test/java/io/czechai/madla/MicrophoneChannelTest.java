/*
 * Runs the microphone channels of a started MainActivity against a scripted audio source. Tests
 * queue byte chunks, attach sink through Q, start recording over the microphone channel, then idle
 * the main looper, because chunks reach the sink only from tasks on that looper. events gets
 * chunks as byte arrays and errors as "code: message" strings. Each test ends by stopping the
 * recorder, so no reading thread outlives it.
 */
package io.czechai.madla;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.speech.MicrophoneRecorder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

@RunWith(RobolectricTestRunner.class)
public class MicrophoneChannelTest {
    private MainActivity activity;
    private MicrophoneRecorder recorder;
    /**
     * Filled only by main-looper tasks and read on the test thread, which under Robolectric is the
     * thread that runs that looper.
     */
    private final List<Object> events = new ArrayList<>();
    /** The device's samples: each read takes the next chunk; then reads wait, or fail when failAtEnd. */
    private final List<byte[]> chunks = new CopyOnWriteArrayList<>();
    /**
     * volatile, so the reading thread sees the value the test thread sets.
     */
    private volatile boolean failAtEnd;

    /** The Flutter side's listener on microphone/events. */
    private final r4.g_2 sink = new r4.g_2() {
        @Override
        public void a(String code, String message, Object details) {
            events.add(code + ": " + message);
        }

        @Override
        public void b(Object event) {
            events.add(event);
        }
    };

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Taken from the registered event channel, so each test acts on the same recorder the
        // activity uses.
        recorder = (MicrophoneRecorder) activity.channels.get("microphone/events").streamHandler;
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                // Each read returns one whole queued chunk, so the sink gets one event per chunk
                // with the same bytes.
                if (!chunks.isEmpty()) {
                    byte[] chunk = chunks.remove(0);
                    System.arraycopy(chunk, 0, buffer, offset, chunk.length);
                    return chunk.length;
                }
                // With the queue empty, failAtEnd makes the read return a negative count, which
                // the recorder reports as an error event.
                if (failAtEnd) return -3;
                try {
                    // Otherwise a short sleep and a count of zero keep the reading loop from
                    // spinning while it waits.
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return 0;
            }
        });
    }

    @After
    public void stop() {
        // Ends the reading thread even when a test left recording on.
        recorder.stop();
    }

    private void idleUntil(int eventCount) throws InterruptedException {
        // Gives up after 5 seconds; the test then fails on its own size assertion.
        long deadline = System.currentTimeMillis() + 5_000;
        while (events.size() < eventCount && System.currentTimeMillis() < deadline) {
            // Runs the pending main-looper tasks that carry chunks to the sink, then sleeps so the
            // reading thread can read more.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    private byte[] samples(int length, int seed) {
        byte[] bytes = new byte[length];
        // Fixed bytes for each seed, so chunks differ and their order can be checked: seed 1
        // starts 1, 8, 15.
        for (int i = 0; i < length; i++) bytes[i] = (byte) (i * 7 + seed);
        return bytes;
    }

    @Test
    public void startStreamsTheMicrophoneBytesToTheListenerInOrder() throws Exception {
        chunks.add(samples(3_200, 1));
        chunks.add(samples(1_000, 2));
        // The listener is attached before start, because a start without one fails, as the next
        // test shows.
        activity.channels.get("microphone/events").streamHandler.Q(sink);
        assertEquals("success", Reply.call(activity, "microphone", "start").kind);
        // The 3,200-byte and 1,000-byte chunks arrive as two separate events in queue order.
        idleUntil(2);
        assertEquals(2, events.size());
        assertArrayEquals(samples(3_200, 1), (byte[]) events.get(0));
        assertArrayEquals(samples(1_000, 2), (byte[]) events.get(1));
    }

    @Test
    public void startWithoutAListenerRepliesMicrophoneAndStaysStopped() throws Exception {
        Reply reply = Reply.call(activity, "microphone", "start");
        // With no listener attached, start replies with error code MICROPHONE and the Czech
        // message, and running stays false.
        assertEquals("MICROPHONE", reply.code);
        assertEquals("Mikrofon se nepodařilo spustit.", reply.message);
        assertFalse(recorder.running.get());
    }

    @Test
    public void stopEndsTheRecordingAndNoLaterChunkArrives() throws Exception {
        chunks.add(samples(100, 1));
        recorder.Q(sink);
        assertEquals("success", Reply.call(activity, "microphone", "start").kind);
        // The chunk is read, and its event is still waiting for the UI thread.
        while (!chunks.isEmpty()) Thread.sleep(1);
        // Stops while the first chunk's event is still queued, so that event has to be dropped
        // when it runs.
        assertEquals("success", Reply.call(activity, "microphone", "stop").kind);
        assertFalse(recorder.running.get());
        // Queued after stop, this chunk must never be read; 50 ms gives a reader that is still
        // running time to take it.
        chunks.add(samples(100, 2));
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.isEmpty());
        // The late chunk is still queued, which shows that the reading thread ended.
        assertEquals(1, chunks.size());
    }

    @Test
    public void aFailedReadSendsTheListenerAnErrorEvent() throws Exception {
        // With nothing queued, the very first read already fails.
        failAtEnd = true;
        recorder.Q(sink);
        Reply.call(activity, "microphone", "start");
        idleUntil(1);
        // The failure reaches the sink's error callback with code MICROPHONE.
        assertEquals("MICROPHONE: Poslech se přerušil.", events.get(0));
    }

    @Test
    public void cancellingTheListenerStopsTheRecording() throws Exception {
        recorder.Q(sink);
        Reply.call(activity, "microphone", "start");
        assertTrue(recorder.running.get());
        // Cancelling the listener stops recording and also detaches the sink, so a later start
        // fails as if none had been attached.
        recorder.onCancel();
        assertFalse(recorder.running.get());
        assertEquals("MICROPHONE", Reply.call(activity, "microphone", "start").code);
    }
}
