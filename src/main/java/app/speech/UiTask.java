/*
 * Runnable whose kind selects one short action on a target object with an int value. Kind 0
 * applies a text-to-speech init status to the activity. Kind 1 reports a microphone read failure.
 * Kind 2 sends a system UI change on a platform channel, kind 3 passes the value to an audio-focus
 * listener, kind 4 notifies a player's listener, and the default case updates a listener set.
 */
package app.speech;

import android.media.AudioAttributes;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import app.bridge.IntEvent;
import app.tasks.IndexedTask;

import com.google.common.base.Preconditions;

import io.czechai.madla.MainActivity;

import java.util.Arrays;

import n0.d0;

import n1.e0_2;

import r0.g0_2;
import r0.u_2;

// Krátké úlohy předávané jinému vláknu; druh úlohy určuje pole kind.
public final class UiTask implements Runnable {
  public final int kind;
  public final Object target;
  public final int value;

  public UiTask(int status, MainActivity activity){ kind = 0; value = status; target = activity;
}

@Override
public void run() {
  switch (kind) {
  case 0: {
  MainActivity activity = (MainActivity) target;
  // On failure the engine is shut down and nulled, so a later speak call builds a new one. On
  // success the progress listener and speech audio attributes are set before the pending text is
  // spoken.
  if (value != TextToSpeech.SUCCESS) {
    activity.reportSpeechError("TTS_UNAVAILABLE",
        "V telefonu není dostupný hlas. Zapni hlasové služby Androidu.");
    if (activity.textToSpeech != null) activity.textToSpeech.shutdown();
    activity.textToSpeech = null;
  }
  else {
    activity.ttsReady = true;
    if (activity.textToSpeech != null) activity.textToSpeech.setOnUtteranceProgressListener(new TtsProgressListener(activity));
    if (activity.textToSpeech != null)
    activity.textToSpeech.setAudioAttributes(new AudioAttributes.Builder()
        .setUsage(AudioAttributes.USAGE_ASSISTANCE_ACCESSIBILITY)
        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());
    activity.speakPendingText();
  }
  return;
  }
  case 1: {
  // Čtení z mikrofonu selhalo; hlásí se jen pro stále běžící nahrávání.
  MicrophoneRecorder recorder = (MicrophoneRecorder) target;
  // value holds the generation of the failed loop. After stop or a new start the numbers differ,
  // and the error is dropped.
  if (recorder.running.get() && value == recorder.generation) {
    r4.g_2 sink = recorder.eventSink;
    if (sink != null) sink.a("MICROPHONE", "Poslech se přerušil.", null);
  }
  return;
  }
  case 2: {
  io.flutter.plugin.platform.e_2 plugin = (io.flutter.plugin.platform.e_2) target;
  int fullscreen = value & 4;
  q4.g_2 platformChannel = (q4.g_2) plugin.b.o;
  // If bit 4 of value is clear, the call sends TRUE; if it is set, the call sends FALSE.
  if (fullscreen == 0) {
    ((r4.i_2) platformChannel.m)
        .a("SystemChrome.systemUIChange", Arrays.asList(new Boolean[]{Boolean.TRUE}), null);
  } else {
    ((r4.i_2) platformChannel.m)
        .a("SystemChrome.systemUIChange", Arrays.asList(new Boolean[]{Boolean.FALSE}), null);
  }
  return;
  }
  case 3: {
  l0.f focusRequest = (l0.f) target;
  focusRequest.b.onAudioFocusChange(value);
  return;
  }
  case 4: {
  g0_2 player = (g0_2) target;
  s0.d_2 listener = player.H;
  int trackValue = player.l[value].a.m;
  listener.L(listener.K(), 1033, new s0.b_2(2));
  return;
  }
  default: {
  e0_2 source = (e0_2) target;
  u_2 owner = source.b;
  g.b_2 listeners = owner.a.D;
  IntEvent event = new IntEvent(value, 3);
  // The task must run on the looper the listener set is bound to; checkState throws otherwise.
  Preconditions.checkState(Looper.myLooper() == ((d0) listeners.c).a.getLooper());
  listeners.a++;
  listeners.d(new IndexedTask(12, listeners, event));
  listeners.g(value);
  return;
  }
  }
}

  public UiTask(int value, int kind, Object target){ this.kind = kind; this.target = target; this.value = value;
}

  public UiTask(g0_2 target, int value, boolean flag){ kind = 4; this.target = target; this.value = value;
} }
