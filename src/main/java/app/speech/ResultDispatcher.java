/*
 * Runs on the UI thread when the text-to-speech engine reports that an utterance finished (kind 0)
 * or failed (any other kind).
 */
package app.speech;

import io.czechai.madla.MainActivity;

import kotlin.jvm.internal.Intrinsics;

// Konec promluvy TTS na UI vlákně: kind 0 = dokončení, jinak chyba přehrávání.
public final class ResultDispatcher implements Runnable { public final int kind; 
public final String utteranceId;
public final MainActivity activity; public ResultDispatcher(String utteranceId, MainActivity activity, int kind) { this.kind = kind; this.utteranceId = utteranceId; this.activity = activity;
}

@Override
public void run() { switch (kind) {
// Only the utterance currently tracked completes the stored result; a stale id is ignored.
case 0: if (Intrinsics.areEqual(utteranceId, activity.currentUtteranceId)) {
  activity.currentUtteranceId = null;
  q4.m_2 result = activity.speakResult; if (result != null) result.c(Boolean.TRUE); 
  activity.speakResult = null;
}
break;
default:
// Errors are reported only for ids prefixed "voice-<session>-", so utterances from an earlier
// session stay silent.
if (utteranceId != null && utteranceId.startsWith("voice-" + activity.utteranceSession + "-"))
activity.reportSpeechError("TTS_PLAYBACK", "Hlas se nepodařilo přehrát. Odpověď najdeš v přepisu."); 
} } }
