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

@Override public void run() { MicrophoneRecorder self = recorder; int gen = generation; AudioRecord record = this.record; NoiseSuppressor suppressor = this.suppressor;
// 3 200 bytes is 1 600 16-bit mono samples, which is 100 ms at 16 kHz.
byte[] buffer = new byte[3_200];
// The generation check ends a loop from an earlier start, even after running has been set true
// again.
try { while (self.running.get()) { if (gen != self.generation) break; int length = record
.read(buffer, 0, buffer.length, AudioRecord.READ_BLOCKING); if (length < 0) throw new
IllegalStateException("AudioRecord read failed"); if (length > 0) { byte[] bytes = Arrays.copyOf(buffer,
length); self.owner.runOnUiThread(new AudioChunkTask(self, gen, bytes, 1)); } } }
catch (Exception ignored) { self.owner.runOnUiThread(new UiTask(gen, 1, self)); } finally { if (suppressor != null)
suppressor.release(); record.release(); } } }
