/*
 * Records 16 kHz mono 16-bit PCM through AudioRecord and hands the reading to an AudioCaptureLoop
 * thread. The constructor registers the recorder as the event channel's handler and puts a
 * ChannelDispatcher on the method channel. Q stores the sink that start requires, and onCancel
 * stops recording and drops the sink. Each start first stops any earlier recording. Both start and
 * stop bump generation, so a loop or queued task that carries an older number is ignored.
 */
package app.speech;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.NoiseSuppressor;

import app.bridge.ChannelDispatcher;
import app.bridge.Checks;

import java.util.concurrent.atomic.AtomicBoolean;

// Nahrávání z mikrofonu přes AudioRecord (16 kHz, mono, PCM 16 bit) na vlastním vlákně.
// Číslo generation odliší aktuální nahrávání od již ukončených.
public final class MicrophoneRecorder implements r4.h_2 { public r4.g_2 eventSink;
public AudioRecord record; public Thread thread; public volatile int generation;
public final g4.e_2 owner; public final AtomicBoolean running;

public MicrophoneRecorder(g4.e_2 owner, r4.i_2 methodChannel, r4.i_2 eventChannel) {
  this.owner = owner; running = new AtomicBoolean(false); eventChannel.c(this); methodChannel.b(new ChannelDispatcher(5, this));
}

@Override
public void Q(r4.g_2 sink) { eventSink = sink;
}
public void start() {
  stop();
  if (eventSink == null) { Checks.fail("Check failed."); return; }
  int min = AudioRecord.getMinBufferSize(16_000, AudioFormat.CHANNEL_IN_MONO,
      AudioFormat.ENCODING_PCM_16BIT);
  if (min <= 0) { Checks.fail("Check failed."); return; }
  AudioRecord created = new AudioRecord(MediaRecorder.AudioSource.VOICE_RECOGNITION,
      16_000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(min * 2, 200 * 16 * 2));
  record = created;
  if (created.getState() != AudioRecord.STATE_INITIALIZED) { Checks.fail("Check failed."); return; }
  int gen = ++generation; running.set(true); created.startRecording();
  if (created.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
    Checks.fail("Check failed."); return;
  } NoiseSuppressor suppressor = null;
  if (NoiseSuppressor.isAvailable()) suppressor = NoiseSuppressor.create(created.getAudioSessionId());
  if (suppressor != null) suppressor.setEnabled(true);
  Thread worker = new Thread(new AudioCaptureLoop(this, gen, created, suppressor), "madla-microphone");
      worker.start(); thread = worker; }

public void stop() { try { ++generation; running.set(false);
  try { if (record != null) record.stop(); }
  catch (Exception ignored) { }
  // Once a loop thread exists, it releases the record itself, so stop releases the record only
  // when no thread was started. join waits at most 300 ms.
  if (thread == null) { if (record != null) record.release(); }
  else thread.join(300L);
  thread = null; record = null;
  } catch (InterruptedException e) { throw sneakyThrow(e); }
}

@Override
public void onCancel() { stop(); eventSink = null;
}

// Kontrolovaná výjimka z join() se propouští dál bez obalení.
@SuppressWarnings("unchecked")
private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
  throw (T) thrown;
} }
