package io.czechai.madla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.speech.tts.TextToSpeech;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class TtsChannelTest {
    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Reply speak(String text) throws Exception {
        return Reply.call(activity, "tts", "speak", Collections.singletonMap("text", text));
    }

    /**
     * The engine's part: it reports its init. Called on the UI thread, the app speaks at once;
     * Robolectric's engine then posts its own done on the main looper.
     */
    private ShadowTextToSpeech initEngine(int status) {
        ShadowTextToSpeech engine = shadowOf(activity.textToSpeech);
        engine.getOnInitListener().onInit(status);
        return engine;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void speakSpeaksTheTrimmedTextAndRepliesTrueWhenDone() throws Exception {
        Reply reply = speak("  Dobrý den.\n");
        ShadowTextToSpeech engine = initEngine(TextToSpeech.SUCCESS);
        assertEquals("Dobrý den.", engine.getLastSpokenText());
        assertEquals(0, reply.count);
        idle();
        assertEquals(Boolean.TRUE, reply.value);
        assertEquals(1, reply.count);
    }

    @Test
    public void emptyTextRepliesTrueAtOnceWithoutAnEngine() throws Exception {
        assertEquals(Boolean.TRUE, speak(" \t ").value);
        assertNull(activity.textToSpeech);
    }

    @Test
    public void aNewerSpeakOrStopAnswersTheOlderReplyOnce() throws Exception {
        Reply first = speak("první");
        Reply second = speak("druhá");
        assertEquals(Boolean.FALSE, first.value);
        ShadowTextToSpeech engine = initEngine(TextToSpeech.SUCCESS);
        assertEquals(Collections.singletonList("druhá"), engine.getSpokenTextList());
        String older = activity.currentUtteranceId;
        assertEquals("success", Reply.call(activity, "tts", "stop").kind);
        assertEquals(Boolean.FALSE, second.value);
        assertTrue(engine.isStopped());
        // Done or error of the stopped speech changes nothing.
        Reply third = speak("třetí");
        engine.getUtteranceProgressListener().onDone(older);
        engine.getUtteranceProgressListener().onError(older);
        assertEquals(0, third.count);
        idle();
        assertEquals(Boolean.TRUE, third.value);
        assertEquals(3, first.count + second.count + third.count);
    }

    @Test
    public void engineAndPlaybackFailuresReplyErrors() throws Exception {
        Reply unavailable = speak("ahoj");
        TextToSpeech failed = activity.textToSpeech;
        ShadowTextToSpeech engine = initEngine(TextToSpeech.ERROR);
        assertEquals("TTS_UNAVAILABLE", unavailable.code);
        assertTrue(engine.isShutdown());
        assertNull(activity.textToSpeech);

        Reply playback = speak("ahoj");
        assertNotSame(failed, activity.textToSpeech);
        engine = initEngine(TextToSpeech.SUCCESS);
        engine.getUtteranceProgressListener().onError(activity.currentUtteranceId);
        idle();
        assertEquals("TTS_PLAYBACK", playback.code);
        assertEquals(1, playback.count);
    }
    @Test
    public void settingsOpensTheTtsScreenOrRepliesTtsSettings() throws Exception {
        assertEquals("success", Reply.call(activity, "tts", "settings").kind);
        assertEquals("com.android.settings.TTS_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(activity.getApplication()).checkActivities(true);
        assertEquals("TTS_SETTINGS", Reply.call(activity, "tts", "settings").code);
    }
}
