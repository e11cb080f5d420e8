/*
 * Checks on a started activity that every channel set up in onCreate answers an unknown method
 * with notImplemented, and that the recorder is the stream handler of microphone/events.
 */
package io.czechai.madla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.speech.MicrophoneRecorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void everyChannelAnswersOnAStartedActivity() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A notImplemented answer shows that a handler is registered on that channel and received
        // the call.
        assertEquals("notImplemented", Reply.call(activity, "updates", "unknown").kind);
        assertEquals("notImplemented", Reply.call(activity, "microphone", "unknown").kind);
        assertEquals("notImplemented", Reply.call(activity, "tts", "unknown").kind);
        assertEquals("notImplemented", Reply.call(activity, "downloads", "unknown").kind);
        assertEquals("notImplemented", Reply.call(activity, "cookies", "unknown").kind);
        // The event channel's handler is the recorder itself, which the microphone tests rely on
        // when they take it from there.
        assertTrue(activity.channels.get("microphone/events").streamHandler instanceof MicrophoneRecorder);
    }
}
