/*
 * Hands one chunk of bytes to the recorder's event sink only while recording runs, the chunk's
 * captured generation still equals the recorder's, and a sink is set, so chunks from a stopped or
 * earlier recording are dropped.
 */
package app.audio;

import app.speech.MicrophoneRecorder;

// Jeden blok zvuku na UI vlákně; dojde k posluchači jen během stejného nahrávání.
public final class AudioChunkTask implements Runnable {
    public final MicrophoneRecorder recorder;
    public final int generation;
    public final byte[] bytes;
    public final int kind;

    public AudioChunkTask(MicrophoneRecorder recorder, int generation, byte[] bytes, int kind) {
        this.recorder = recorder;
        this.generation = generation;
        this.bytes = bytes;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Read once so that the null check and the call use the same sink.
        r4.g_2 sink = recorder.eventSink;
        if (recorder.running.get() && generation == recorder.generation && sink != null) sink.b(bytes);
    }
}
