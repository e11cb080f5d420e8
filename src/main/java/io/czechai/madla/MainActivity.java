/*
 * Registers five method channels and one event channel with their handlers in onCreate, and keeps
 * speech state in public fields. A speak request leaves its text in pendingText and its reply in
 * speakResult. speakPendingText builds a new utterance id from the session and a counter.
 * stopSpeaking and reportSpeechError take the reply before answering it, so it is answered at most
 * once. onDestroy flags the updater, stops the recorder and shuts speech down before the
 * superclass runs.
 */
package io.czechai.madla;

import android.os.Bundle;
import android.speech.tts.TextToSpeech;

import app.speech.CookieMethodHandler;
import app.speech.MicrophoneRecorder;
import app.speech.TtsMethodHandler;
import app.speech.Updater;

// Vstup aplikace: vytvoří kanály pro Flutter a drží stav převodu textu na řeč.
public class MainActivity extends g4.e_2 {
    public TextToSpeech textToSpeech;
    public boolean ttsReady;
    public String pendingText;
    public q4.m_2 speakResult;
    public String currentUtteranceId;
    /**
     * Raised by every stop, so that done or error of older speech no longer matches.
     */
    public int utteranceSession;
    /**
     * Counts utterances across all sessions and is never reset, so each id stays unique within
     * this activity.
     */
    private int utteranceCount;
    private Updater updater;
    private MicrophoneRecorder recorder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updater = new Updater(this, new r4.i_2(this, "updates"));
        // The recorder gets both microphone channels and becomes the stream handler of
        // microphone/events, as MainActivityTest checks.
        recorder = new MicrophoneRecorder(this, new r4.i_2(this, "microphone"), new r4.i_2(this, "microphone/events"));
        new r4.i_2(this, "tts").b(new TtsMethodHandler(1, this));
        new r4.i_2(this, "downloads").b(new TtsMethodHandler(0, this));
        new r4.i_2(this, "cookies").b(new CookieMethodHandler());
    }

    public void speakPendingText() {
        String text = pendingText;
        pendingText = null;
        // With no text or no engine, the text already taken is dropped and not kept for later.
        if (text == null || textToSpeech == null) return;
        // Example: in session 2, after two earlier utterances, this gives voice-2-3.
        currentUtteranceId = "voice-" + utteranceSession + "-" + (++utteranceCount);
        // QUEUE_FLUSH discards any speech still queued, so only the newest text plays.
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, currentUtteranceId);
    }

    /**
     * Starts a new session and answers a still pending speak with false.
     */
    public void stopSpeaking() {
        utteranceSession++;
        currentUtteranceId = null;
        pendingText = null;
        if (textToSpeech != null) textToSpeech.stop();
        // Taken and cleared before answering, so the same reply is never answered twice.
        q4.m_2 result = speakResult;
        speakResult = null;
        if (result != null) result.c(Boolean.FALSE);
    }

    public void reportSpeechError(String code, String message) {
        q4.m_2 result = speakResult;
        speakResult = null;
        currentUtteranceId = null;
        // Unlike stopSpeaking, this leaves the session and any ongoing speech as they are.
        if (result != null) result.b(code, message, null);
    }

    @Override
    protected void onDestroy() {
        // The updater is only flagged here; it has to check cancelled itself.
        updater.cancelled = true;
        recorder.stop();
        if (textToSpeech != null) textToSpeech.shutdown();
        super.onDestroy();
    }
}
