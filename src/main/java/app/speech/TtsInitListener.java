package app.speech;

import android.speech.tts.TextToSpeech;

import io.czechai.madla.MainActivity;

// Výsledek inicializace převodu textu na řeč se zpracuje na UI vlákně.
public final class TtsInitListener implements TextToSpeech.OnInitListener { public final MainActivity activity;

public TtsInitListener(MainActivity activity){ this.activity = activity;
}

@Override
public void onInit(int status) {
  // onInit may come on another thread, so the handling moves to the UI thread as kind 0.
  activity.runOnUiThread(new UiTask(status, activity));
} }
