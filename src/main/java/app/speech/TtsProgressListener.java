/*
 * Forwards the engine's callbacks to the UI thread as ResultDispatcher tasks: kind 0 for done and
 * kind 1 for error. onStart does nothing.
 */
package app.speech;

import android.speech.tts.UtteranceProgressListener;

import io.czechai.madla.MainActivity;

// Dokončení i chyba promluvy se předávají na UI vlákno.
public final class TtsProgressListener extends UtteranceProgressListener { public final MainActivity activity;
public TtsProgressListener(MainActivity activity){ this.activity = activity;
}

@Override
public void onStart(String utteranceId) { }

@Override
public void onDone(String utteranceId) { activity.runOnUiThread(new ResultDispatcher(utteranceId, activity, 0)); }
@Override
public void onError(String utteranceId) { activity.runOnUiThread(new ResultDispatcher(utteranceId, activity, 1)); } }
