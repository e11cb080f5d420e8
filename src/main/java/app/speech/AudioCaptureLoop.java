/*
 * Worker-thread loop that reads PCM blocks from an AudioRecord and posts a copy of each non-empty
 * block to the UI thread, tagged with its generation. It stops once the recorder's running flag
 * clears or its generation changes. A failed read posts a UiTask error instead, and the finally
 * block releases the suppressor and the record on every exit.
 */
package app.speech;

import android.media.AudioRecord;
import android.media.audiofx.NoiseSuppressor;

import app.audio.AudioChunkTask;

import java.util.Arrays;

// Smyčka čtení z mikrofonu na vlastním vlákně. Data předává na UI vlákno, dokud běží
// stejné nahrávání (generation); nakonec uvolní AudioRecord i potlačení šumu.
public final class AudioCaptureLoop implements Runnable { public final MicrophoneRecorder recorder; public final int generation; public final
   AudioRecord record; public final NoiseSuppressor suppressor;
public AudioCaptureLoop(MicrophoneRecorder recorder, int generation, AudioRecord record, NoiseSuppressor suppressor) {
this.recorder = recorder; this.generation = generation; this.record = record; this.suppressor = suppressor; }

@Override public void run() {
// 3,200 bytes is 100 ms of the 16 kHz mono 16-bit format (16,000 × 2 bytes per second).
byte[] buffer = new byte[3_200];
try { while (recorder.running.get()) { if (generation != recorder.generation) break; int length = record
.read(buffer, 0, buffer.length, AudioRecord.READ_BLOCKING); if (length < 0) throw new
IllegalStateException("AudioRecord read failed"); if (length > 0) { byte[] bytes = Arrays.copyOf(buffer,
length); recorder.owner.runOnUiThread(new AudioChunkTask(recorder, generation, bytes, 1)); } } }
catch (Exception ignored) { recorder.owner.runOnUiThread(new UiTask(generation, 1, recorder)); } finally { if (suppressor != null)
suppressor.release(); record.release(); } } }
